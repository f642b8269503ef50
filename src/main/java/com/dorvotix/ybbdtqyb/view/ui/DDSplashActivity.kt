/*
 * Decides on each launch whether to show an agreement dialog, run an install step, load a splash
 * ad or go straight to the main screen, using flags from AppSettings and shared state in
 * AppConfig. initView picks the branch, and the ad path runs App.initAds, then startSplashFlow,
 * then loadSplashAd, whose listener calls goToMain. AppConfig.isInterstitialAdLoaded works as a
 * guard so most paths ask for the main screen only once. goToMain waits 500 ms, then
 * goToMainActivity seeds a default city if none is cached and starts DDMainActivity. VideoEvent
 * messages rerun the ad decision or show a retry panel, and onDestroy unregisters and drops
 * pending delayed work.
 */
package com.dorvotix.ybbdtqyb.view.ui

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout

import com.amap.api.location.AMapLocationClient
import com.gyf.immersionbar.ImmersionBar
import com.dorvotix.ybbdtqyb.App
import com.dorvotix.ybbdtqyb.R
import com.dorvotix.ybbdtqyb.base.BaseActivity
import com.dorvotix.ybbdtqyb.bean.tq.CityBeanList
import com.dorvotix.ybbdtqyb.bean.tq.TZCityBean
import com.app.utils.AdManager
import com.app.utils.AppConfig
import com.app.utils.AppSettings
import com.app.utils.PrivacyDialogHelper
import com.dorvotix.ybbdtqyb.utils.prefs.CacheHelper
import com.dorvotix.ybbdtqyb.utils.prefs.LocationStore
import com.dorvotix.ybbdtqyb.view.DDMainActivity
import com.dorvotix.ybbdtqyb.view.dialog.AgreementCallback
import com.dorvotix.ybbdtqyb.view.dialog.AgreementDialog
import com.sysatia.kuring.gminit.DoubleSplashManager
import com.sysatia.kuring.gminit.LZYInitJLAdsUtils
import com.umeng.commonsdk.utils.UMUtils

import event.VideoEvent
import push.PushHelper
import app.features.FeatureCollector
import rewardtip.RewardTipHelper

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DDSplashActivity : BaseActivity() {
    
    /**
     * Created in loadSplashAd and released in onDestroy; it stays null when no ad path ran, hence
     * the safe calls.
     */
    private var splashManager: DoubleSplashManager? = null
    /**
     * Only one progress animation runs at a time, because animateProgress cancels the previous one
     * before starting another.
     */
    private var animator: ObjectAnimator? = null
    /**
     * Read from the launching intent's "position" extra, -1 when absent, and passed on unchanged
     * to DDMainActivity.
     */
    var position: Int = -1
    private lateinit var tvId: TextView
    private lateinit var splashAdContainer: FrameLayout
    private lateinit var progressBar: ProgressBar
    /**
     * Set to true only in startSplashFlow, when the ad sequence is scheduled.
     */
    var adLoading = false
    private lateinit var refreshLayout: ConstraintLayout
    private lateinit var refreshText: TextView
    var TAG = "YXJMainSplashActivity"

    /**
     * Every delayed step is posted here, so removeCallbacksAndMessages(null) in onDestroy cancels
     * anything still pending.
     */
    var handler = Handler(Looper.getMainLooper())

    override fun getLayoutId(): Int = R.layout.activity_splash

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initView() {
        tvId = findViewById(R.id.tv_id)
        splashAdContainer = findViewById(R.id.splash_ad_container)
        progressBar = findViewById(R.id.progress_bar_h)
        refreshLayout = findViewById(R.id.cl_refresh)
        refreshText = findViewById(R.id.tv_refresh)
        ImmersionBar.with(this).transparentStatusBar().transparentNavigationBar().init()
        EventBus.getDefault().register(this)
        intent?.let { position = it.getIntExtra("position", -1) }
        // Instantiate a WebView up front; failures are only logged
        try {
            WebView(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppConfig.videoAdPlayed = false
        // Falls back to an empty string if the helper throws.
        AppConfig.consentInfo = try { PrivacyDialogHelper.consentInfo(this) } catch (e: Exception) { "" }
        val shortcutType = intent.getStringExtra("shortcut_type")
        Log.e(TAG, "shortcut_type initView：$shortcutType")
        // Only a non-empty shortcut_type extra replaces AppConfig.lastUrl; without one, the
        // previous value stays.
        if (shortcutType != null && !TextUtils.isEmpty(shortcutType)){
            AppConfig.lastUrl = shortcutType
        }

        // First launch shows the agreement dialog, and a missing device id runs recordInstall.
        // Otherwise ads load only when the check flag is off or the show-ad value is "1", and the
        // whitelist state is not "2". Every other case fills the bar and forwards once.
        if (AppSettings.getIsFirstTime()) {
            showPrivacyDialog()

        } else {
            if (TextUtils.isEmpty(AppSettings.getDeviceId())) {
                recordInstall()
            } else {
                if (!AppSettings.getIsCheckFlag() || AppSettings.getIsShowAdValue().equals("1")) {
                    if (!AppSettings.getIsWhiteListState().equals("2")) {
                        // If init fails, the bar fills in 300 ms and the guard lets goToMain run
                        // only once.
                        App.initAds { success ->
                            if (success) {
                                startSplashFlow()
                            } else {
                                animateProgress(100, 300)
                                if (!AppConfig.isInterstitialAdLoaded) {
                                    AppConfig.isInterstitialAdLoaded = true
                                    goToMain()
                                }
                            }
                        }
                    } else {
                        animateProgress(100, 500)
                        if (!AppConfig.isInterstitialAdLoaded) {
                            AppConfig.isInterstitialAdLoaded = true
                            goToMain()
                        }
                    }
                } else {
                    animateProgress(100, 500)
                    if(!AppConfig.isInterstitialAdLoaded){
                        AppConfig.isInterstitialAdLoaded = true
                        goToMain()
                    }
                }
            }
        }
    }

    private fun startSplashFlow() {
        // Derived only from the show-ad setting being "1", not from any ad having loaded.
        AppConfig.isDrawAdLoaded = AppSettings.getIsShowAdValue() == "1"
        App.instance?.fetchRemoteConfig()
        if (TextUtils.isEmpty(AppSettings.getIncId())) {
            tvId.visibility = View.GONE
        } else {
            tvId.visibility = View.VISIBLE
            tvId.text = AppSettings.getIncId()
        }

        // With the check flag on and show-ad not "1", the ad is skipped and goToMain is called
        // directly, without the guard.
        if (AppSettings.getIsCheckFlag() && !AppConfig.isDrawAdLoaded) {
            animateProgress(100, 500)
            goToMain()
        } else {
            // If the guard is already set, this call does nothing.
            if(!AppConfig.isInterstitialAdLoaded){
                AppConfig.isInterstitialAdLoaded = true
                adLoading = true
                // Timing example: the bar moves to 30 over 3 s. At 3 s the ad starts loading and
                // the bar moves from 30 toward 90 over 7 s, reaching it near 10 s unless
                // onGoToMain fills it first. The feed preload fires about 5 s after the flow
                // begins, and only when both the first-VIP and draw flags hold.
                animateProgress(30, 3000)
                handler.postDelayed({
                    animateProgress(90, 7000)
                    loadSplashAd()
                    if (AppSettings.getIsFirstVip() && AppConfig.isDrawAdLoaded) {
                        handler.postDelayed({
                            LZYInitJLAdsUtils.preloadFeedAdThree(this)
                        }, 2000)
                    }
                }, 3000)
            }
        }
    }
    
    private fun showPrivacyDialog() {
        // Accepting starts progress toward 25 and initializes the SDKs; rejecting kills the whole
        // process.
        AgreementDialog.showAgreement(this, object : AgreementCallback {
            override fun onAccept() {
                animateProgress(25, 3000)
                initPrivacyAndSdks()
            }
            override fun onReject() {
                android.os.Process.killProcess(android.os.Process.myPid())
            }
        })
    }

    private fun initPrivacyAndSdks() {
        // Makes the init run once: the first-time flag is cleared after the AMap privacy calls, so
        // a repeated accept returns here.
        if (!AppSettings.getIsFirstTime()) return
        AMapLocationClient.updatePrivacyShow(this, true, true)
        AMapLocationClient.updatePrivacyAgree(this, true)
        AppSettings.setIsFirstTime(false)
        AdManager.prepare()
        initSdkOnMainProcess()
        // Runs off the main thread; its results land in AppConfig fields before it hops back to
        // the UI thread.
        Thread { initRiskInfo(this) }.start()
    }
    
    private fun initRiskInfo(activity: DDSplashActivity) {
        try {
            AppConfig.bannerUnitId = PrivacyDialogHelper.bannerUnitId(activity)
            AppConfig.riskInfo = RewardTipHelper.riskInfo(App.application)
            AppConfig.rewardUnitId = FeatureCollector.collectFeatures(activity)
        } catch (e: Exception) { e.printStackTrace() }
        // Still runs if a helper threw, because the catch comes first, though the assignments
        // after the throwing call are skipped.
        activity.runOnUiThread { promptLocationIfNeeded(activity) }
    }
    
    private fun promptLocationIfNeeded(activity: DDSplashActivity) {
        // The location prompt appears only when no ad source is set.
        if (TextUtils.isEmpty(AppConfig.adSource)) PrivacyDialogHelper.promptLocation(activity)
    }
    
    private fun initSdkOnMainProcess() {
        // In the main process, push init runs on a new thread; otherwise it runs synchronously on
        // the calling thread.
        if (UMUtils.isMainProgress(this)) {
            Thread { initAppSdkOnBackground(this) }.start()
        } else {
            PushHelper.init(applicationContext)
        }
    }
    
    private fun initAppSdkOnBackground(activity: DDSplashActivity) {
        PushHelper.init(activity.applicationContext)
    }

    private fun loadSplashAd() {
        Log.d(TAG, "SplashActivity 开始使用 DoubleSplashManager 加载开屏")

        val listener = object : DoubleSplashManager.DoubleSplashListener {
            override fun onGoToMain() {
                animateProgress(100, 200)
                goToMain()
            }
        }

        // The same container is passed for both view arguments.
        splashManager = DoubleSplashManager(this, splashAdContainer, splashAdContainer, listener)
        // Made visible before loading so the ad has a shown container to render into.
        splashAdContainer.visibility = View.VISIBLE
        splashManager?.loadAds()
    }

    private fun animateProgress(targetProgress: Int, duration: Long) {
        animator?.cancel()
        // Starts from the bar's current value, so chained calls continue instead of jumping back,
        // e.g. from 30 on toward 90.
        animator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.progress, targetProgress).apply {
            this.duration = duration
            start()
        }
    }

    private fun recordInstall(){
        Log.d(TAG, "splash setInstall")
        // With an ad source set, step 2 goes through AdManager.showAd; otherwise through
        // PrivacyDialogHelper.showStep. Callers are initView when no device id exists and the
        // VideoEvent handler.
        if (!TextUtils.isEmpty(AppConfig.adSource)) {
            AdManager.showAd(this, 2)
        } else {
            PrivacyDialogHelper.showStep(this, 2)
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun goToMain() {
        animator?.cancel()
        // Once firstIntoMain is true this only logs; otherwise flags are set and the activity
        // starts 500 ms later on the field handler, so destroying the splash sooner cancels it.
        if (!AppConfig.firstIntoMain) {
            Log.e(TAG,"AppConst.is_install:" + AppConfig.bannerShown)
            AppConfig.isAdFailed = true
            Log.e(TAG,"AppConst.firstIntoMain:" + AppConfig.firstIntoMain + "," + "goMainActivity")
            AppConfig.videoAdPlayed = true
            handler.postDelayed({
                goToMainActivity(this)
            }, 500)
        }else{
            Log.e(TAG,"no re goMainActivity")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageVideoEvent(videoEvent: VideoEvent) {
        // A loading event hides the retry panel, shows the bar and reruns the same ad decision as
        // initView, minus the whitelist check.
        if (videoEvent.isLoading) {
            refreshLayout.visibility = View.GONE
            progressBar.visibility = View.VISIBLE

            if (AppSettings.getIsShowAdValue() == "1" || !AppSettings.getIsCheckFlag()) {
                App.initAds { success ->
                    if (success) {
                        startSplashFlow()
                    } else {
                        animateProgress(100, 300)
                        if (!AppConfig.isInterstitialAdLoaded) {
                            AppConfig.isInterstitialAdLoaded = true
                            goToMain()
                        }
                    }
                }
            } else {
                animateProgress(100, 500)
                if(!AppConfig.isInterstitialAdLoaded){
                    AppConfig.isInterstitialAdLoaded = true
                    goToMain()
                }
            }

            if (TextUtils.isEmpty(AppSettings.getIncId())) {
                tvId.visibility = View.GONE
            } else {
                tvId.visibility = View.VISIBLE
                tvId.text = AppSettings.getIncId()
            }
        } else {
            // Type 2 shows the retry panel. Tapping its text hides the panel, then after 300 ms
            // shows the bar and reruns recordInstall. This is posted on a new Handler, not the
            // field, so onDestroy's clearing does not reach it.
            if (videoEvent.type == 2) {
                refreshLayout.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
                refreshText.setOnClickListener { view ->
                    refreshLayout.visibility = View.GONE
                    Handler(Looper.getMainLooper()).postDelayed({
                        progressBar.visibility = View.VISIBLE
                        recordInstall()
                    }, 300)
                }
            } else if(videoEvent.type == 1) {
                // Type 1 reruns recordInstall at once; any other type is ignored.
                recordInstall()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        animator?.cancel()
        splashManager?.release()
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
        // Resets the guard so a later splash instance can forward again.
        AppConfig.isInterstitialAdLoaded = false
    }

    companion object {
        private fun goToMainActivity(activity: DDSplashActivity) {
            // The guard is reset before leaving for the main screen.
            AppConfig.isInterstitialAdLoaded = false
            val prefs = activity.getSharedPreferences(CacheHelper.PREFS_NAME, 0)
            val cityBeans = prefs.getString("cityBean", "")
            // Runs only when the "cityBean" preference string is empty. It builds a default city
            // from the fixed id and the R.string.beijing resource name.
            if (TextUtils.isEmpty(cityBeans)) {
                val defaultCityName = activity.getString(R.string.beijing)
                val defaultCityId = "CN101010100"
                val defaultCity = TZCityBean().apply {
                    cityName = defaultCityName
                    cityId = defaultCityId
                }
                var cityBeanList = CacheHelper.readObject(activity, "cityBean", CityBeanList::class.java)
                var list: MutableList<TZCityBean> = ArrayList()
                // A cached list gets the default inserted at index 0, so [A, B] becomes [default,
                // A, B]; without one, a new CityBeanList holds only the default.
                if (cityBeanList?.cityBeans != null) list = cityBeanList!!.cityBeans else cityBeanList = CityBeanList()
                list.add(0, defaultCity)
                cityBeanList!!.cityBeans = list
                // The same list is stored under both keys, and the default id becomes the last
                // location in the cache and in LocationStore.
                CacheHelper.saveObject(activity, "cityBean", cityBeanList)
                CacheHelper.saveObject(activity, "cityBeanEn", cityBeanList)
                CacheHelper.saveString(activity, "lastLocation", defaultCityId)
                LocationStore.saveLocation(defaultCityId)
            }
            val mainIntent = Intent(activity, DDMainActivity::class.java)
            mainIntent.putExtra("position", activity.position)
            activity.startActivity(mainIntent)
            activity.overridePendingTransition(R.anim.fading_in_fast, R.anim.fading_out_fast)
            // Finishing removes the splash from the back stack, so Back does not return to it.
            activity.finish()
        }
    }
}

/*
 * Sets up the application process. onCreate runs some setup in every process, but ad SDK,
 * settings, analytics and push setup run only when the process name read from /proc equals the
 * package name. SDKs tied to privacy consent start only once AppSettings no longer reports a first
 * launch. A lifecycle callback counts started activities to track foreground and background. After
 * the app has been in the background once, which sets launchFlag, a return to the foreground can
 * reopen DDSplashActivity. The companion object holds the process-wide instance and the entry
 * points syncAdConfig and initAds, which push AppConfig values into AdSdk.
 */
package com.dorvotix.ybbdtqyb

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import androidx.annotation.WorkerThread
import androidx.multidex.MultiDex
import com.amap.api.location.AMapLocationClient
import com.hjq.toast.PJgZrc_2
import com.app.utils.AdManager
import com.app.utils.AppConfig
import com.app.utils.AppInitHelper
import com.app.utils.AppSettings
import com.app.utils.PrivacyDialogHelper
import com.app.utils.RepeatingTimer
import com.app.utils.SPUtils
import com.app.utils.TimeUtils
import com.dorvotix.ybbdtqyb.view.ui.DDSplashActivity
import com.sysatia.kuring.gminit.ActivityStackManager
import com.sysatia.kuring.gminit.AdReporter
import com.sysatia.kuring.gminit.AdRewardTip
import com.sysatia.kuring.gminit.AdSdk
import com.sysatia.kuring.gminit.LZYCPCounterHelper
import com.sysatia.kuring.gminit.TTAdManagerHolder
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.utils.UMUtils
import push.PushHelper
import rewardtip.RewardTipHelper
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.InputStream
import java.io.OutputStream
import java.util.TimerTask

class App : Application() {
    /**
     * Used both as the asset path under db/ and as the target file name in filesDir by
     * copyDbFromAssets.
     */
    var dbName: String = "antivirus.db";
    var tag: String = "Application"
    /**
     * Count of activities started and not yet stopped; the step from 0 to 1 marks entering the
     * foreground and the step from 1 to 0 marks leaving it.
     */
    var activityCount: Int = 0
    /**
     * Lets each transition fire only once per edge, so the splash check and banner toggles run
     * once per foreground or background switch.
     */
    private var foreground = false

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        application = this
        instance = this
        // 检查时间并设置字体大小
        if (TimeUtils.isOlderThanOneDay(AppSettings.getFontSizeTimeTwo())) {
            AppSettings.setFontSize("0")
        }

        // Runs in every process, before the process-name check below.
        ActivityStackManager.init(this)

        MultiDex.install(this)
        val currentProcessName = getCurrentProcessName()
        // Only the main process continues; a process whose name has a suffix, such as the names
        // the getters below build, skips everything in this block.
        if (currentProcessName == packageName) {
            initAdSdk()
            PJgZrc_2.DXNxqR8Fq(this)
            // A stored 0 is replaced by the current time, so the session id is the time of the
            // first such start and is kept on later launches.
            if (SPUtils.getInstance().getLong(SPUtils.KEY_SESSION_ID) == 0L) {
                SPUtils.getInstance().putLong(
                    SPUtils.KEY_SESSION_ID,
                    System.currentTimeMillis()
                )
            }
            AppConfig.setBaiduAppId(
                SPUtils.getInstance().getString( SPUtils.SP_BAIDU_ID)
            )

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Gives this process its own WebView data directory on API 28+. Android requires
                // the call before the process first uses a WebView. The !! holds because the name
                // has just matched packageName.
                WebView.setDataDirectorySuffix(currentProcessName!!)
            }
            AppInitHelper.init()

            // 1. 全局配置透传
            syncAdConfig()

            LZYCPCounterHelper.init(this)
            RewardTipHelper.init(this)

            // AMap privacy flags, AdManager and Umeng are started here only when it is not the
            // first launch; on a first launch onCreate skips them.
            if (!AppSettings.getIsFirstTime()) {
                AMapLocationClient.updatePrivacyShow(this, true, true)
                AMapLocationClient.updatePrivacyAgree(this, true)
                AdManager.init()
                initUmeng()
                // With no stored device id, the id is requested first; remote config is fetched
                // here only when an id already exists.
                if (TextUtils.isEmpty(AppSettings.getDeviceId())) {
                    PrivacyDialogHelper.requestDeviceId(this)
                } else {
                    fetchRemoteConfig()
                }
            }
            // Written only while the stored value is the empty string, so the first recorded
            // install time is never overwritten.
            if (AppSettings.getApkInstallationTime() == "") {
                AppSettings.setApkInstallationTime(System.currentTimeMillis().toString())
            }
            AppConfig.setSplashAdLoaded(
                SPUtils.getInstance().getBoolean(SPUtils.KEY_SPLASH_AD_LOADED, false)
            )
            // Registered only in the main process, so foreground tracking and the splash relaunch
            // apply there alone.
            registerActivityCallbacks()
        }
    }

    private fun initAdSdk() {
        val appName = getString(R.string.app_name)
        // Every SDK ad report is passed field for field to AdManager.reportAd, and reward tips are
        // shown and hidden through RewardTipHelper.
        AdSdk.init(this, appName, object : AdReporter {
            /**
             * 全局 SDK 日志上报主回调
             */
            override fun reportAdReport(
                reportType: Int,
                adNetworkPlatformName: String, // 广告源平台
                adNetworkRitId: String,        // 广告源代码位ID
                adUnitId: String,              // 你的代码位ID
                adType: String,                // 广告类型
                preEcpm: String,
                scene: String,                 // 当前业务场景
                adChainId: String,             // 唯一链路ID
                sceneDetail: String            // 详细上下文
            ) {
                // 广告日志上报
                AdManager.reportAd(
                    reportType,
                    adNetworkPlatformName,
                    adNetworkRitId,
                    adUnitId,
                    adType,
                    preEcpm,
                    scene,
                    adChainId,
                    sceneDetail
                )
            }
        })
        // 全局注册激励 Tip 提示器
        AdSdk.setRewardTip(object : AdRewardTip {
            override fun showRewardTip(text: String) {
                RewardTipHelper.showTip(text)
            }

            override fun hideRewardTip() {
                RewardTipHelper.hideTip()
            }
        })
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        var instance: App? = null
        /**
         * Reading this before onCreate has run throws UninitializedPropertyAccessException,
         * whereas instance is simply null then.
         */
        lateinit var application: Application

        /**
         * Set to true when the app goes to the background; only after that can a return to the
         * foreground open the splash screen.
         */
        var launchFlag = false

        /**
         * 同步广告配置到当前进程
         */
        fun syncAdConfig() {
            // All arguments are passed by position, so their order must follow AdSdk.syncConfig's
            // parameter list.
            AdSdk.syncConfig(
                AppConfig.isDrawAdLoaded,
                AppConfig.deviceId,
                AppConfig.sessionId,
                AppConfig.sourceTag,
                AppConfig.mediaUrl,
                AppConfig.pageTitle,
                AppConfig.networkType,
                AppConfig.deepLinkUrl,
                AppConfig.versionName,
                AppConfig.packageName,
                AppConfig.osVersion
            )
        }

        /**
         * 触发广告初始化
         * 1. 同步最新广告配置
         * 2. 触发 SDK 初始化
         * 3. 通过回调告知调用方：本进程 SDK 初始化是否完成
         */
        fun initAds(onComplete: ((Boolean) -> Unit)? = null) {
            // 1) 同步最新广告配置到当前进程
            syncAdConfig()
            // 2) 通过辅助类触发 SDK 初始化
            TTAdManagerHolder.initAndStart(instance) { initOk ->
                notifyResult(onComplete, initOk)
            }

        }

        /**
         * 通知结果
         */
        private fun notifyResult(callback: ((Boolean) -> Unit)?, success: Boolean) {
            // With a null callback the result of initialization is dropped.
            callback?.invoke(success)
        }
    }

    /**
     * 注册 Activity 生命周期回调，管理应用前后台状态
     */
    fun registerActivityCallbacks() {
        // Trace: A starts (count 1, foreground), B starts (2), A stops (1), B stops (0,
        // background, launchFlag true); the next start brings the count back to 1 and runs the
        // splash check.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {
                Log.e(tag, "onActivityStarted: ")
                activityCount++
                if (activityCount == 1 && !foreground) {
                    Log.e(tag, "进入前台------------- startRet")
                    // The splash screen opens only when no config refresh is needed, the app has
                    // been in the background before, and AppConfig reports the draw ad as loaded.
                    if (!AppConfig.needsConfigRefresh() && launchFlag && AppConfig.isDrawAdLoaded) {
                        AppConfig.setConsentGiven(true)
                        val startIntent =
                            Intent(this@App, DDSplashActivity::class.java).apply {
                                putExtra("position", 1)
                                // NEW_TASK is required because the activity is started from the
                                // Application context rather than from an Activity.
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                        this@App.startActivity(startIntent)
                    }
                    // Banners are turned on at every entry to the foreground, whether or not the
                    // splash screen was opened.
                    AppConfig.setBannerEnabled(true)
                    foreground = true
                }
            }

            override fun onActivityResumed(activity: Activity) {
                Log.e(tag, "onActivityResumed: ")
            }

            override fun onActivityPaused(activity: Activity) {
                Log.e(tag, "onActivityPaused: ")
            }

            override fun onActivityStopped(activity: Activity) {
                Log.e(tag, "onActivityStopped: ")
                // Decremented on each stop, so the 1-to-0 step below fires only when the last
                // visible activity stops.
                activityCount--
                if (activityCount == 0 && foreground) {
                    Log.e(tag, "切入后台------------- startRet")
                    AppConfig.setBannerEnabled(false)
                    foreground = false
                    if (!foreground) launchFlag = true
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                Log.e(tag, "onActivitySaveInstanceState:")
            }

            override fun onActivityDestroyed(activity: Activity) {
                Log.e(tag, "onActivityDestroyed: ")
            }
        })
    }

    fun copyDbFromAssets() {
        // The copy runs on a new thread so that the asset I/O does not block the caller.
        val connectThread = object : Thread() {
            @WorkerThread
            override fun run() {
                super.run()
                try {
                    val assetManager: AssetManager = getAssets()
                    val dbFile = File(getFilesDir(), dbName)
                    // Only a missing file is copied; an existing database file is never replaced,
                    // even if the asset changes.
                    if (!dbFile.exists()) {
                        var inputStream: InputStream
                        run {
                            inputStream = assetManager.open("db/$dbName")
                            try {
                                val outputStream: OutputStream =
                                    FileOutputStream(dbFile)
                                try {
                                    val buffer: ByteArray = ByteArray(8192)
                                    var length: Int

                                    // read returns -1 at end of stream; otherwise length holds the
                                    // bytes read in this pass, at most 8192, and exactly that many
                                    // are written.
                                    while ((inputStream.read(buffer).also { length = it }) != -1) {
                                        outputStream.write(buffer, 0, length)
                                    }
                                } finally {
                                    outputStream.close()
                                }
                            } catch (e: Exception) {
                                // A partly written file is deleted so that a later call does not
                                // treat a truncated database as already present.
                                dbFile.delete()
                                throw e
                            } finally {
                                inputStream.close()
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any failure, including a missing asset, is only printed, and the caller gets
                    // no signal.
                    e.printStackTrace()
                }
            }
        }
        connectThread.start()
    }

    /**
     * 获取拉起渠道的进程名称
     */
    fun getChannelProcessName(context: Context?): String {
        // With a null context, Kotlin string concatenation yields "null:channel".
        return context?.packageName + ":channel"
    }

    /**
     * 获取同步进程名称
     */
    fun getSyncProcessName(context: Context?): String {
        return context?.packageName + ":sync"
    }

    /**
     * 获取远程进程名称
     */
    fun getRemoteProcessName(context: Context?): String {
        return context?.packageName + ":kssdk_remote";
    }

    fun getCurrentProcessName(): String? {
        try {
            // cmdline holds the process name followed by NUL bytes and no newline, so readLine
            // returns the whole content.
            val file: File = File("/proc/self/cmdline")
            //读文件
            val reader: BufferedReader = BufferedReader(FileReader(file))
            var processName = reader.use { it.readLine() }
            //取前后空格
            processName = processName.trim { it <= ' ' }
            return processName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // When reading fails, the empty string returned here never equals packageName, so onCreate
        // skips all main-process setup.
        return ""
    }

    fun initUmeng() {
        UMConfigure.setLogEnabled(true)
        val firstTime = AppSettings.getIsFirstTime()
        // On a first launch push is only pre-initialized; full init happens on later launches.
        if (firstTime) {
            PushHelper.preInit(this)
        } else {
            if (UMUtils.isMainProgress(this)) {
                // In the main process push init runs on a new background thread; in other
                // processes it runs on the calling thread.
                Thread { PushHelper.init(applicationContext) }.start()
            } else {
                PushHelper.init(applicationContext)
            }
        }
    }

    private fun hideHiddenApiWarning() {
        // 通过反射关闭 Hidden API 警告弹窗
        try {
            val packageParserPackage = Class.forName("android.content.pm.PackageParser\$Package");
            val declaredConstructor = packageParserPackage.getDeclaredConstructor(String::class.java);
            declaredConstructor.isAccessible = true;
        } catch (e: Exception) {
            e.printStackTrace();
        }
        try {
            // 获取 ActivityThread 类
            val clazz = Class.forName("android.app.ActivityThread")
            val getCurrentActivityThread =
                clazz.getDeclaredMethod("currentActivityThread")
            getCurrentActivityThread.isAccessible = true
            val activityThread =
                getCurrentActivityThread.invoke(null)

            // 获取 mHiddenApiWarningShown 字段
            val mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown")
            mHiddenApiWarningShown.isAccessible = true

            // 设置字段值为 true
            mHiddenApiWarningShown.setBoolean(activityThread, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //倒计时
    private fun startCountdownTimer() {
        // The timer is given 1000 * 60 * 60 = 3,600,000 ms, one hour.
        RepeatingTimer(1000L * 60 * 60, object : TimerTask() {
            override fun run() {
                Log.e("LHM", "CountdownTimeTask调用了")
                val toDayTime = AppSettings.getIsFirstTime()
                // Nothing is done while AppSettings still reports a first launch.
                if (!toDayTime) {
                    if (AppConfig.needsConfigRefresh()) {
                        fetchRemoteConfig()
                    }
                    //获取当前时间
                    val currentTime = System.currentTimeMillis()
                    // 判断是否是今天
                    val isToDay = TimeUtils.isToday(AppSettings.getToDayTime())
                    // The stored day is moved to now only when it is not today, so it changes at
                    // most once per calendar day.
                    if (!isToDay) {
                        AppSettings.setToDayTime(currentTime)
                    }
                }
            }
        }).start()

    }


    /**
     * Called from onCreate when a device id exists and from the hourly timer when
     * AppConfig.needsConfigRefresh() is true.
     */
    fun fetchRemoteConfig() {

        AdManager.fetchConfig(object : AdManager.ResultCallback {
            override fun onSuccess(config: Any) {

            }

            override fun onFailure() {

            }

        })
    }
}

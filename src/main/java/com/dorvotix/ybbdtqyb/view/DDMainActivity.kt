/*
 * Runs the main screen, where a ViewPager of fragments is kept in step with a bottom navigation
 * menu, and back-key, resume and dialog events lead to ad calls. initView finds the views and
 * builds the pages and then the menu under the same channel rule, so menu index i always names
 * page i. A page change updates the menu selection, posts the page index on EventBus and asks
 * LZYInitJLAdsUtils for an ad. The back key can open an exit popup whose buttons set exitOnBack,
 * and exitApp and the listener registered in initAds read it to decide whether to move the task to
 * the back.
 */
package com.dorvotix.ybbdtqyb.view

import event.EventMessage
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.gyf.immersionbar.ImmersionBar
import com.dorvotix.ybbdtqyb.R
import com.dorvotix.ybbdtqyb.adapter.FragmentListPagerAdapter
import com.dorvotix.ybbdtqyb.base.BaseActivity
import com.app.utils.AppConfig
import com.app.utils.AppSettings
import com.dorvotix.ybbdtqyb.view.dialog.AgreementCallback
import com.dorvotix.ybbdtqyb.view.dialog.LoadingDialog
import com.dorvotix.ybbdtqyb.view.dialog.RTExitDialogPopup
import com.dorvotix.ybbdtqyb.view.dialog.VipDialog
import com.dorvotix.ybbdtqyb.view.fragment.DDAlmanacFragment
import com.dorvotix.ybbdtqyb.view.fragment.DDCalendarNewFragment
import com.dorvotix.ybbdtqyb.view.fragment.DDHomeFragment
import com.dorvotix.ybbdtqyb.view.fragment.DDMyFragment
import com.sysatia.kuring.gminit.CpTwoAdUtils
import com.sysatia.kuring.gminit.LZYInitJLAdsUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import org.greenrobot.eventbus.EventBus

class DDMainActivity : BaseActivity() {



    /**
     * The last exit popup built by showExitDialog, kept so a second back press can be ignored
     * while it reports open.
     */
    var popup: BasePopupView? = null
    var adCount: Int = 0

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        this.bottomNav = findViewById(R.id.bottomNav)
        this.tvId = findViewById(R.id.tv_id)
        this.viewPager = findViewById(R.id.viewPager)
        // This replaces all earlier system UI flags with the light status bar flag alone, so
        // status bar icons draw dark.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.navigationBarColor = ContextCompat.getColor(this, R.color.colorF8F8FF)

        setupTabs()
        // The id label only shows when AppSettings holds a non-empty id, and it shows that same
        // value.
        if (TextUtils.isEmpty(AppSettings.getIncId())) {
            tvId.visibility = View.GONE
        } else {
            tvId.visibility = View.VISIBLE
            tvId.text = AppSettings.getIncId()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The pager must already be assigned here, because an intent position of zero or more
        // moves it straight to that page; the default of -1 leaves it on page 0.
        AppConfig.setVideoLoaded(true)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        //使用状态栏沉浸 ImmersionBar
        ImmersionBar.with(this)
            .transparentStatusBar().init()
        initialPosition = intent.getIntExtra("position", -1)
        Log.i(TAG," 1111position"+initialPosition)
        if (initialPosition >= 0) {
            viewPager.currentItem = initialPosition
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main_new
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun setupTabs() {
        setupViewPager()
        setupBottomNav()
    }

    private fun setupBottomNav() {
        // The menu is cleared first so rebuilding never stacks duplicate tabs.
        val menu: Menu = bottomNav.menu
        menu.clear()

        when {
            // Except on one particular channel, all four tabs are added. On that channel the
            // almanac tab appears only when AppConfig.isDrawAdLoaded is true, and setupViewPager
            // must add or skip the matching fragment under the same test.
            AppConfig.channelName != "XIAOMI" -> {
                menu.add(0, 1, 0, "天气").apply { setIcon(R.drawable.selector_tab_0) }
                menu.add(0, 2, 1, "日历").apply { setIcon(R.drawable.selector_tab_1) }
                menu.add(0, 3, 2, "黄历").apply { setIcon(R.drawable.selector_tab_2) }
                menu.add(0, 4, 3, "我的").apply { setIcon(R.drawable.selector_tab_3) }
            }
            else -> {
                menu.add(0, 1, 0, "天气").apply { setIcon(R.drawable.selector_tab_0) }
                menu.add(0, 2, 1, "日历").apply { setIcon(R.drawable.selector_tab_1) }
                if (AppConfig.isDrawAdLoaded){
                    menu.add(0, 3, 2, "黄历").apply { setIcon(R.drawable.selector_tab_2) }
                }
                menu.add(0, 4, 3, "我的").apply { setIcon(R.drawable.selector_tab_3) }
            }
        }

        // Item ids are not page indexes once a tab is skipped: with the almanac hidden the ids are
        // 1, 2 and 4, while the pages are 0, 1 and 2.
        bottomNav.setOnNavigationItemSelectedListener(::onBottomNavItemSelected)
    }

    private fun onBottomNavItemSelected(item: MenuItem): Boolean {
        val menu: Menu = bottomNav.menu
        // The position of the item among the menu's children becomes the page index. Tapping the
        // item with id 4 when only three tabs exist gives index 2, the last page. An item that is
        // not found gives -1, and returning false leaves the selection unchanged.
        val index: Int = menu.children.indexOf(item)
        return if (index >= 0) {
            viewPager.setCurrentItem(index, true)
            true
        } else {
            false
        }
    }

    /**
     * The fragments are added in the same order and under the same condition as the menu items, so
     * pager positions and menu positions line up.
     */
    private fun setupViewPager() {
        // 根据渠道决定tab个数和参数
        when {
            AppConfig.channelName != "XIAOMI" -> {
                fragments.add(DDHomeFragment())
                fragments.add(DDCalendarNewFragment())
                fragments.add(DDAlmanacFragment ())
                fragments.add(DDMyFragment())
            }
            else -> {
                fragments.add(DDHomeFragment())
                fragments.add(DDCalendarNewFragment())
                if (AppConfig.isDrawAdLoaded){
                  fragments.add(DDAlmanacFragment ())
                }
                fragments.add(DDMyFragment())
            }
        }

        val adapter = FragmentListPagerAdapter(supportFragmentManager, fragments)
        viewPager.adapter = adapter
        viewPager.currentItem = 0 // 默认初始化选中第一项（索引 0）
        viewPager.offscreenPageLimit = bottomNav.menu.size()

        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // getItem(position) relies on the menu having exactly as many items as the pager
                // has pages.
                val item: MenuItem = bottomNav.menu.getItem(position)
                // 更新底部 Tab 的选中状态
                bottomNav.selectedItemId = item.itemId
                // Listeners receive the page index as a string, such as "2", in an EventMessage.
                EventBus.getDefault().post(EventMessage("$position"))
                // Every page selection, including taps that arrive through the menu, asks for an
                // ad whose label holds the position.
                LZYInitJLAdsUtils.showAsServiceDoubleTurn(this@DDMainActivity, "首页tab${position}2个插屏")
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }


    private lateinit var tvId: TextView
    private lateinit var viewPager: ViewPager
    private lateinit var bottomNav: BottomNavigationView
    private val TAG = "MainActivity_TAG"
    private var fragments: MutableList<Fragment> = ArrayList()
    var initialPosition: Int = -1
    var exitOnBack: Boolean = false

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key goes to the exit popup only while isDrawAdLoaded is true; otherwise the
        // default back handling runs.
        if (AppConfig.isDrawAdLoaded && keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            showExitDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun showExitDialog() {
        // Nothing new is built when the stored popup's jY7AwA() reports true, so repeated back
        // presses do not stack popups.
        if (popup?.jY7AwA() == true) {
            return
        }
        // exitOnBack is reset and the ad listener is registered again each time the popup opens,
        // before any button can set the flag.
        exitOnBack = false
        initAds()

        val exitDialog = RTExitDialogPopup(this)
        exitDialog.listener = object : RTExitDialogPopup.ExitListener {
            override fun onConfirm() {
                exitOnBack = false
            }

            // Cancel is the only path that sets exitOnBack to true, so it is the only one that can
            // send the task to the back, either at once or after the ad ends.
            override fun cancel() {
                exitOnBack = true
                exitApp()
            }

            // Close calls exitApp with exitOnBack false, so it may show an ad but never moves the
            // task to the back.
            override fun onClose() {
                exitOnBack = false
                exitApp()
            }
        }

        popup = XPopup.Builder(this)
            .bmqCH0(false)
            .jgeoiZ(false)
            .o65Ldhf(false)
            .G1N94y(false)
            .asCustom(exitDialog)
            .TspaTQM()
    }

    fun exitApp() {
        // When an ad is ready, it is shown and the move to the back is left to the listener from
        // initAds.
        if (CpTwoAdUtils.isReady()) {
            CpTwoAdUtils.showInterstitialFullAd(
                this@DDMainActivity,
                "退出应用插屏"
            )
        } else {
            if (exitOnBack) {
                moveTaskToBack(true)
            }
        }
    }

    fun initAds() {
        CpTwoAdUtils.init(this, object : CpTwoAdUtils.GirdMenuStateListener {
            override fun onSuccess() {
            }

            override fun onError() {
            }

            // A failed show and a closed ad both finish the exit when exitOnBack is true, so the
            // user still leaves after the ad.
            override fun onShowError(type: Int) {
                if (exitOnBack) {
                    moveTaskToBack(true)
                }
            }

            override fun showVideoClosed(type: Int) {
                if (exitOnBack) {
                    moveTaskToBack(true)
                }
            }
        })
        // Preloading starts only when no ad is ready yet.
        if (!CpTwoAdUtils.isReady()) {
            CpTwoAdUtils.initPreloading("")
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the ad is requested, so a later resume does not repeat it
        // until something sets it again.
        if (AppConfig.isAdFailed) {
            AppConfig.isAdFailed = false
                LZYInitJLAdsUtils.showAsServiceDoubleTurn(this@DDMainActivity, "进入首页2个插屏") { type ->
                if (type == "full") {
                    Log.d("Test", "第一个插屏被用户关啦！")
                } else if (type == "full2") {
                    Log.d("Test", "第二个插屏也被用户关啦！")
                }
                    // adCount goes up on every callback, whatever the type, so one resume with
                    // both ads closed adds 2.
                    adCount++
            }
        }
        Log.d("qingkong", "清空倒计时了5！")
    }

    var dialogShown: Boolean = false

    var adShown: Boolean = false

    private fun showVipDialog() {
        // The first-VIP flag is cleared before the dialog appears, so showVipIfFirst will not open
        // it again while the flag stays false.
        AppSettings.setIsFirstVip(false)
        VipDialog.showVipDialog(this, object : AgreementCallback {
            override fun onAccept() {
                // The loading dialog is handed to the ad call along with the activity.
                val loadingDialog: Dialog = LoadingDialog(this@DDMainActivity, "加载中...")
                loadingDialog.show()
                LZYInitJLAdsUtils.showAdJLTurn(loadingDialog, this@DDMainActivity, "vip激励视频") {}
            }

            override fun onReject() {
                LZYInitJLAdsUtils.showAsServiceTurn(this@DDMainActivity, "vip插屏")
            }
        })
    }

    fun showVipIfFirst() {
        // Both the stored first-VIP flag and isDrawAdLoaded must be true for the dialog to open.
        if (AppSettings.getIsFirstVip() && AppConfig.isDrawAdLoaded) {
            showVipDialog()
        }
    }




    companion object Launcher {
        /**
         * Passing the page index as "position" opens that page, and onCreate reads it back with -1
         * as the default.
         */
        fun startActivity(context: Context, position: Int) {
            val starter = Intent(context, DDMainActivity::class.java)
            starter.putExtra("position", position)
            context.startActivity(starter)
        }
    }


}

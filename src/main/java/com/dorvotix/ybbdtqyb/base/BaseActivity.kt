/*
 * Base for activities: onCreate inflates the subclass layout, registers the activity in
 * ActivityStackManager2, then calls initView, and onDestroy unregisters it before the framework
 * teardown. Subclasses supply getLayoutId and initView and may call the immersive and bar-color
 * helpers.
 */
package com.dorvotix.ybbdtqyb.base

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.app.utils.ActivityStackManager2

abstract class BaseActivity() : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        ActivityStackManager2.getInstance().pushActivity(this)

        // Runs after setContentView, so subclasses can look up views here.
        initView()
    }

    override fun onDestroy() {
        ActivityStackManager2.getInstance().removeActivity(this)
        super.onDestroy()
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the window to paint the status and
     * navigation bar colors set next.
     */
    open fun setBarColor(colorInt: Int) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = colorInt
        window.statusBarColor = colorInt
    }

    /**
     * Layout flags let content draw behind the bars; hiding the status bar adds
     * SYSTEM_UI_FLAG_FULLSCREEN, hiding navigation adds SYSTEM_UI_FLAG_HIDE_NAVIGATION, and sticky
     * immersive lets swipes reveal them only temporarily.
     */
    open fun applyImmersiveMode(showStatusBar:Boolean, showNavigation:Boolean){
        var flags = if (showStatusBar) {
            SYSTEM_UI_FLAG_LAYOUT_STABLE or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        } else {
            SYSTEM_UI_FLAG_LAYOUT_STABLE or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or SYSTEM_UI_FLAG_IMMERSIVE_STICKY or SYSTEM_UI_FLAG_FULLSCREEN
        }
        if (!showNavigation) {
            flags = flags or SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
        window.decorView.systemUiVisibility = flags
        supportActionBar?.hide()
       // A transparent color keeps any bars that stay visible from covering the content laid out
       // beneath them.
       setBarColor(Color.TRANSPARENT)
    }

    /**
     * 设置沉浸式隐藏导航栏
     */
    open fun setStickyImmersive(context: Context) {
        (context as Activity)
            .window
            .decorView.systemUiVisibility =
            SYSTEM_UI_FLAG_IMMERSIVE_STICKY or SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    /**
     * Called once per onCreate, after the content view is set.
     */
    abstract fun initView()

}

/*
 * Centered XPopup prompt with a close icon and an agree button. Each click calls the matching
 * PermissionListener method, if one was set through setListener, and then dismisses the popup.
 * Each time the popup is shown it may load a feed ad into the frame found in onCreate, so onCreate
 * must run before onShow.
 */
package com.dorvotix.ybbdtqyb.view.dialog

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.dorvotix.ybbdtqyb.R
import com.app.utils.AppConfig
import com.dorvotix.ybbdtqyb.view.ui.DDLocListActivity
import com.sysatia.kuring.gminit.AsService
import com.lxj.xpopup.core.CenterPopupView

class UserPermissionDialog(context: Context) : CenterPopupView(context) {
    private var listener: PermissionListener? = null
    lateinit var feed_container_exit_dialog: FrameLayout

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_user_permission
    }

    override fun onCreate() {
        super.onCreate()
        val ivClose = findViewById<ImageView>(R.id.iv_close)
        val tvOk = findViewById<TextView>(R.id.tv_ok)
        feed_container_exit_dialog = findViewById<FrameLayout>(R.id.feed_container_exit_dialog)
        ivClose.setOnClickListener {
            onCloseClick(it)
        }

        tvOk.setOnClickListener {
            onAgreeClick(it)
        }
    }

    override fun onShow() {
        super.onShow()
        loadFeedAd()
    }

    private fun loadFeedAd() {
        // The ad loads only when AppConfig.isDrawAdLoaded is true. The popup's context is then
        // cast to DDLocListActivity, so showing it from any other context throws
        // ClassCastException.
        if (AppConfig.isDrawAdLoaded) {
            val fragment = AsService()
            fragment.initAd("feed", context as DDLocListActivity, AppConfig.mediaUrl, feed_container_exit_dialog,null, null
            )
            fragment.showAd("feed", "定位弹窗信息流")
        }
    }

    fun setListener(onClickListener: PermissionListener): UserPermissionDialog {
        this.listener = onClickListener
        return this
    }

    interface PermissionListener {
        fun onAgree()
        fun onClose()
    }

    /**
     * The listener is notified before dismiss is called, and onAgreeClick keeps the same order.
     */
    private fun onCloseClick(view: View) {
        if (listener != null) {
            listener!!.onClose()
        }
        dismiss()
    }

    private fun onAgreeClick(view: View) {
        if (listener != null) {
            listener!!.onAgree()
        }
        dismiss()
    }
}

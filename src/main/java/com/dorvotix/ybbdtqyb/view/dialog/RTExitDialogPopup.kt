/*
 * Centered XPopup exit prompt with three controls: an image close button, a cancel text and a
 * confirm text. Each click first dismisses the popup and then calls onClose, cancel or onConfirm
 * on the optional listener. With no listener set, the popup only closes.
 */
package com.dorvotix.ybbdtqyb.view.dialog

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.dorvotix.ybbdtqyb.R
import com.lxj.xpopup.core.CenterPopupView

class RTExitDialogPopup(var mContext: Context) : CenterPopupView(mContext) {
    var listener: ExitListener? = null

    override fun onDismiss() {
        super.onDismiss()
    }

    /**
     * Assigned in onCreate, so reading it before the popup is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var feed_container_exit_dialog: FrameLayout
    override fun onCreate() {
        super.onCreate()
        val exit_tv_cancel = findViewById<ImageView>(R.id.exit_tv_cancel)
        val exit_tv_cancel1=findViewById<TextView>(R.id.exit_tv_cancel1)
        val exit_tv_chenk = findViewById<TextView>(R.id.exit_tv_check)
        val textZuanqian = findViewById<TextView>(R.id.money_tv_zuanqian)
        feed_container_exit_dialog = findViewById<FrameLayout>(R.id.feed_container_exit_dialog)
        exit_tv_cancel.setOnClickListener {
            dismiss()
            listener?.onClose()
        }
        exit_tv_cancel1.setOnClickListener {
            dismiss()
            listener?.cancel()
        }
        exit_tv_chenk.setOnClickListener {
            dismiss()
            listener?.onConfirm()
        }
    }

    override fun onShow() {
        super.onShow()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_exit_dialog
    }

    /**
     * Each method matches one control: onClose the image, cancel the cancel text, onConfirm the
     * check text.
     */
    interface ExitListener {
        fun onConfirm()
        fun cancel()
        fun onClose()
    }
}

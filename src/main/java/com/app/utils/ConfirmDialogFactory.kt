/*
 * Builds a themed, centered confirm dialog from a fixed layout. It fills the title, message and
 * two button captions only where the given strings are non-empty, so the layout's own texts
 * otherwise stay. The factory hands the looked-up OK and cancel buttons to the returned
 * ConfirmDialog, so callers can attach click handling after creation. ConfirmDialog extends Dialog
 * with optional full-width display: its secondary constructor records the flag and gravity, and
 * show() widens the window to the screen's pixel width before showing.
 */
package com.app.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dorvotix.ybbdtqyb.R

object ConfirmDialogFactory {

    fun createConfirmDialog(context: Activity,
                            title: String,
                            content: String,
                            btnOKCaption: String,
                            btnCancelCaption: String): ConfirmDialog {
        val dialog = ConfirmDialog(context, R.style.CustomConfirmDialog)
        dialog.setContentView(R.layout.mine_dialog_confirm_update_app)
        // The !! throws a NullPointerException if the dialog has no window at this point.
        val wlp = dialog.window!!.attributes
        wlp.gravity = Gravity.CENTER

        val tv_confirm_title = dialog.findViewById<View>(R.id.confirm_title) as TextView

        // An empty title leaves the layout's default title text in place.
        if (!TextUtils.isEmpty(title)) {
            tv_confirm_title.text = title
        }
        val tv_confirm_msg = dialog.findViewById<View>(R.id.tv_confirm_msg) as TextView

        if (!TextUtils.isEmpty(content)) {
            tv_confirm_msg.text = content
        }

        val tv_confirm_ok = dialog.findViewById<View>(R.id.btnConfirm) as Button

        // For a non-null String, length > 0 matches the TextUtils check above, so an empty caption
        // keeps the layout's label.
        if (btnOKCaption.length > 0) {
            tv_confirm_ok.text = btnOKCaption
        }
        // Stored so the caller can attach a click listener; the factory itself sets none.
        dialog.okButton = tv_confirm_ok

        val tv_confirm_cancel = dialog.findViewById<View>(R.id.btnCancelConfirm) as Button

        if (btnCancelCaption.length > 0) {
            tv_confirm_cancel.text = btnCancelCaption
        }

        dialog.cancelButton = tv_confirm_cancel

        return dialog
    }

    /**
     * A null context fails at construction through the !! assertion.
     */
    class ConfirmDialog(context: Context?, theme: Int) : Dialog(context!!, theme) {
        var okButton: Button? = null
        var cancelButton: Button? = null
        var inputField: EditText? = null
        var customView: View? = null
        var iconView: ImageView? = null
        var fullWidth: Boolean = false

        /**
         * Creates a fullscreen (fullwidth) confirm dialog and sets the gravity parameter
         */
        constructor(context: Context, theme: Int, gravity: Int, fullWidth: Boolean) : this(context, theme) {
            // Only this constructor enables outside-tap cancelling; the primary one leaves the
            // Dialog default.
            this.setCanceledOnTouchOutside(true)
            this.fullWidth = fullWidth
            this.window!!.setGravity(gravity)
        }

        override fun setCanceledOnTouchOutside(cancel: Boolean) {
            super.setCanceledOnTouchOutside(cancel)
        }

        public override fun show() {
            if (this.fullWidth) {
                val window = this.window
                var wlp = window!!.attributes
                val metrics = context.resources
                        .displayMetrics
                // The width comes from the display metrics, for example 1080 on a 1080-pixel-wide
                // screen; the height is not touched.
                wlp!!.width = metrics
                        .widthPixels
                window.attributes = wlp
            }

            // Calling show() again while the dialog is visible does nothing.
            if (!isShowing) {
                super@ConfirmDialog.show()
            }
        }

        interface ConfirmListener {
            fun onConfirm()
        }
    }
}

/*
 * Untitled progress dialog that the user cannot cancel. It shows a text label and closes itself
 * three seconds after it is constructed.
 */
package com.dorvotix.ybbdtqyb.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.view.Window
import android.widget.TextView

import com.dorvotix.ybbdtqyb.R

class LoadingDialog(
    val mContext: Context,
    val text: String = "加载中..."
) : Dialog(mContext) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_loading)
        setCancelable(false)
        findViewById<TextView>(R.id.dialog_loading_text).text = text
        // 3 秒后自动关闭
        Handler().postDelayed({
            // The 3000 ms timer starts at construction, not at show(). Handler() is tied to the
            // constructing thread's Looper, and a failed dismiss is swallowed.
            try {
                this@LoadingDialog.dismiss()
            } catch (e: Exception) {
                // 关闭失败时忽略
            }
        }, 3000)
    }
}

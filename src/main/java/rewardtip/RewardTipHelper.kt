package rewardtip

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * The tip shown while a reward ad plays (AdSdk's AdRewardTip), as a toast on the main thread;
 * show() brings the last tip back.
 */
object RewardTipHelper {
    private val main = Handler(Looper.getMainLooper())
    private var app: Application? = null
    private var text: String? = null
    private var toast: Toast? = null

    fun init(application: Application) {
        app = application
    }

    fun showTip(tip: String) {
        text = tip
        show()
    }

    fun hideTip() {
        text = null
        main.post { toast?.cancel(); toast = null }
    }

    fun show() {
        val context = app ?: return
        val tip = text ?: return
        main.post {
            toast?.cancel()
            toast = Toast.makeText(context, tip, Toast.LENGTH_LONG).also { it.show() }
        }
    }

    /** Risk markers of this device for the backend; none are collected in this build. */
    fun riskInfo(context: Context): String = ""
}

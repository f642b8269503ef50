package push

import android.content.Context
import com.app.utils.AppSettings
import com.umeng.commonsdk.UMConfigure

/** Push setup over the Umeng SDK, under this install's channel. */
object PushHelper {
    /** Before the agreement is accepted: set up only, collect nothing. */
    fun preInit(context: Context) {
        UMConfigure.preInit(context, null, AppSettings.getIsCurrChannel())
    }

    fun init(context: Context) {
        UMConfigure.init(context, null, AppSettings.getIsCurrChannel())
    }
}

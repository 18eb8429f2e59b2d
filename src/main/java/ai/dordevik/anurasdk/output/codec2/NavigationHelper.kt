package ai.dordevik.anurasdk.output.codec2

import android.app.Activity
import android.content.Intent
import com.velsaren.monitor.MainActivity

/** Leaves a screen of the first-use guide for the main screen. */
object NavigationHelper {
    @JvmStatic
    fun navigate(activity: Activity) {
        activity.startActivity(Intent(activity, MainActivity::class.java))
        activity.finish()
    }
}

package ai.dordevik.anurasdk.output.F8

import android.app.ActivityManager
import android.content.Context
import android.os.Process

/** Process check: true in the app's main process (the one named after the package). */
object MainProcessCheck {
    @JvmStatic
    fun a(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val name = manager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        return name == null || name == context.packageName
    }
}

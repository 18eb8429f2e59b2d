/*
 * Repeats the startup and measureParam check for the front-camera screen, then clears its loading
 * dialog and either shows the camera fragment or shows a toast and closes the activity.
 */
package ai.dordevik.anurasdk.output.measure3

import ai.dordevik.anurasdk.output.startup.StartupTask
import ai.dordevik.anurasdk.output.i8.AppBootstrap
import android.widget.Toast
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.measure.front.real.ui.activity.FrontCameraMeasureActivity

suspend fun measureFinish(activity: FrontCameraMeasureActivity) {
    val isUserAllow = runCatching { StartupTask.run() }.isSuccess
    val result: Boolean = isUserAllow && AppBootstrap.getSessionStore().measureParam.isNotBlank()

    activity.loadingDialog?.dismiss()
    activity.loadingDialog = null
    // There is no limit test here: any failure ends the activity.
    if (!result) {
        Toast.makeText(activity, R.string.aijkjcy_measure_param_check_failed, Toast.LENGTH_SHORT).show()
        activity.finish()
    } else {
        activity.showCameraFragment()
    }
}

/*
 * Runs the startup task and checks the session's measureParam, then dismisses the dialog and
 * either opens the measure screen or shows a failure toast.
 */
package ai.dordevik.anurasdk.output.measure3

import ai.dordevik.anurasdk.output.limit.MeasureLimitManager
import ai.dordevik.anurasdk.output.startup.StartupTask
import ai.dordevik.anurasdk.output.dialog3.LoadingDialog
import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.support.DeviceServices
import android.content.Context
import android.widget.Toast
import com.velsaren.monitor.R

suspend fun measureCheck(dialog: LoadingDialog, context: Context) {
    // A throwing StartupTask counts as failure; the session store is read only if the task
    // succeeded.
    val isUserAllow = runCatching { StartupTask.run() }.isSuccess
    val result: Boolean = isUserAllow && AppBootstrap.getSessionStore().measureParam.isNotBlank()

    dialog.dismiss()
    // The toast appears only when the daily limit is exactly 1, some attempt remains and the check
    // failed; any other case still opens the screen, including a failed check with a larger limit.
    if (MeasureLimitManager.dailyMeasureMaxTimes == 1 && MeasureLimitManager.remainingTimes > 0 && !result) {
        Toast.makeText(context, R.string.aijkjcy_measure_param_check_failed, Toast.LENGTH_SHORT).show()
    } else {
        DeviceServices.openMeasure(context)
    }
}

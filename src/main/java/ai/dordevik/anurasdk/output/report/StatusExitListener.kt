package ai.dordevik.anurasdk.output.report

import android.view.View
import kotlin.system.exitProcess

/**
 * The OK button of the blocking status notice (AppStatusActivity): type 0 of the R8-merged
 * report.LoginClickListener moved out (its other types are phone-login taps).
 */
class StatusExitListener : View.OnClickListener {

    // Closes the tracked activities and exits the process.
    override fun onClick(v: View) {
        SdkCore.activityTracker?.finishActivities()
        // The flag must be reset before exitProcess, because that call never returns and nothing
        // after it would run.
        ReportHelper.debugFlag = false
        exitProcess(0)
    }
}

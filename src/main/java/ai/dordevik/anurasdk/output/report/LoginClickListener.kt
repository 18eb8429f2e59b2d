/*
 * Handles a view's clicks according to the type fixed at construction. Type 0 shuts the app down,
 * while types 1 to 3 first drop rapid repeat taps through isFastClick.
 */
package ai.dordevik.anurasdk.output.report

import ai.dordevik.anurasdk.output.codec2.isFastClick
import ai.dordevik.anurasdk.output.login.LoginCallbackImpl
import android.view.View
import com.callaren.phonelogin.PhoneLoginHelper
import kotlin.system.exitProcess

class LoginClickListener(private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> onFirstTap(v)
            1, 2, 3 -> {
                if (!v.isFastClick()) {
                    val callback = PhoneLoginHelper.plCallback as LoginCallbackImpl?
                }
            }
        }
    }

    // Closes the tracked activities and exits the process.
    private fun onFirstTap(v: View) {
        SdkCore.activityTracker?.finishActivities()
        // The flag is cleared before exitProcess because nothing after that call runs.
        ReportHelper.debugFlag = false
        exitProcess(0)
    }

    private fun onSecondTap(v: View) {
    }

    private fun onThirdTap(v: View) {
    }
}

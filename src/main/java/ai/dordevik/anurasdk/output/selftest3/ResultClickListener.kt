/*
 * Handles the result screen's two buttons by kind. The back control finishes the hosting activity,
 * and the measure control passes that activity to DeviceServices.checkAndOpenMeasure.
 */
package ai.dordevik.anurasdk.output.selftest3

import ai.dordevik.anurasdk.output.support.DeviceServices
import android.view.View
import androidx.fragment.app.Fragment

/**
 * kind 0 closes the screen, any other kind starts a new measurement.
 */
class ResultClickListener(private val fragment: SelfTestResultFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val fragment: Fragment = this.fragment
        when (kind) {
            0 -> fragment.requireActivity().finish()
            else -> {
                val activity = fragment.requireActivity()
                DeviceServices.checkAndOpenMeasure(activity)
            }
        }
    }
}

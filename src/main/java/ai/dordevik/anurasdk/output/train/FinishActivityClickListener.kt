/*
 * Closes the host fragment's activity on click; mode 0 only finishes it, while any other mode
 * first calls startPulseMeasure with that activity and then finishes it.
 */
package ai.dordevik.anurasdk.output.train

import ai.dordevik.anurasdk.output.codec2.startPulseMeasure

import android.view.View

import androidx.fragment.app.FragmentActivity

class FinishActivityClickListener(
    val host: TrainFinishFragment,
    val mode: Int,
) : View.OnClickListener{
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                host.requireActivity().finish()
            }
            else -> {
                val activity: FragmentActivity = host.requireActivity()
                startPulseMeasure(activity)
                host.requireActivity().finish()
            }
        }
    }
}

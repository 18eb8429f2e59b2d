package ai.dordevik.anurasdk.output.v4

import ai.dordevik.anurasdk.output.bloodpressuresheet.BloodPressureSheet
import ai.dordevik.anurasdk.output.codec2.PulseHolder
import ai.dordevik.anurasdk.output.codec2.startPulseMeasure
import android.content.Context
import android.content.Intent
import android.view.View
import com.velsaren.monitor.feature.bloodpressure.detail.ui.activity.BloodPressureDetailActivity
import com.velsaren.monitor.feature.pulse.back.home.ui.fragment.BackHomeFragment
import com.velsaren.monitor.feature.pulse.back.report.ui.activity.PulseResultReportActivity

// Click handler for BackHomeFragment; kind selects the action.
class BackHomeClickListener(
    val fragment: BackHomeFragment,
    val kind: Int,
) : View.OnClickListener {

    /**
     * Kinds 0 and 1 act alike and 2 goes back. 3 and 4 open screens, and any other value runs the
     * else branch.
     */
    override fun onClick(p0: View?) {
        when (kind) {
            0, 1 -> {
                // The holder is built once and reused on later clicks.
                if (fragment.contentHolder == null) {
                    fragment.contentHolder = BloodPressureSheet(fragment, fragment.bloodPressureViewModel)
                }
                fragment.contentHolder?.updateDateTime()
            }
            2 -> {
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            3 -> {
                // The report screen reads the pulse from PulseHolder, so it is set before the start.
                // The !! throws when no pulse is shown yet.
                PulseHolder.pulse = fragment.pulseViewModel.selectedPulse.value!!
                val context: Context = fragment.requireActivity()
                context.startActivity(Intent(context, PulseResultReportActivity::class.java))
            }
            4 -> {
                val context: Context = fragment.requireActivity()
                context.startActivity(Intent(context, BloodPressureDetailActivity::class.java))
            }
            else -> {
                // The check before the measure (DeviceSupport.checkActivity) has an empty body.
                startPulseMeasure(fragment.requireActivity())
            }
        }
    }
}

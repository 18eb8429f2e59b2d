package ai.dordevik.anurasdk.output.v4

import ai.dordevik.anurasdk.output.F8.f0
import ai.dordevik.anurasdk.output.F8.j0
import android.content.Context
import android.content.Intent
import android.view.View
import com.velsaren.monitor.db.model.Pulse
import com.velsaren.monitor.feature.bloodpressure.detail.ui.activity.BloodPressureDetailActivity
import com.velsaren.monitor.feature.pulse.back.home.ui.fragment.BackHomeFragment
import com.velsaren.monitor.feature.pulse.back.report.ui.activity.PulseResultReportActivity

// Click handler for BackHomeFragment; kind selects the action.
class i(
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
                    fragment.contentHolder = ai.dordevik.anurasdk.output.C7.m(
                        fragment,
                        fragment.bloodPressureViewModel.value as ai.dordevik.anurasdk.output.d3.b
                    )
                }
                fragment.contentHolder?.m()
            }
            2 -> {
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            3 -> {
                // The report screen reads the pulse from f0.a, so it is set before the start. The
                // !! throws when g_2 has no value yet.
                f0.a = fragment.getPulseViewModel().g_2.value!! as Pulse
                val context: Context = fragment.requireActivity()
                context.startActivity(Intent(context, PulseResultReportActivity::class.java))
            }
            4 -> {
                val context: Context = fragment.requireActivity()
                context.startActivity(Intent(context, BloodPressureDetailActivity::class.java))
            }
            else -> {
                ai.dordevik.anurasdk.output.O9.b.f(fragment.requireActivity())
                j0.a(fragment.requireActivity())
            }
        }
    }
}

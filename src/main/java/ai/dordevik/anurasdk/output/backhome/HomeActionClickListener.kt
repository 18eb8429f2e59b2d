package ai.dordevik.anurasdk.output.backhome

import ai.dordevik.anurasdk.output.bloodpressuresheet.BloodPressureSheet
import ai.dordevik.anurasdk.output.codec2.PulseHolder
import ai.dordevik.anurasdk.output.codec2.startPulseMeasure
import com.velsaren.monitor.feature.bloodpressure.detail.ui.activity.BloodPressureDetailActivity
import com.velsaren.monitor.feature.pulse.back.home.ui.fragment.BackCameraHomeFragment
import com.velsaren.monitor.feature.pulse.back.report.ui.activity.PulseResultReportActivity
import android.content.Intent

internal class HomeActionClickListener(
        private val fragment: BackCameraHomeFragment,
        private val kind: Int
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        // kind selects which button of the back camera home screen was clicked
        when (kind) {
            1 -> {
                // selectedPulse must already hold a value, because !! throws NullPointerException
                // when it is null. The result is stored in PulseHolder before the report activity
                // starts.
                PulseHolder.pulse = fragment.pulseViewModel.selectedPulse.value!!
                val context = this.fragment.requireActivity()
                context.startActivity(Intent(context, PulseResultReportActivity::class.java))
            }
            2 -> {
                val context = this.fragment.requireActivity()
                context.startActivity(Intent(context, BloodPressureDetailActivity::class.java))
            }
            3 -> {
                // Kinds 3 and 4 take the same path. The check before the measure
                // (DeviceSupport.checkActivity) has an empty body, so the measure starts directly.
                startPulseMeasure(this.fragment.requireActivity())
            }
            4 -> {
                startPulseMeasure(this.fragment.requireActivity())
            }
            else -> {
                // The sheet is built on the first such click and reused afterwards, so the
                // blood pressure view model is read only once here.
                if (fragment.helper == null) {
                    fragment.helper = BloodPressureSheet(fragment, fragment.bloodPressureViewModel)
                }
                fragment.helper?.updateDateTime()
            }
        }
    }
}

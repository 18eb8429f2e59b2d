package ai.dordevik.anurasdk.output.backhome

import ai.dordevik.anurasdk.output.cache.BindingHolder
import ai.dordevik.anurasdk.output.codec2.PulseHolder
import ai.dordevik.anurasdk.output.codec2.PulseMeasureNavigator
import ai.dordevik.anurasdk.output.navigation2.DeviceSupport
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
                // pulseResult must already hold a value, because !! throws NullPointerException
                // when it is null. The result is stored in PulseHolder before the report activity
                // starts.
                PulseHolder.pulse = fragment.getPulseViewModel().pulseResult.value!!
                val context = this.fragment.requireActivity()
                context.startActivity(Intent(context, PulseResultReportActivity::class.java))
            }
            2 -> {
                val context = this.fragment.requireActivity()
                context.startActivity(Intent(context, BloodPressureDetailActivity::class.java))
            }
            3 -> {
                // Kinds 3 and 4 take the same path. checkActivity runs before the measure is
                // started with the same activity.
                DeviceSupport.checkActivity(this.fragment.requireActivity())
                PulseMeasureNavigator.startPulseMeasure(this.fragment.requireActivity())
            }
            4 -> {
                DeviceSupport.checkActivity(this.fragment.requireActivity())
                PulseMeasureNavigator.startPulseMeasure(this.fragment.requireActivity())
            }
            else -> {
                // The BindingHolder is built on the first such click and reused afterwards, so the
                // blood pressure view model is read only once here.
                if (fragment.helper == null) {
                    fragment.helper = BindingHolder(fragment, fragment.bloodPressureViewModelLazy.value)
                }
                fragment.helper?.updateDateTime()
            }
        }
    }
}

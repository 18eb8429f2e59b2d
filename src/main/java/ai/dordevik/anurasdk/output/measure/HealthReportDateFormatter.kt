package ai.dordevik.anurasdk.output.measure

import com.velsaren.monitor.feature.measure.back.ui.fragment.HealthReportFragment
import com.github.mikephil.charting.formatter.ValueFormatter

class HealthReportDateFormatter(
    val labels: List<String>,
    val fragment: HealthReportFragment
) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        // The x value is truncated to an index into pulses, so 2.7 becomes 2. Values outside
        // 0..lastIndex, such as -1 or labels.size, get an empty label.
        val idx = value.toInt()
        return if (idx in 0..labels.lastIndex) labels[idx] else ""
    }
}

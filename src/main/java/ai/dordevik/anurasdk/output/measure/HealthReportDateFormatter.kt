package ai.dordevik.anurasdk.output.measure

import com.velsaren.monitor.db.model.Pulse
import com.velsaren.monitor.feature.measure.back.ui.fragment.HealthReportFragment
import com.github.mikephil.charting.formatter.ValueFormatter
import java.util.Date

class HealthReportDateFormatter(
    val pulses: List<Pulse>,
    val fragment: HealthReportFragment
) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        // The x value is truncated to an index into pulses, so 2.7 becomes 2. Values outside
        // 0..lastIndex, such as -1 or pulses.size, get an empty label.
        val idx = value.toInt()
        return if (idx in 0..pulses.lastIndex) fragment.timeFormat.format(Date(pulses.get(idx).createTime)) else ""
    }
}

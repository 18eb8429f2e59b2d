/*
 * Fills the health report's stress, energy and nervous-system bar charts from pulse records. load
 * fetches the records on Dispatchers.IO and stops if the fragment's binding is gone or the
 * fragment is no longer added. Otherwise it gives fragment.setupBarChart, for each chart, the bar
 * entries, one gradient color per bar and the pulses themselves.
 */
package ai.dordevik.anurasdk.output.measure

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.velsaren.monitor.db.model.Pulse
import com.velsaren.monitor.feature.measure.back.ui.fragment.HealthReportFragment
import com.github.mikephil.charting.data.BarEntry

/**
 * 健康报告图表加载器
 */
class HealthReportChartLoader(private val fragment: HealthReportFragment) {

    suspend fun load() {
        val pulses: List<Pulse> = withContext(Dispatchers.IO, HealthReportPulseQuery(2, null))
        // These checks come after the query because the view can be destroyed while the query
        // runs.
        val binding = fragment.binding ?: return
        if (!fragment.isAdded) return

        // 压力指数统计
        val stressPulses = pulses.takeLast(7)
        // Only the last seven records are charted, at x positions 0 to n-1: with ten pulses,
        // records 3 to 9 sit at x 0 to 6. With no pulses the chart is left as it is.
        if (stressPulses.isNotEmpty()) {
            // Bar heights are clamped to 0..100, but the color below is picked from the unclamped
            // stress index.
            val stressEntries = stressPulses.mapIndexed { index, pulse ->
                BarEntry(index.toFloat(), pulse.stressIndex.coerceIn(0f, 100f))
            }
            val stressGradientColors = stressPulses.map { pulse ->
                HealthReportFragment.gradientForStatus(pulse.stressIndex, 40f)
            }
            fragment.setupBarChart(binding.chartStress, stressEntries, stressGradientColors, stressPulses)
        }

        // 能量统计
        val energyPulses = pulses.takeLast(7)
        if (energyPulses.isNotEmpty()) {
            val energyEntries = energyPulses.mapIndexed { index, pulse ->
                BarEntry(index.toFloat(), HealthReportFragment.computeEnergyScore(pulse))
            }
            val energyGradientColors = energyPulses.map { pulse ->
                HealthReportFragment.gradientForStatus(HealthReportFragment.computeEnergyScore(pulse), 40f)
            }
            fragment.setupBarChart(binding.chartEnergy, energyEntries, energyGradientColors, energyPulses)
        }

        // 神经系统
        val nervousPulses = pulses.takeLast(7)
        if (nervousPulses.isNotEmpty()) {
            val nervousEntries = nervousPulses.mapIndexed { index, pulse ->
                BarEntry(index.toFloat(), HealthReportFragment.computeTensionScore(pulse))
            }
            val nervousGradientColors = nervousPulses.map { pulse ->
                HealthReportFragment.gradientForStatus(HealthReportFragment.computeTensionScore(pulse), 26f)
            }
            fragment.setupBarChart(binding.chartNervous, nervousEntries, nervousGradientColors, nervousPulses)
        }
    }
}

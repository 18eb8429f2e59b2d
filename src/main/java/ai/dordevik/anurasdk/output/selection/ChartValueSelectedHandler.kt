package ai.dordevik.anurasdk.output.selection

import ai.dordevik.anurasdk.output.viewmodel.BackHomeViewModel
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.velsaren.monitor.feature.bloodoxygen.ui.fragment.BloodOxygenDetailFragment

/**
 * Selection on the blood-oxygen trend chart (kind 10): the tapped reading becomes the latest item
 * the detail screen shows. On the back-camera home's charts (kind 20 blood pressure, 29 pulse;
 * [target] is the home fragment) the tapped record becomes the one shown on its own.
 */
class ChartValueSelectedHandler(val kind: Int, val target: Any) : OnChartValueSelectedListener {
    override fun onValueSelected(e: Entry, h: Highlight) {
        if (kind == 20 || kind == 29) {
            val viewModel = ViewModelProvider(target as Fragment)[BackHomeViewModel::class.java]
            // The chart right-aligns at most 7 records on x = 1..7, so x maps to index x - (7 - size) - 1.
            if (kind == 20) {
                val pressures = viewModel.pressureList.value ?: return
                viewModel.selectedPressure.postValue(pressures[e.x.toInt() - (7 - pressures.size) - 1])
            } else {
                val pulses = viewModel.pulseList.value ?: return
                viewModel.selectedPulse.postValue(pulses[e.x.toInt() - (7 - pulses.size) - 1])
            }
            return
        }
        // Only selections on the first data set are handled; the overlay set is not highlightable.
        if (h.dataSetIndex != 0) return
        val fragment = target as BloodOxygenDetailFragment
        val records = fragment.viewModel.listData.value ?: return
        if (records.isEmpty()) return
        // Up to 7 points sit on x = 1..7, right-aligned; taps on empty leading slots pick the first.
        val index = (e.x.toInt() - (7 - records.size) - 1).coerceIn(0, records.lastIndex)
        fragment.viewModel.latestItem.value = records[index]
    }

    override fun onNothingSelected() {}
}

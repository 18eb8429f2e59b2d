package ai.dordevik.anurasdk.output.selection

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.velsaren.monitor.feature.bloodoxygen.ui.fragment.BloodOxygenDetailFragment

/**
 * Selection on the blood-oxygen trend chart (kind 10): the tapped reading becomes the latest item
 * the detail screen shows.
 */
class ChartValueSelectedHandler(val kind: Int, val target: Any) : OnChartValueSelectedListener {
    override fun onValueSelected(e: Entry, h: Highlight) {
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

package ai.dordevik.anurasdk.output.chart

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.velsaren.monitor.db.model.BloodPressure
import com.velsaren.monitor.feature.bloodpressure.detail.ui.fragment.BloodPressureDetailFragment

/**
 * Selection on the blood-pressure trend chart (kind 23): the tapped reading becomes the one the
 * detail screen shows.
 */
class ChartSelectionListener(val kind: Int, val target: Any) : OnChartValueSelectedListener {
    /** The readings sit right-aligned on x = 1..7, so x maps to index x - (7 - size) - 1. */
    override fun onValueSelected(entry: Entry, highlight: Highlight) {
        val viewModel = (target as BloodPressureDetailFragment).detailViewModel
        val startIndex = 7 - (viewModel.bloodPressureList.value!! as List<*>).size
        val selectedIndex = entry.x.toInt() - startIndex - 1
        viewModel.isShow.postValue((viewModel.bloodPressureList.value as List<*>?)?.get(selectedIndex) as BloodPressure?)
    }

    override fun onNothingSelected() {}
}

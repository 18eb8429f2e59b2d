package ai.dordevik.anurasdk.output.v4

import com.velsaren.monitor.db.model.BloodPressure
import com.velsaren.monitor.feature.pulse.back.home.ui.fragment.BackHomeFragment
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

class j(
    val target: Any,
) : OnChartValueSelectedListener {

    override fun onValueSelected(e: Entry, h: Highlight) {
        val fragment = target as BackHomeFragment
        val viewModel = fragment.pulseViewModel
        val emptyPadding = 7 - viewModel.pressureChartData.value!!.size
        // Reverses the right-alignment: with 3 items the padding is 4, so x 5 maps to index 0. The
        // padding comes from the chart data, but the lookup reads the record list.
        val index = (e.x.toInt() - emptyPadding) - 1
        // A null record list posts null. An index outside it throws.
        viewModel.selectedPressure.postValue(viewModel.pressureList.value?.get(index))
    }

    override fun onNothingSelected() {}
}

package ai.dordevik.anurasdk.output.handlers

import ai.dordevik.anurasdk.output.bloodpressuresheet.BloodPressureSheet
import ai.dordevik.anurasdk.output.ranges.PressureRanges
import com.contrarywind.listener.OnItemSelectedListener

/** The blood pressure sheet's systolic wheel (kind 12): the value it settles on and its band. */
class IndexedItemListener(val kind: Int, val sheet: BloodPressureSheet) : OnItemSelectedListener {
    override fun onItemSelected(index: Int) {
        val viewModel = sheet.second
        // index indexes the shared systolic list and must be within its bounds.
        val intValue = (PressureRanges.systolicValues.value[index] as Number).toInt()
        viewModel.systolic.value = intValue
        // systolic is set at once, but the label is posted and may lag behind updateState().
        // For example, 135 gives "131 - 140".
        viewModel.systolicRange.postValue(if (90 <= intValue && intValue < 131) "90 - 130" else if (131 <= intValue && intValue < 141) "131 - 140" else if (141 <= intValue && intValue < 161) "141 - 160" else if (161 <= intValue && intValue < 181) "161 - 180" else if (181 <= intValue && intValue <= Int.MAX_VALUE) "> 180" else "< 90")
        viewModel.updateState()
    }
}

package ai.dordevik.anurasdk.output.callbacks

import ai.dordevik.anurasdk.output.bloodpressuresheet.BloodPressureSheet
import ai.dordevik.anurasdk.output.ranges.PressureRanges
import com.contrarywind.listener.OnItemSelectedListener

/** The blood pressure sheet's diastolic wheel (kind 14): the value it settles on and its band. */
class SelectionListener(val kind: Int, val sheet: BloodPressureSheet) : OnItemSelectedListener {
    /**
     * The index selects a value from the diastolic list, which is then bucketed, for example 88
     * gives "86 - 90". diastolic is set at once, while the label is posted and arrives later.
     */
    override fun onItemSelected(index: Int) {
        val viewModel = sheet.second
        val intValue = (PressureRanges.diastolicValues.value[index] as Number).toInt()
        viewModel.diastolic.value = intValue
        viewModel.diastolicRange.postValue(when {
            intValue < 60 -> "< 60"
            intValue in 60..85 -> "60 - 85"
            intValue in 86..90 -> "86 - 90"
            intValue in 91..100 -> "91 - 100"
            intValue in 101..110 -> "101 - 110"
            intValue > 110 -> "> 110"
            else -> "< 60"
        })
        viewModel.updateState()
    }
}

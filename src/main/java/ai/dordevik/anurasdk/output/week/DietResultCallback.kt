/*
 * Applies one observed value to the diet fragment, with the branch fixed by type at construction:
 * it fills the week pager, reacts to add, update and delete results, sets a view's height, renders
 * a day's record or switches the selected day. The value arrives as Any?, and each branch casts it
 * to the type it expects, so a value of another type throws ClassCastException. Every reload calls
 * viewModel.loadRecords with currentDate as both start and end, so only the selected day is
 * fetched.
 */
package ai.dordevik.anurasdk.output.week

import ai.dordevik.anurasdk.output.binding.DietWeekBinding
import ai.dordevik.anurasdk.output.livedata2.ResultLiveDataHolder
import ai.dordevik.anurasdk.output.livedata2.StatusLiveDataHolder
import ai.dordevik.anurasdk.output.subscribe2.SubPagerAdapter

import android.widget.Toast

import com.velsaren.monitor.R
import com.velsaren.monitor.feature.diet.camera.model.DietCommonBean
import com.velsaren.monitor.feature.diet.camera.model.DietWrapBean
import com.velsaren.monitor.feature.diet.camera.model.ExerciseCommonBean
import com.velsaren.monitor.feature.diet.model.DayItem
import com.velsaren.monitor.feature.diet.model.WeekPage
import com.velsaren.monitor.feature.diet.ui.fragment.DietFragment

class DietResultCallback(
    private val fragment: DietFragment,
    private val type: Int
) : (Any?) -> Unit {

    override fun invoke(o: Any?) {
        when (type) {
            0 -> {
                val list = o as List<*>
                (fragment.binding!!.e as DietWeekBinding).c.adapter = SubPagerAdapter(fragment, list.filterIsInstance<WeekPage>())
                (fragment.binding!!.e as DietWeekBinding).c.setCurrentItem(list.size - 1, false)
            }
            1 -> {
                if (o as Boolean) {
                    // Posting false resets the flag, so an observer that attaches later and gets
                    // the latest value does not show the toast or reload again; branches 2, 3, 4
                    // and the default branch follow the same reset, toast and reload pattern.
                    fragment.viewModel.updateExerciseResult.postValue(false)
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.aijkjcy_diet_update_success), Toast.LENGTH_SHORT).show()
                    fragment.viewModel.loadRecords(fragment.currentDate, fragment.currentDate)
                }
            }
            2 -> {
                if (o as Boolean) {
                    fragment.viewModel.updateFoodResult.postValue(false)
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.aijkjcy_diet_update_success), Toast.LENGTH_SHORT).show()
                    fragment.viewModel.loadRecords(fragment.currentDate, fragment.currentDate)
                }
            }
            3 -> {
                if (o as Boolean) {
                    fragment.viewModel.deleteFoodResult.postValue(false)
                    // Uses the delete-success string, like the exercise delete branch below.
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.aijkjcy_diet_delete_success), Toast.LENGTH_SHORT).show()
                    fragment.viewModel.loadRecords(fragment.currentDate, fragment.currentDate)
                }
            }
            4 -> {
                if (o as Boolean) {
                    fragment.viewModel.deleteExerciseResult.postValue(false)
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.aijkjcy_diet_delete_success), Toast.LENGTH_SHORT).show()
                    fragment.viewModel.loadRecords(fragment.currentDate, fragment.currentDate)
                }
            }
            5 -> {
                val keyboardHeight = o as Int
                fragment.binding!!.d.layoutParams.height = keyboardHeight
            }
            6 -> {
                // Only the first record is shown. A null or empty list renders a blank record
                // instead: empty date, and every meal and the exercise entry zeroed with empty
                // lists.
                val data = o as List<DietWrapBean>?
                if (!data.isNullOrEmpty()) {
                    fragment.renderRecord(data[0])
                } else {
                    fragment.renderRecord(
                        DietWrapBean(
                            date = "",
                            breakfast = DietCommonBean(0.0f, 0.0f, 0.0f, 0.0f, arrayListOf()),
                            lunch = DietCommonBean(0.0f, 0.0f, 0.0f, 0.0f, arrayListOf()),
                            dinner = DietCommonBean(0.0f, 0.0f, 0.0f, 0.0f, arrayListOf()),
                            extraMeals = DietCommonBean(0.0f, 0.0f, 0.0f, 0.0f, arrayListOf()),
                            exercise = ExerciseCommonBean(calories = 0.0f, exerciseList = arrayListOf())
                        )
                    )
                }
            }
            7 -> {
                val dayItem = o as DayItem
                // Items with a null or empty date are ignored.
                if (!dayItem.date.isNullOrEmpty()) {
                    fragment.currentDate = dayItem.date
                    fragment.updateWeekHeader()
                    fragment.viewModel.loadRecords(fragment.currentDate, fragment.currentDate)
                    // The posted item keeps the day but has an empty date, so if it reaches this
                    // branch again the date check skips it and no reload loop starts.
                    ResultLiveDataHolder.resultLiveData.postValue(
                        DayItem("", dayItem.day, isToday = false, isSelected = true)
                    )
                }
            }
            8 -> {
                if (o as Boolean) {
                    // Same reset and reload as the branches above, but with no toast.
                    StatusLiveDataHolder.statusLiveData.postValue(false)
                    fragment.viewModel.loadRecords(fragment.currentDate, fragment.currentDate)
                }
            }
            else -> {
                // Any type outside 0 to 8 handles the add-exercise result.
                if (o as Boolean) {
                    fragment.viewModel.addExerciseResult.postValue(false)
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.aijkjcy_diet_add_success), Toast.LENGTH_SHORT).show()
                    fragment.viewModel.loadRecords(fragment.currentDate, fragment.currentDate)
                }
            }
        }
    }
}

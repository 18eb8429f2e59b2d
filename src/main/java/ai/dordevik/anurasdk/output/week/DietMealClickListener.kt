/*
 * Handles a click on one of the diet screen's meal buttons, with the action fixed by type at
 * construction. Types 0 to 3 open the camera tagged breakfast, lunch, dinner or snack, 4 shows the
 * exercise dialog, and any other type opens the camera with no meal name.
 */
package ai.dordevik.anurasdk.output.week

import ai.dordevik.anurasdk.output.dietserializers.MealType
import ai.dordevik.anurasdk.output.codec2.openCamera

import android.view.View

import com.velsaren.monitor.feature.diet.ui.fragment.DietFragment

class DietMealClickListener(private val fragment: DietFragment, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // The purchase check before every camera open (DeviceSupport.checkActivity, the
                // checkPurchase called here) has an empty body, so the camera opens directly.
                openCamera(fragment.requireContext(), MealType.BREAKFAST.serialName())
            }
            1 -> {
                openCamera(fragment.requireContext(), MealType.LUNCH.serialName())
            }
            2 -> {
                openCamera(fragment.requireContext(), MealType.DINNER.serialName())
            }
            3 -> {
                openCamera(fragment.requireContext(), MealType.SNACK.serialName())
            }
            4 -> fragment.showExerciseDialog(null)
            else -> {
                // Negative or out-of-range types also land here, so the camera opens with no meal
                // tag.
                openCamera(fragment.requireContext(), null)
            }
        }
    }
}

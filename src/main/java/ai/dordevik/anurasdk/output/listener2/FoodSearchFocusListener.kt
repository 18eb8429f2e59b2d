package ai.dordevik.anurasdk.output.listener2

import android.view.View
import android.widget.EditText

import com.velsaren.monitor.feature.diet.camera.model.FoodListItemBean
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraFoodActivity
import com.google.android.material.datepicker.DateSelector

/**
 * Type 0 expects target to be an Array<EditText>; any other type expects a CameraFoodActivity, or
 * the cast throws.
 */
class FoodSearchFocusListener(private val type: Int, private val target: Any): View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when (type) {
              0 -> { DateSelector.c(target as Array<EditText>, view, hasFocus) }
            else -> {
                // On losing focus, rename the selected food to the typed text or back to the current food's name
                if (!hasFocus) {
                    target as CameraFoodActivity
                    // Null or empty text falls back to the current food's name, which is itself
                    // null when no food is selected.
                    if (target.binding!!.editFoodName.text.isNullOrEmpty()) {
                        val ingredient: FoodListItemBean? = target.viewModel.currentFood.value
                        target.foodAdapter.renameSelected(ingredient?.name)
                    } else {
                        target.foodAdapter.renameSelected(target.binding!!.editFoodName.text.toString())
                    }
                }
            }
        }
    }
}

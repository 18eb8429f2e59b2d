package ai.dordevik.anurasdk.output.listener2

import android.view.View

import com.velsaren.monitor.feature.diet.camera.model.FoodListItemBean
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraFoodActivity

/**
 * The target must be a CameraFoodActivity, or the cast throws. Type 0 was Material's own
 * DateSelector focus listener (DateSelector.c), which the real Material on the class path holds.
 */
class FoodSearchFocusListener(private val type: Int, private val target: Any): View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // On losing focus, rename the selected food to the typed text or back to the current food's name
        if (!hasFocus) {
            target as CameraFoodActivity
            // Null or empty text falls back to the current food's name; with no food selected
            // nothing is renamed.
            if (target.binding.currentFoodInput.text.isNullOrEmpty()) {
                val ingredient: FoodListItemBean? = target.foodAdapter.foods.getOrNull(target.foodAdapter.selectedIndex)
                target.foodAdapter.renameSelected(ingredient?.name ?: return)
            } else {
                target.foodAdapter.renameSelected(target.binding.currentFoodInput.text.toString())
            }
        }
    }
}

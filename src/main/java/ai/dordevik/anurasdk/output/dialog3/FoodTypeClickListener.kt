package ai.dordevik.anurasdk.output.dialog3

import ai.dordevik.anurasdk.output.dietserializers.MealType
import android.view.View

/** The meal type dialog's clicks: code 0 closes it, 1 to 4 pick breakfast, lunch, dinner or snack. */
class FoodTypeClickListener(private val dialog: MealTypeSelectorDialog, private val code: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (code == 0) {
            dialog.dismiss()
            return
        }
        dialog.mealType = MealType.entries[code - 1]
        dialog.refreshTabs()
    }
}

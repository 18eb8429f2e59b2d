/*
 * A click listener that turns a tap on a diary food row into the food edit dialog, passing the
 * food bean, the record's image URL and the meal's serial name.
 */
package ai.dordevik.anurasdk.output.week

import ai.dordevik.anurasdk.output.dietserializers.MealType
import android.view.View
import com.velsaren.monitor.feature.diet.camera.model.ImageListFoodItemBean
import com.velsaren.monitor.feature.diet.camera.model.PostDeleteFoodBean
import com.velsaren.monitor.feature.diet.ui.fragment.DietFragment

/** Opens the food dialog for a lunch (type 0) or snack (type 1) food of the diary. */
class FoodEditClickListener(
    private val fragment: DietFragment,
    private val bean: ImageListFoodItemBean,
    private val record: PostDeleteFoodBean,
    private val type: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any type other than 0 falls to snack, not only 1.
        val mealType = if (type == 0) MealType.LUNCH else MealType.SNACK
        fragment.showFoodEditDialog(bean, record.imageUrl, mealType.serialName())
    }
}

/*
 * Opens the food edit dialog for one food item when it is clicked. It passes the item bean, the
 * image URL of the PostDeleteFoodBean held in ref, and a meal name: breakfast for type 0 and
 * dinner for every other type. Because ref is read at click time, the dialog gets whatever element
 * ref holds at that moment.
 */
package ai.dordevik.anurasdk.output.week

import ai.dordevik.anurasdk.output.dietserializers.MealType

import android.view.View

import com.velsaren.monitor.feature.diet.camera.model.ImageListFoodItemBean
import com.velsaren.monitor.feature.diet.camera.model.PostDeleteFoodBean
import com.velsaren.monitor.feature.diet.ui.fragment.DietFragment

import kotlin.jvm.internal.Ref

class FoodItemClickListener(
    private val fragment: DietFragment,
    private val bean: ImageListFoodItemBean,
    private val ref: Ref.ObjectRef<*>,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val imageUrl = (ref.element as PostDeleteFoodBean).imageUrl
                fragment.showFoodEditDialog(bean, imageUrl, MealType.BREAKFAST.serialName())
            }
            else -> {
                val imageUrl = (ref.element as PostDeleteFoodBean).imageUrl
                fragment.showFoodEditDialog(bean, imageUrl, MealType.DINNER.serialName())
            }
        }
    }
}

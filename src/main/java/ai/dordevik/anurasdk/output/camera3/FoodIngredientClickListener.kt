/*
 * Deletes one ingredient row. It removes the matching adapter entry, using the row's position
 * among its siblings as the index, then removes the row view and hides the keyboard.
 */
package ai.dordevik.anurasdk.output.camera3

import ai.dordevik.anurasdk.output.cache.BindingHolder
import ai.dordevik.anurasdk.output.codec2.KeyboardUtils
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraFoodActivity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

/**
 * 食物成分点击删除监听
 *
 * @param binding 被删除的成分条目绑定器
 * @param type 监听类型，各类型处理相同
 */
class FoodIngredientClickListener(
    private val activity: CameraFoodActivity,
    private val binding: BindingHolder,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The index must be read before removeView, because afterwards indexOfChild returns -1.
        // This only works while the row order matches the adapter's ingredient order.
        activity.foodAdapter.removeIngredient(
            (activity.binding!!.llFoodIngredients as LinearLayout).indexOfChild(binding.root as FrameLayout)
        )
        (activity.binding!!.llFoodIngredients as LinearLayout).removeView(binding.root as FrameLayout)
        KeyboardUtils.hideKeyboard(activity.binding!!.llFoodIngredients as LinearLayout)
    }
}

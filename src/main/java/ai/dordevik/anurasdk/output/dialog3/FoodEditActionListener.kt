/*
 * Handles the keyboard Done action on the food-edit fields. It reads weight, fat, carbs, protein
 * and calories from the views held in holder.b, writes them onto holder.c and, when holder.f is
 * present, sends an update through that fragment's view model. The dialog is then dismissed.
 */
package ai.dordevik.anurasdk.output.dialog3

import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import ai.dordevik.anurasdk.output.R2.FoodEditDialog
import com.velsaren.monitor.feature.diet.camera.model.PostUpdateFoodBean

class FoodEditActionListener2(val holder: FoodEditDialog) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // 当点击软键盘上的完成按钮时触发
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Only weight is checked for empty text. The other fields are parsed first, and the
            // Done action is consumed without changes if any of them is empty or non-numeric.
            if (!TextUtils.isEmpty((holder.b.c as TextView).text)) {
                val fat = (holder.b.k as TextView).text.toString().toFloatOrNull()
                val carbs = (holder.b.h as TextView).text.toString().toFloatOrNull()
                val protein = (holder.b.l as TextView).text.toString().toFloatOrNull()
                val calories = (holder.b.g as TextView).text.toString().toFloatOrNull()
                if (fat == null || carbs == null || protein == null || calories == null) return true
                // Weight is parsed with toFloat rather than toFloatOrNull, so non-empty text that
                // is not a number throws NumberFormatException here.
                holder.c!!.weight = (holder.b.c as TextView).text.toString().toFloat()
                val food = holder.c!!
                food.fat = fat
                food.carbs = carbs
                food.protein = protein
                food.calories = calories
                // If holder.f is null, the values are still written to the object and the dialog
                // is dismissed, but no update request is sent.
                holder.f?.let { fragmentRef ->
                    val fragment = fragmentRef.fragment
                    // The id of the record returned by findFoodRecord goes into PostUpdateFoodBean
                    // first, ahead of the food's own id.
                    val postDeleteFoodBean = fragment.findFoodRecord(food, holder.d)
                    fragment.viewModel.updateFood(
                        PostUpdateFoodBean(
                            postDeleteFoodBean.id,
                            food.id,
                            food.weight,
                            food.calories,
                            food.protein,
                            food.fat,
                            food.carbs
                        )
                    )
                }
                // Dismissing happens only after every field has parsed, so invalid input leaves
                // the dialog open for correction.
                holder.dismiss()
            }
            return true // 表示事件已被消费，不会将事件传递给其他监听器
        }
        // Other editor actions return false, so the view's default handling still applies to them.
        return false
    }
}

/*
 * Turns the blank add row of CameraFoodActivity into a new ingredient when it loses focus. If
 * there is text, it inflates a new row into llFoodIngredients and copies the text into it. It then
 * appends the text to the selected food in foodAdapter and wires the new row with a
 * FoodIngredientClickListener and an IngredientFocusListener in mode 1. The source input is then
 * emptied and put back in its idle look, ready for the next entry.
 */
package ai.dordevik.anurasdk.output.camera3

import ai.dordevik.anurasdk.output.cache.BindingHolder
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.diet.camera.model.FoodListItemBean
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraFoodActivity

class AddIngredientFocusListener(
    private val row: BindingHolder,
    private val activity: CameraFoodActivity
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // In this row, second is the input, third is the icon shown while typing, and fourth is
        // the add row hidden while typing.
        val icon = row.third as ImageView
        val addRow = row.fourth as LinearLayout
        val et = row.second as EditText
        if (hasFocus) {
            addRow.visibility = View.GONE
            icon.visibility = View.VISIBLE
            et.setBackgroundResource(R.drawable.aijkjcy_shape_add_food_ingredients)
        } else {
            // Empty text adds nothing, and the reset after this block runs in both cases.
            if (!et.text.isNullOrEmpty()) {
                val inflater = activity.layoutInflater
                val newRow = BindingHolder.inflateFoodIngredientsItem(
                    inflater,
                    activity.binding.llFoodIngredients as LinearLayout
                )
                // 设置输入框文本
                val newEt = newRow.second as EditText
                newEt.setText(et.text.toString())
                // 添加到ingredientsContainer
                (activity.binding.llFoodIngredients as LinearLayout).addView(
                    newRow.root as FrameLayout,
                    (activity.binding.llFoodIngredients as LinearLayout).childCount - 1
                )
                // Append the new ingredient to the selected food
                val foodAdapter = activity.foodAdapter
                // The row went in at childCount - 1, just before the current last child, and the
                // ingredient goes to the end of the list. For example, with two rows plus that
                // last child, the new row and the new ingredient both take index 2, which is the
                // index IngredientFocusListener later passes to replaceIngredient.
                val newIngredient = newEt.text.toString()
                val position = foodAdapter.selectedIndex
                // If no food is selected or the index is out of range, the row is still shown but
                // no ingredient is stored.
                if (position >= 0 && position < foodAdapter.foods.size) {
                    val food: FoodListItemBean = foodAdapter.foods[foodAdapter.selectedIndex]
                    var ingredients = food.ingredients as MutableList<String>?
                    if (ingredients == null) {
                        ingredients = ArrayList()
                    }
                    ingredients.add(newIngredient)
                    food.ingredients = ingredients
                    // foods is assigned a fresh copy, so its setter runs with a new list instance
                    // even though only one element changed.
                    foodAdapter.foods = foodAdapter.foods.toMutableList()
                }
                // 设置事件监听
                val clickListener = FoodIngredientClickListener(activity, newRow, 1)
                (newRow.third as ImageView).setOnClickListener(clickListener)
                // In mode 1 the new row compares later edits with the text it held when it gained
                // focus.
                newEt.onFocusChangeListener =
                    IngredientFocusListener(newRow, row, activity, 1)
            }
            addRow.visibility = View.VISIBLE
            et.setText("")
            icon.visibility = View.GONE
            et.setBackgroundResource(R.drawable.aijkjcy_shape_add_food_ingredients_edit)
        }

    }

}

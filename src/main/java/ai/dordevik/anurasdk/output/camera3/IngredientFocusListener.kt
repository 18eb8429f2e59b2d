/*
 * Commits the edits of one row when it loses focus, and switches the row's edit look when it gains
 * focus. The ingredient modes write the new text to foodAdapter through replaceIngredient, using
 * the row's position in llFoodIngredients. When the field is left empty, they put back the last
 * accepted text. The weight mode rescales the food's nutrition in the record screen's foodItems
 * and refreshes the totals shown there.
 */
package ai.dordevik.anurasdk.output.camera3

import ai.dordevik.anurasdk.output.cache.BindingHolder
import ai.dordevik.anurasdk.output.holder.ExerciseItemHolder
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.diet.camera.model.CameraFoodAnalysisItemBean
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraFoodActivity
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraFoodRecordActivity

/**
 * Focus listener for one editable row. action picks the mode: 0 and 1 are ingredient rows in
 * CameraFoodActivity, and any other value is a weight row in CameraFoodRecordActivity. original
 * must match the mode: a String for 0 and a CameraFoodAnalysisItemBean otherwise (mode 1 does not
 * read it). A mismatch fails the cast.
 */
class IngredientFocusListener(
    private val binding: ViewBinding,
    private val original: Any,
    private val activity: AppCompatActivity,
    private val action: Int,
) : View.OnFocusChangeListener {

    /**
     * Holds the last text accepted for this row. Mode 0 sets it after each replaced ingredient, so
     * later edits compare with it instead of original. Mode 1 sets it each time the row gains
     * focus.
     */
    private var committed: String? = null

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (action) {
            0 -> {
                // Mode 0 expects a BindingHolder with second as the input, third as the done icon
                // and fourth as the close icon.
                val holder = binding as BindingHolder
                val editText = holder.second as EditText
                val closeIcon = holder.fourth as ImageView
                val doneIcon = holder.third as ImageView

                if (hasFocus) {
                    doneIcon.visibility = View.VISIBLE
                    closeIcon.visibility = View.GONE
                    editText.setBackgroundResource(R.drawable.aijkjcy_shape_add_food_ingredients)
                } else {
                    doneIcon.visibility = View.GONE
                    closeIcon.visibility = View.VISIBLE
                    editText.setBackgroundResource(R.drawable.aijkjcy_shape_item_food_ingredients_bg)

                    val editTextInside = holder.second as EditText?
                    val text = editTextInside!!.getText()
                    val ac = activity as CameraFoodActivity
                    // Before the first accepted edit, committed is null and original, the text the
                    // row was built with, is the fallback. For example, "salt" edited to "sea
                    // salt" and then cleared restores "sea salt".
                    val value = committed ?: original as String
                    if (text == null || text.length == 0) {
                        // An ingredient may not be left empty: restore the previous text
                        editTextInside.setText(value)
                        Toast.makeText(ac, ac.getString(R.string.aijkjcy_diet_ingredients_not_empty), Toast.LENGTH_SHORT).show()
                    } else {
                        // Unchanged text skips the adapter call, so refocusing without editing
                        // writes nothing.
                        if (editTextInside.text.toString() != value) {
                            val foodAdapter = ac.foodAdapter
                            // The row's child index in llFoodIngredients is used as the ingredient
                            // index. The container's rows must therefore stay in the same order as
                            // the list that replaceIngredient indexes.
                            val indexOfChildInside = (ac.binding.llFoodIngredients as LinearLayout).indexOfChild(holder.root as FrameLayout)
                            foodAdapter.replaceIngredient(indexOfChildInside, editTextInside.text.toString())
                            committed = editTextInside.text.toString()
                        }
                    }
                }
                return
            }
            1 -> {
                val holder1 = binding as BindingHolder
                val editText1 = holder1.second as EditText
                val closeIcon1 = holder1.fourth as ImageView
                val doneIcon1 = holder1.third as ImageView

                if (hasFocus) {
                    doneIcon1.visibility = View.VISIBLE
                    closeIcon1.visibility = View.GONE
                    editText1.setBackgroundResource(R.drawable.aijkjcy_shape_add_food_ingredients)
                    // Taking the text at focus gain means an emptied field is restored to whatever
                    // it held when editing began.
                    committed = editText1.text.toString()
                } else {
                    doneIcon1.visibility = View.GONE
                    closeIcon1.visibility = View.VISIBLE
                    editText1.setBackgroundResource(R.drawable.aijkjcy_shape_item_food_ingredients_bg)

                    val editTextInside1 = holder1.second as EditText?
                    val text1 = editTextInside1!!.getText()
                    // In this mode the comparison text is the row's text when it gained focus; the
                    // source row is cleared once the row is added.
                    val ac = activity as CameraFoodActivity
                    val value1 = committed
                    if (text1 == null || text1.length == 0) {
                        editTextInside1.setText(value1)
                        Toast.makeText(ac, ac.getString(R.string.aijkjcy_diet_ingredients_not_empty), Toast.LENGTH_SHORT).show()
                    } else {
                        // Unlike mode 0, committed is not updated here; the next focus gain
                        // refreshes it.
                        if (editTextInside1.text.toString() != value1) {
                            val foodAdapter = ac.foodAdapter
                            foodAdapter.replaceIngredient((ac.binding.llFoodIngredients as LinearLayout).indexOfChild(holder1.root as FrameLayout), editTextInside1.text.toString())
                        }
                    }
                }
                return
            }
            else -> {
                // The weight mode reads an ExerciseItemHolder, and its unit label hides while
                // editing and shows again when focus leaves.
                val holder6 = binding as ExerciseItemHolder
                val inputFrame = holder6.inputFrame as FrameLayout
                val unitText = holder6.unitText as TextView
                val editIcon1 = holder6.editIcon as ImageView
                val doneIcon3 = holder6.doneIcon as ImageView

                if (hasFocus) {
                    doneIcon3.visibility = View.VISIBLE
                    editIcon1.visibility = View.GONE
                    unitText.visibility = View.GONE
                    inputFrame.setBackgroundResource(R.drawable.aijkjcy_shape_add_food_ingredients)
                } else {
                    doneIcon3.visibility = View.GONE
                    editIcon1.visibility = View.VISIBLE
                    unitText.visibility = View.VISIBLE
                    inputFrame.setBackgroundResource(R.drawable.aijkjcy_shape_item_food_ingredients_bg)

                    val weightInputInside2 = holder6.weightInput as EditText?
                    val text3 = weightInputInside2!!.getText()
                    // original is the bean this row was built with and is never replaced here.
                    // Every rescale therefore starts from its values and repeated edits do not
                    // compound: 200 to 100 to 300 gives 1.5 times the first values.
                    val bean4 = original as CameraFoodAnalysisItemBean
                    if (text3 == null || text3.length == 0) {
                        // An empty field gets the bean's weight back, with no toast.
                        weightInputInside2.setText(bean4.weight.toString())
                    } else {
                        val ac = activity as CameraFoodRecordActivity
                        // With no food items there is nothing to update, and the typed text stays
                        // in the field.
                        if (ac.foodItems.size > 0) {
                            if (weightInputInside2.text.toString() != bean4.weight.toString()) {
                                // Scale the nutrition values by the ratio of the new weight to the old one
                                var ratio = 0f
                                if (TextUtils.isEmpty(weightInputInside2.text.toString()).not()) {
                                    // The text must parse as a Float here; weight below keeps
                                    // only its whole part.
                                    val newWeight = weightInputInside2.text.toString().toFloat()
                                    // ratio is the new weight over the bean's weight. With a
                                    // weight of 200 and input "150", ratio is 0.75, so 20 protein
                                    // becomes 15.
                                    ratio = newWeight / bean4.weight!!
                                }
                                // The row's index in foodContainer picks the foodItems slot, so
                                // the container's children and foodItems must keep the same order.
                                // A new bean replaces the slot, and bean4 itself is left as it
                                // was.
                                ac.foodItems[(ac.binding!!.foodContainer as LinearLayout).indexOfChild(holder6.root as FrameLayout)] = CameraFoodAnalysisItemBean(
                                    name = bean4.name,
                                    protein = bean4.protein!! * ratio,
                                    fat = bean4.fat!! * ratio,
                                    carbs = bean4.carbs!! * ratio,
                                    calories = bean4.calories!! * ratio,
                                    weight = weightInputInside2.text.toString().toFloat().toInt()
                                )
                                // The totals are recomputed over all of foodItems after each
                                // replacement.
                                ac.showNutritionValues(CameraFoodRecordActivity.sumNutrition(ac.foodItems))
                            }
                        }
                    }
                }
                return
            }
        }
    }
}

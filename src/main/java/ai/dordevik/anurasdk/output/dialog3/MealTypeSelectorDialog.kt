/*
 * A dialog with four meal-type tabs whose look follows the mealType field. refreshTabs gives the
 * tab that matches mealType the selected background and the primary red text color, and gives the
 * other three the unselected background and color. The tab views and mealType are lateinit, so the
 * caller must assign all of them before refreshTabs runs, or an
 * UninitializedPropertyAccessException is thrown. Colors come from AppContextHolder2.appContext,
 * which must already be set.
 */
package ai.dordevik.anurasdk.output.dialog3

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.dietserializers.MealType
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.velsaren.monitor.R

class MealTypeSelectorDialog(context: Context) : BaseDialog2(context) {

    lateinit var icon: ImageView
    lateinit var titleView: TextView
    /**
     * Every branch of refreshTabs writes to all four tabs, so none of them can be left unassigned.
     */
    lateinit var breakfastTab: TextView
    lateinit var lunchTab: TextView
    lateinit var dinnerTab: TextView
    lateinit var snackTab: TextView

    /**
     * Setting this field does not redraw anything by itself; refreshTabs must be called
     * afterwards.
     */
    lateinit var mealType: MealType

    /**
     * 刷新选中项UI
     */
    fun refreshTabs() {
        // Any MealType value without its own branch reaches the empty else and leaves the tabs
        // exactly as they were.
        when (mealType) {
            MealType.BREAKFAST -> {
                // All four backgrounds are reset on each refresh, which clears the previous
                // selection; for example, moving from LUNCH to BREAKFAST returns the lunch tab to
                // the unselected background.
                breakfastTab.setBackgroundResource(R.drawable.aijkjcy_shape_dialog_food_selected_bg)
                lunchTab.setBackgroundResource(R.drawable.aijkjcy_shape_dialog_food_un_selected_bg)
                dinnerTab.setBackgroundResource(R.drawable.aijkjcy_shape_dialog_food_un_selected_bg)
                snackTab.setBackgroundResource(R.drawable.aijkjcy_shape_dialog_food_un_selected_bg)

                // Colors are resolved through the application context, not the dialog's context,
                // and a null context throws IllegalStateException.
                val appContext = AppContextHolder2.appContext?: throw IllegalStateException("call init first")
                breakfastTab.setTextColor(appContext.getColor(R.color.aijkjcy_primary_red))

                lunchTab.setTextColor(appContext.getColor(R.color.aijkjcy_dialog_food_type_unselected_color))
                dinnerTab.setTextColor(appContext.getColor(R.color.aijkjcy_dialog_food_type_unselected_color))
                snackTab.setTextColor(appContext.getColor(R.color.aijkjcy_dialog_food_type_unselected_color))
            }

            // Same pattern as the breakfast branch, with the lunch tab highlighted.
            MealType.LUNCH -> {
                breakfastTab.setBackgroundResource(R.drawable.aijkjcy_shape_dialog_food_un_selected_bg)
                lunchTab.setBackgroundResource(R.drawable.aijkjcy_shape_dialog_food_selected_bg)
                dinnerTab.setBackgroundResource(R.drawable.aijkjcy_shape_dialog_food_un_selected_bg)
                snackTab.setBackgroundResource(R.drawable.aijkjcy_shape_dialog_food_un_selected_bg)

                val appContext = AppContextHolder2.appContext?: throw IllegalStateException("call init first")
                breakfastTab.setTextColor(appContext.getColor(R.color.aijkjcy_dialog_food_type_unselected_color))

                lunchTab.setTextColor(appContext.getColor(R.color.aijkjcy_primary_red))

                dinnerTab.setTextColor(appContext.getColor(R.color.aijkjcy_dialog_food_type_unselected_color))
                snackTab.setTextColor(appContext.getColor(R.color.aijkjcy_dialog_food_type_unselected_color))
            }

            // Same pattern, with the dinner tab highlighted.
            MealType.DINNER-> {
                breakfastTab.setBackgroundResource(R.drawable.aijkjcy_shape_dialog_food_un_selected_bg)
                lunchTab.setBackgroundResource(R.drawable.aijkjcy_shape_dialog_food_un_selected_bg)
                dinnerTab.setBackgroundResource(R.drawable.aijkjcy_shape_dialog_food_selected_bg)
                snackTab.setBackgroundResource(R.drawable.aijkjcy_shape_dialog_food_un_selected_bg)

                val appContext = AppContextHolder2.appContext?: throw IllegalStateException("call init first")
                breakfastTab.setTextColor(appContext.getColor(R.color.aijkjcy_dialog_food_type_unselected_color))
                lunchTab.setTextColor(appContext.getColor(R.color.aijkjcy_dialog_food_type_unselected_color))
                dinnerTab.setTextColor(appContext.getColor(R.color.aijkjcy_primary_red))
                snackTab.setTextColor(appContext.getColor(R.color.aijkjcy_dialog_food_type_unselected_color))
            }

            // Same pattern, with the snack tab highlighted.
            MealType.SNACK -> {
                breakfastTab.setBackgroundResource(R.drawable.aijkjcy_shape_dialog_food_un_selected_bg)
                lunchTab.setBackgroundResource(R.drawable.aijkjcy_shape_dialog_food_un_selected_bg)
                dinnerTab.setBackgroundResource(R.drawable.aijkjcy_shape_dialog_food_un_selected_bg)
                snackTab.setBackgroundResource(R.drawable.aijkjcy_shape_dialog_food_selected_bg)

                val appContext = AppContextHolder2.appContext?: throw IllegalStateException("call init first")
                breakfastTab.setTextColor(appContext.getColor(R.color.aijkjcy_dialog_food_type_unselected_color))
                lunchTab.setTextColor(appContext.getColor(R.color.aijkjcy_dialog_food_type_unselected_color))
                dinnerTab.setTextColor(appContext.getColor(R.color.aijkjcy_dialog_food_type_unselected_color))
                snackTab.setTextColor(appContext.getColor(R.color.aijkjcy_primary_red))
            }

            else -> {}
        }
    }
}

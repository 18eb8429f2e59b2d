/*
 * Handles the clicks of CameraFoodRecordActivity: action 0 closes the screen, and any other value
 * saves the recorded foods. When the intent names a meal type under key_from_food_type, the save
 * is built and submitted at once. Otherwise a MealTypeSelectorDialog is built and preset to
 * breakfast, and its confirm view takes over through a RecordClickListener. The dialog's views are
 * stored on it before refreshTabs and the tab listeners use them.
 */
package ai.dordevik.anurasdk.output.camera3

import ai.dordevik.anurasdk.output.dialog3.FoodTypeClickListener
import ai.dordevik.anurasdk.output.dialog3.MealTypeSelectorDialog
import ai.dordevik.anurasdk.output.dialog3.RecordClickListener
import ai.dordevik.anurasdk.output.dietserializers.MealType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.diet.camera.model.PostAddFoodBean
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraFoodRecordActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecordActivityClickListener(
    private val activity: CameraFoodRecordActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val ac = activity as CameraFoodRecordActivity
        when (action) {
            0 -> {
                ac.finish()
                return
            }
            else -> {
                val fromType = ac.intent.getStringExtra("key_from_food_type")
                if (!TextUtils.isEmpty(fromType)) {
                    // type is the ordinal of the MealType whose serialName equals the extra. If
                    // none matches, it stays 0, the first declared constant.
                    var type = 0
                    for (key in MealType.values()) {
                        if (key.serialName() == fromType) {
                            type = key.ordinal
                            break
                        }
                    }
                    val viewModel = ac.viewModel
                    // The record takes the current time in milliseconds, the image extra (null if
                    // it is absent), the meal ordinal and the activity's foodItems list.
                    val bean = PostAddFoodBean(
                        System.currentTimeMillis(),
                        ac.intent.getStringExtra("key_food_image"),
                        type,
                        ac.foodItems
                    )
                    // submitFood runs on Dispatchers.IO in viewModelScope, and the click returns
                    // without waiting for it.
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        viewModel.submitFood(bean)
                    }
                    return
                }
                // No meal type was passed in: let the user pick one
                val dialog = MealTypeSelectorDialog(ac)
                val defaultType = MealType.BREAKFAST
                dialog.mealType = defaultType
                val contentView = LayoutInflater.from(dialog.context)
                    .inflate(R.layout.aijkjcy_dp_dialog_select_food_type, null)
                dialog.icon = contentView.findViewById<ImageView>(R.id.iv_close)
                // titleView holds the tv_dialog_sure view, which is the view that gets the
                // RecordClickListener below.
                dialog.titleView = contentView.findViewById<TextView>(R.id.tv_dialog_sure)
                dialog.breakfastTab = contentView.findViewById<TextView>(R.id.tv_break_fast)
                dialog.lunchTab = contentView.findViewById<TextView>(R.id.tv_lunch)
                dialog.dinnerTab = contentView.findViewById<TextView>(R.id.tv_dinner)
                dialog.snackTab = contentView.findViewById<TextView>(R.id.tv_snack)
                dialog.setContentView(contentView)
                dialog.fillWidth()
                dialog.refreshTabs()
                // Mode 0 goes to the close icon, and the tabs take modes 1 to 4 in breakfast,
                // lunch, dinner, snack order.
                dialog.icon.setOnClickListener(FoodTypeClickListener(dialog, 0))
                dialog.breakfastTab.setOnClickListener(FoodTypeClickListener(dialog, 1))
                dialog.lunchTab.setOnClickListener(FoodTypeClickListener(dialog, 2))
                dialog.dinnerTab.setOnClickListener(FoodTypeClickListener(dialog, 3))
                dialog.snackTab.setOnClickListener(FoodTypeClickListener(dialog, 4))
                dialog.mealType = defaultType
                dialog.refreshTabs()
                val listener = RecordActivityInsetsListener(ac)
                // RecordClickListener in mode 2 gets the dialog and an insets listener for the
                // record screen.
                dialog.titleView.setOnClickListener(RecordClickListener(dialog, listener, 2))
                dialog.show()
                return
            }
        }
    }
}

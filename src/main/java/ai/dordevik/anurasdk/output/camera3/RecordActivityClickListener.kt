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

/**
 * action 0 closes the screen. Any other value submits the foods, asking for a meal type when the
 * intent does not supply one.
 */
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
                // When key_from_food_type is present, the food is submitted at once and no dialog
                // is shown.
                val fromType = ac.intent.getStringExtra("key_from_food_type")
                if (!TextUtils.isEmpty(fromType)) {
                    // A key that matches no MealType leaves type 0. The enum ordinal is what gets
                    // submitted, so reordering MealType changes the stored values.
                    var type = 0
                    for (key in MealType.values()) {
                        if (key.key() == fromType) {
                            type = key.ordinal
                            break
                        }
                    }
                    val viewModel = ac.viewModel
                    // The time is in milliseconds at the moment of the click. The image extra is
                    // null when the intent lacks it.
                    val bean = PostAddFoodBean(
                        System.currentTimeMillis(),
                        ac.intent.getStringExtra("key_food_image"),
                        type,
                        ac.foodItems
                    )
                    // The submission runs on the IO dispatcher in viewModelScope, off the main
                    // thread.
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        viewModel.submitFood(bean)
                    }
                    return
                }
                // No meal type was passed in: let the user pick one
                val dialog = MealTypeSelectorDialog(ac)
                // Breakfast is preselected.
                val defaultType = MealType.BREAKFAST
                dialog.selectedType = defaultType
                val contentView = LayoutInflater.from(dialog.context)
                    .inflate(R.layout.aijkjcy_dp_dialog_select_food_type, null)
                dialog.closeButton = contentView.findViewById<ImageView>(R.id.iv_close)
                dialog.confirmButton = contentView.findViewById<TextView>(R.id.tv_dialog_sure)
                dialog.breakfastView = contentView.findViewById<TextView>(R.id.tv_break_fast)
                dialog.lunchView = contentView.findViewById<TextView>(R.id.tv_lunch)
                dialog.dinnerView = contentView.findViewById<TextView>(R.id.tv_dinner)
                dialog.snackView = contentView.findViewById<TextView>(R.id.tv_snack)
                dialog.setContentView(contentView)
                dialog.setupWindow()
                dialog.refreshSelection()
                // Code 0 is the close button; 1 to 4 follow breakfast, lunch, dinner and snack.
                dialog.closeButton.setOnClickListener(FoodTypeClickListener(dialog, 0))
                dialog.breakfastView.setOnClickListener(FoodTypeClickListener(dialog, 1))
                dialog.lunchView.setOnClickListener(FoodTypeClickListener(dialog, 2))
                dialog.dinnerView.setOnClickListener(FoodTypeClickListener(dialog, 3))
                dialog.snackView.setOnClickListener(FoodTypeClickListener(dialog, 4))
                dialog.selectedType = defaultType
                dialog.refreshSelection()
                val listener = RecordActivityInsetsListener(ac)
                dialog.confirmButton.setOnClickListener(RecordClickListener(dialog, listener, 2))
                dialog.show()
                return
            }
        }
    }
}

/*
 * Handles the clicks of CameraFoodActivity, chosen by action: 0 closes the screen, 1 builds and
 * shows AddFoodDialog for typing a new food name, and any other value checks the food list and
 * starts analysis. The dialog's views are looked up in the inflated layout and stored on the
 * dialog before its listeners are attached, so those listeners find them set. Analysis only starts
 * when every named food has at least one ingredient; otherwise a toast lists the foods that are
 * still empty.
 */
package ai.dordevik.anurasdk.output.camera3

import ai.dordevik.anurasdk.output.adapters.ClickDispatcher as ConfirmClickListener
import ai.dordevik.anurasdk.output.callbacks.ClickDispatcher
import ai.dordevik.anurasdk.output.codec2.KeyboardUtils
import ai.dordevik.anurasdk.output.dialog3.AddFoodDialog
import ai.dordevik.anurasdk.output.listener.InputWatcher
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraFoodActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FoodActivityClickListener(
    private val activity: CameraFoodActivity,
    private val action: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val ac = activity as CameraFoodActivity
        when (action) {
            0 -> {
                ac.finish()
                return
            }
            1 -> {
                // The activity's keyboard is hidden here, and it is opened again for the dialog
                // input once the dialog is shown.
                ac.hideKeyboard()
                val dialog = AddFoodDialog(ac, 0)
                dialog.inputMode = true
                val contentView = LayoutInflater.from(dialog.context).inflate(R.layout.aijkjcy_dp_dialog_add_food, null)
                dialog.titleView = contentView.findViewById<TextView>(R.id.tv_dialog_title)
                dialog.input = contentView.findViewById<EditText>(R.id.et_add_food)
                dialog.closeButton = contentView.findViewById<ImageView>(R.id.iv_close)
                dialog.confirmButton = contentView.findViewById<TextView>(R.id.tv_dialog_sure)
                dialog.setContentView(contentView)
                dialog.setupWindow()
                (dialog.input as EditText).addTextChangedListener(InputWatcher(1, dialog))
                (dialog.closeButton as ImageView).setOnClickListener(ClickDispatcher(22, dialog))
                val title = ac.getString(R.string.aijkjcy_diet_add_food)
                if (!TextUtils.isEmpty(title)) {
                    dialog.titleView.text = title
                    dialog.titleView.visibility = View.VISIBLE
                } else {
                    dialog.titleView.visibility = View.GONE
                }
                val hint = R.string.aijkjcy_diet_add_food_hint
                if (hint > 0) {
                    (dialog.input as EditText).setHint(hint)
                }
                val presetText = ""
                if (!TextUtils.isEmpty(presetText)) {
                    (dialog.input as EditText).setText(presetText)
                }
                // The confirm button is only enabled once some text was entered
                dialog.confirmButton.isEnabled = !TextUtils.isEmpty((dialog.input as EditText).text)
                val listener = FoodActivityInsetsListener(ac)
                // ConfirmClickListener is the ClickDispatcher from the adapters package, a
                // different class from the callbacks ClickDispatcher used on the close button.
                // Here it gets mode 3, the dialog and an insets listener for this activity.
                dialog.confirmButton.setOnClickListener(ConfirmClickListener(3, dialog, listener))
                dialog.show()
                // This is called after show(), so the input already belongs to a visible window
                // when the keyboard is requested.
                KeyboardUtils.showKeyboard(dialog.input as EditText)
                return
            }
            else -> {
                ac.hideKeyboard()
                val cameraFoodActivity = ac
                val allIngredients = ac.foodAdapter.foods
                val emptyIngredientNames = mutableListOf<String>()

                // Collect the names of foods that have no ingredients yet
                for (food in allIngredients) {
                    // This is true when ingredients is null or empty: a null list gives null, and
                    // null != false holds.
                    if (food.ingredients?.isEmpty() != false) {
                        val name = food.name
                        // A food with no ingredients but a null name is not listed, so it does not
                        // stop the analysis below.
                        if (name != null) {
                            emptyIngredientNames.add(name)
                        }
                    }
                }

                // The loading dialog is shown on the calling thread before the work moves to the
                // IO dispatcher.
                if (emptyIngredientNames.isEmpty()) {
                    cameraFoodActivity.loadingDialog.show()
                    val viewModel = cameraFoodActivity.viewModel
                    val foodList = cameraFoodActivity.foodAdapter.foods
                    // analyzeFoods runs on Dispatchers.IO inside viewModelScope, so it is
                    // cancelled if the view model is cleared, and the click returns without
                    // waiting.
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        viewModel.analyzeFoods(foodList)
                    }
                } else {
                    // The whole name list is passed as one format argument, so how it appears
                    // depends on the format string.
                    Toast.makeText(
                        cameraFoodActivity,
                        cameraFoodActivity.getString(R.string.aijkjcy_diet_food_ingredients_not_empty_format, emptyIngredientNames),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return
            }
        }
    }
}

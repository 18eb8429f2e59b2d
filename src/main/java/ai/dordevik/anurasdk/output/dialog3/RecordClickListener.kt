/*
 * Handles buttons of ExerciseEditDialog and MealTypeSelectorDialog by kind: 0 saves the exercise,
 * 1 deletes it, and any other kind submits the food record. Each branch casts owner and payload to
 * the types its kind expects, so a mismatched pair throws ClassCastException. Each branch
 * dismisses the dialog first and launches its request on the view model's scope with the IO
 * dispatcher, without waiting for the result.
 */
package ai.dordevik.anurasdk.output.dialog3

import ai.dordevik.anurasdk.output.R2.ExerciseEditDialog
import ai.dordevik.anurasdk.output.camera3.RecordActivityInsetsListener
import ai.dordevik.anurasdk.output.dietrecord.AddExerciseCoroutine
import ai.dordevik.anurasdk.output.dietrecord.DeleteExerciseRequest
import ai.dordevik.anurasdk.output.dietrecord.UpdateExerciseRequest
import ai.dordevik.anurasdk.output.week.DietFragmentRef

import android.view.View

import androidx.lifecycle.viewModelScope

import com.velsaren.monitor.feature.diet.camera.model.ExerciseListItemBean
import com.velsaren.monitor.feature.diet.camera.model.PostAddExerciseBean
import com.velsaren.monitor.feature.diet.camera.model.PostAddFoodBean
import com.velsaren.monitor.feature.diet.camera.model.PostDeleteExerciseBean
import com.velsaren.monitor.feature.diet.camera.model.PostUpdateExerciseBean
import com.velsaren.monitor.feature.diet.ui.fragment.DietFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Click handler for the exercise and meal type dialogs.
 *
 */
class RecordClickListener(
    private val owner: BaseDialog2, private val payload: Any?,
    private val kind: Int
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val dialog = this.owner as ExerciseEditDialog
                dialog.dismiss()
                // dialog.c is read after dismiss, so a null here throws after the dialog has
                // already closed.
                val exercise = dialog.c!!
                val listener = payload as DietFragmentRef
                val editing = listener.item
                // The update-or-add choice uses listener.item's id, while the update bean takes
                // its id from dialog.c. A null item or an empty id takes the add path.
                val id = editing?.id
                val fragment = listener.fragment
                // An exercise with an id is updated, otherwise it is added
                if (!id.isNullOrEmpty()) {
                    val viewModel = fragment.viewModel
                    val bean = PostUpdateExerciseBean(
                        exercise.id, exercise.duration,
                        exercise.calories, exercise.iconId.toString(), exercise.name
                    )
                    viewModel.viewModelScope.launch(Dispatchers.IO) { UpdateExerciseRequest(bean, viewModel).execute() }
                } else {
                    val viewModel = fragment.viewModel
                    // The argument order differs from the update bean: calories come before
                    // duration, and the current epoch millis, as a string, go third.
                    val bean = PostAddExerciseBean(
                        exercise.calories, exercise.duration,
                        System.currentTimeMillis().toString(), exercise.iconId.toString(),
                        exercise.name
                    )
                    viewModel.viewModelScope.launch(Dispatchers.IO) { AddExerciseCoroutine(bean, viewModel).execute() }
                }
            }
            1 -> {
                val dialog = this.owner as ExerciseEditDialog
                dialog.dismiss()
                val exercise = dialog.c!!
                val viewModel = (payload as DietFragmentRef).fragment.viewModel
                val bean = PostDeleteExerciseBean(exercise.id)
                viewModel.viewModelScope.launch(Dispatchers.IO) { DeleteExerciseRequest(bean, viewModel).execute() }
            }

            else -> {
                val dialog = this.owner as MealTypeSelectorDialog
                dialog.dismiss()
                // Only the enum's ordinal is sent, so reordering the meal type enum changes the
                // stored values.
                val mealType = dialog.mealType
                val listener = payload as RecordActivityInsetsListener
                val activity = listener.activity
                val viewModel = activity.viewModel
                // getStringExtra gives null when key_food_image is absent, and the record is then
                // sent with a null image string.
                val bean = PostAddFoodBean(
                    System.currentTimeMillis(),
                    activity.intent.getStringExtra("key_food_image"), mealType.ordinal, activity.foodItems
                )
                viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.submitFood(bean) }
            }
        }
    }
}

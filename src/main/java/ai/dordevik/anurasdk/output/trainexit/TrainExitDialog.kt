/*
 * Builds and shows the exercise player's exit dialog from a layout whose children are all checked
 * when the view is created. State comes from the ExercisePlayerViewModel shared with the hosting
 * activity, so the remaining count matches the player's current step. onCreateView must run before
 * onViewCreated, because it assigns the lateinit binding that onViewCreated reads. onStart then
 * stretches the window to full screen. Clicks on both buttons go to DialogClickListener, told
 * apart by an int argument.
 */
package ai.dordevik.anurasdk.output.trainexit

import ai.dordevik.anurasdk.output.exercise3.ExercisePlayerViewModel
import ai.dordevik.anurasdk.output.binding.CustomerServiceBinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R

/**
 * Full-screen exit dialog for the exercise player. It shows how many actions remain; "continue"
 * dismisses it and "complete" also ends the training.
 */
class TrainExitDialog : AppCompatDialogFragment() {

    lateinit var binding: CustomerServiceBinding
    /**
     * activityViewModels returns the activity-scoped instance, so the dialog sees the same actions
     * and step index as the player.
     */
    val viewModel: ExercisePlayerViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and taps outside do not cancel the dialog.
        setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.aijkjcy_dialog_fragment_train_exit, container, false)
        // Every child is required; the id of the first missing one is reported
        var id = R.id.complete_train
        val completeTrain = ViewBindings.findChildViewById<TextView>(view, id)
        if (completeTrain != null) {
            id = R.id.continue_train
            val continueTrain = ViewBindings.findChildViewById<TextView>(view, id)
            if (continueTrain != null) {
                id = R.id.mask
                val mask = ViewBindings.findChildViewById<View>(view, id)
                if (mask != null) {
                    id = R.id.remaining_actions
                    val remainingActions = ViewBindings.findChildViewById<TextView>(view, id)
                    if (remainingActions != null) {
                        id = R.id.train_fire
                        // train_fire and the two tip views must exist, but they are not kept in
                        // the binding.
                        if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
                            id = R.id.train_tip1
                            if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                id = R.id.train_tip2
                                if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                    val root = view as ConstraintLayout
                                    binding = CustomerServiceBinding(
                                        root,
                                        completeTrain,
                                        continueTrain,
                                        mask,
                                        remainingActions,
                                        5
                                    )
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart. Matching the parent in both directions and clearing
        // the default background lets the layout, mask view included, cover the whole screen.
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The remaining count is the number of actions minus the current step index, with a null
        // step taken as 0. For 10 actions at step 3 the text receives 7.
        super.onViewCreated(view, savedInstanceState)
        (binding.remainingActions as TextView).text =
            resources.getString(
                R.string.aijkjcy_exercise_train_remaining_actions,
                viewModel.actions.size - (viewModel.stepIndex.value ?: 0)
            )
        // ✅ 处理："继续训练"按钮的点击事件处理
        (binding.continueTrain as TextView).setOnClickListener(DialogClickListener(this, 0))
        // ✅ 处理："完成训练"按钮的点击事件处理: ends the training, so the finish screen follows
        (binding.completeTrain as TextView).setOnClickListener(DialogClickListener(this, 1))
    }

}

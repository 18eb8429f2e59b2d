/*
 * Shows the end-of-training summary screen. onCreateView inflates the layout, checks that each
 * required child exists and packs the kept views into a FragmentBinding. onViewCreated must then
 * fill that binding from the activity-scoped ExercisePlayerViewModel's elapsed total, load the two
 * images and wire the save and measure-pulse buttons. Back presses and SelfTestLiveData updates
 * are bound to the view lifecycle, so they stop when the view is destroyed.
 */
package ai.dordevik.anurasdk.output.train

import ai.dordevik.anurasdk.output.binding.FragmentBinding
import ai.dordevik.anurasdk.output.codec2.DurationUnits
import ai.dordevik.anurasdk.output.codec2.TimeUtil
import ai.dordevik.anurasdk.output.exercise3.ExercisePlayerViewModel
import ai.dordevik.anurasdk.output.feedback2.FunctionObserver
import ai.dordevik.anurasdk.output.pulseview.LambdaDispatcher
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import ai.dordevik.anurasdk.output.backpress.BackPressCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R

class TrainFinishFragment : Fragment() {
    /**
     * Assigned only in onCreateView; reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentBinding
    /**
     * Activity-scoped, so this instance outlives fragment replacement and is the one any fragment
     * of the same activity gets through activityViewModels.
     */
    val viewModel by activityViewModels<ExercisePlayerViewModel>()

    /**
     * missingId always holds the id last looked up, so the exception names the first absent view;
     * e.g. with save absent, the message carries the resource name of R.id.save.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.aijkjcy_fragment_train_finish, container, false)
        // Every required child view is looked up in turn; the first missing one is reported by its id
        var missingId = R.id.calorie_group
        if (ViewBindings.findChildViewById<LinearLayout>(view, missingId) != null) {
            missingId = R.id.calorie_num
            val calorieNum = ViewBindings.findChildViewById<TextView>(view, missingId)
            if (calorieNum != null) {
                missingId = R.id.measure_pulse
                val measurePulse = ViewBindings.findChildViewById<TextView>(view, missingId)
                if (measurePulse != null) {
                    missingId = R.id.save
                    val save = ViewBindings.findChildViewById<TextView>(view, missingId)
                    if (save != null) {
                        missingId = R.id.time_group
                        if (ViewBindings.findChildViewById<LinearLayout>(view, missingId) != null) {
                            missingId = R.id.time_num
                            val timeNum = ViewBindings.findChildViewById<TextView>(view, missingId)
                            if (timeNum != null) {
                                missingId = R.id.train_finish_bg
                                val trainFinishBg = ViewBindings.findChildViewById<ImageView>(view, missingId)
                                if (trainFinishBg != null) {
                                    missingId = R.id.train_finish_content
                                    if (ViewBindings.findChildViewById<TextView>(view, missingId) != null) {
                                        missingId = R.id.train_finish_icon
                                        val trainFinishIcon = ViewBindings.findChildViewById<ImageView>(view, missingId)
                                        if (trainFinishIcon != null) {
                                            missingId = R.id.train_finish_title
                                            if (ViewBindings.findChildViewById<TextView>(view, missingId) != null) {
                                                // calorie_group, time_group, train_finish_content
                                                // and train_finish_title are only checked for
                                                // presence and are not stored in the binding; this
                                                // cast throws if the layout root is not a
                                                // ConstraintLayout.
                                                val root = view as ConstraintLayout
                                                binding = FragmentBinding(
                                                    root, calorieNum, measurePulse, save, timeNum,
                                                    trainFinishBg, trainFinishIcon, 4
                                                )
                                                return root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one lookup returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so the callback is removed when this view is destroyed and
        // is not added twice on recreation.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

        SelfTestLiveData.top.observe(viewLifecycleOwner, FunctionObserver(LambdaDispatcher(9, this)))

        // Both fields derive from the same elapsed total, passed through DurationUnits.unitOf for
        // the calorie field and TimeUtil.secondsToMinutesCeil for the time field.
        val sessionDuration = viewModel.totalElapsed
        (binding.calorieNum as TextView).text = DurationUnits.unitOf(sessionDuration).toString()
        (binding.timeNum as TextView).text = TimeUtil.secondsToMinutesCeil(sessionDuration).toString()

        // Glide.with(this) ties the request to this fragment's lifecycle, so loads are cancelled
        // when it stops.
        com.bumptech.glide.Glide
            .with(this)
            .load(R.drawable.aijkjcy_ic_train_finish_bg)
            .into(binding.trainFinishBg as ImageView)
        com.bumptech.glide.Glide
            .with(this)
            .load(R.drawable.aijkjcy_ic_train_finish_logo)
            .into(binding.trainFinishIcon as ImageView)
        (binding.save as TextView).setOnClickListener(FinishActivityClickListener(this, 0))
        (binding.measurePulse as TextView).setOnClickListener(FinishActivityClickListener(this, 1))
    }

    /**
     * The initializer runs during construction, so the callback exists before onViewCreated
     * registers it.
     */
    val backPressedCallback = BackPressCallback(1, this)
}

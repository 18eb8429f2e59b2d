/*
 * Performs one action on the target or builds one object from it, with kind choosing which. The
 * results include a list adapter, view bindings inflated from layouts, an unstarted progress
 * animator, a payment-failure dialog and activity-scoped view models. Action kinds such as
 * dismissing dialogs, continuing payment, navigating and launching the photo picker return Unit.
 * Apart from the view models, every call builds a fresh object, and nothing is cached between
 * calls.
 */
package ai.dordevik.anurasdk.output.callbacks2

import ai.dordevik.anurasdk.output.backpress.FeedbackFragment
import ai.dordevik.anurasdk.output.backpress.ReportFragment
import ai.dordevik.anurasdk.output.homelogin.LoginDialog
import ai.dordevik.anurasdk.output.lifecycle.GuideLoginDialog
import ai.dordevik.anurasdk.output.lifecycle.PayFailDialog
import ai.dordevik.anurasdk.output.lifecycle.SubExitDetainmentDialog
import ai.dordevik.anurasdk.output.lifecycle.SubRetainDialog
import ai.dordevik.anurasdk.output.lifecycle.SubUnpaidRetainDialog
import ai.dordevik.anurasdk.output.bloodoxygen2.AnimatorEndListener
import ai.dordevik.anurasdk.output.subproducts.SubProductsAction
import ai.dordevik.anurasdk.output.dialog3.BindingDialog
import ai.dordevik.anurasdk.output.binding.DialogBinding
import ai.dordevik.anurasdk.output.binding.LinearRootBinding
import ai.dordevik.anurasdk.output.camera4.CameraFoodViewModel
import ai.dordevik.anurasdk.output.camera4.CameraViewModel
import ai.dordevik.anurasdk.output.camera4.FoodRecordViewModel
import ai.dordevik.anurasdk.output.web.WebViewModel
import ai.dordevik.anurasdk.output.exercise2.ExerciseListAdapter
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R
import com.velsaren.monitor.exercise.list.fragment.ExerciseListFragment
import com.velsaren.monitor.feature.bloodoxygen.ui.fragment.BloodOxygenMeasureFragment
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraActivity
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraFoodActivity
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraFoodRecordActivity
import com.velsaren.monitor.feature.goodrating.ui.activity.ReviewRewardActivity
import com.velsaren.monitor.feature.measure.back.ui.fragment.HealthAnalyzingFragment
import com.velsaren.monitor.feature.web.ui.activity.WebViewActivity
import com.google.android.material.progressindicator.CircularProgressIndicator

// Supplies a value for the target, chosen by kind.
class SwitchSupplier(val kind: Int, val target: Any?) : Function0<Any?> {
    /**
     * Each kind casts target to one specific type, so a wrong pairing is only caught here, at call
     * time, as ClassCastException; kind 26 is the last branch, which other kinds fall through to.
     */
    override fun invoke(): Any? {
        return when (kind) {
            // The wrapped SwitchAction gets kind 4, so every value it receives is taken as a train
            // id and opens TrainDetailActivity.
            0 -> ExerciseListAdapter(SwitchAction(target as ExerciseListFragment, 4))
            1 -> (target as LoginDialog).dismiss()
            2 -> {
                // The layout is inflated with no parent and without attaching, so its root keeps
                // no parent layout params. Kinds 2 and 3 share this layout.
                val view = (target as ReportFragment).layoutInflater
                    .inflate(R.layout.aijkjcy_fragment_pulse_primary_index_list, null, false)
                    ?: throw NullPointerException("rootView")
                // The layout root must be a LinearLayout, or this cast throws ClassCastException.
                LinearRootBinding(view as LinearLayout)
            }
            3 -> {
                val view = (target as FeedbackFragment).layoutInflater
                    .inflate(R.layout.aijkjcy_fragment_pulse_primary_index_list, null, false)
                    ?: throw NullPointerException("rootView")
                LinearRootBinding(view as LinearLayout)
            }
            // 4 to 9, 13, 21, 25, 27, 28 and the kinds above: the libraries' own lazies and suppliers,
            // which they hold: Room (RoomDatabase, SharedSQLiteStatement, PassthroughConnectionPool),
            // sqlite-framework (FrameworkSQLiteOpenHelper), lifecycle (CoroutineLiveData,
            // SavedStateHandlesProvider), kotlin-stdlib (AbstractLongTimeSource), activity
            // (ComponentActivity) and kotlinx-serialization's descriptor lazies (its renamed
            // o.descriptors and o.items holders, as in DispatchLambda).
            // popUpTo the analyzing destination, inclusive, removes it from the back stack, so
            // Back from the report does not return to the analysis screen.
            10 -> (target as HealthAnalyzingFragment).findNavController().navigate(R.id.health_report_fragment, null, NavOptions.Builder().setPopUpTo(R.id.health_analyzing_fragment, true).build())
            // Each call returns a new controller tied to the owner. Attaching and restoring its
            // state are left to the caller.
            11 -> SavedStateRegistryController.create(target as SavedStateRegistryOwner)
            12 -> {
                val view = (target as BindingDialog).layoutInflater
                    .inflate(R.layout.aijkjcy_pay_layout_confirm_dialog, null, false)
                // Tracks the child being looked up so a missing one can be reported.
                var id = R.id.confirm_cancel_btn
                // The children are looked up in order: cancel, message, ok, divider, guideline.
                // The first one missing ends the chain while id still names it; for example, a
                // missing confirm_ok_btn puts that name in the exception below.
                val cancelButton = ViewBindings.findChildViewById<TextView>(view, id)
                if (cancelButton != null) {
                    id = R.id.confirm_message
                    val messageView = ViewBindings.findChildViewById<TextView>(view, id)
                    if (messageView != null) {
                        id = R.id.confirm_ok_btn
                        val okButton = ViewBindings.findChildViewById<TextView>(view, id)
                        if (okButton != null) {
                            id = R.id.divide1
                            val divider = ViewBindings.findChildViewById<View>(view, id)
                            if (divider != null) {
                                id = R.id.guideline
                                // The guideline is only checked for presence, because
                                // DialogBinding does not take it.
                                if (ViewBindings.findChildViewById<Guideline>(view, id) != null) {
                                    return DialogBinding(view as ConstraintLayout, cancelButton, messageView, okButton, divider)
                                }
                            }
                        }
                    }
                }
                // Only reached when some lookup returned null, and getResourceName turns the
                // stored id into a readable resource name.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            14 -> {
                val fragment = target as BloodOxygenMeasureFragment
                // The progress rises from 0 to 20000 over 20000 ms with a linear interpolator, so
                // it grows by 1 each millisecond. The animator is returned unstarted, so the
                // caller must start it. AnimatorEndListener gets the fragment so it can react when
                // the animation ends.
                ObjectAnimator.ofInt(fragment.binding.g as CircularProgressIndicator, "progress", 0, 20000).also {
                    it.duration = 20000L
                    it.interpolator = LinearInterpolator()
                    it.addListener(AnimatorEndListener(fragment))
                }
            }
            15 -> (target as SubExitDetainmentDialog).continuePayAfterLogin()
            // Each call makes a new dialog, and the target must implement SubProductsAction, since
            // it becomes the dialog's listener.
            16 -> PayFailDialog().also { it.listener = target as SubProductsAction }
            17 -> (target as SubRetainDialog).continuePayAfterLogin()
            18 -> (target as GuideLoginDialog).dismiss()
            19 -> (target as SubUnpaidRetainDialog).continuePayAfterLogin()
            // ViewModelProvider.get returns the activity's existing WebViewModel if one is already
            // stored, and creates one otherwise. The same holds for kinds 22 to 24.
            20 -> ViewModelProvider(target as WebViewActivity).get(WebViewModel::class.java)
            22 -> ViewModelProvider(target as CameraActivity).get(CameraViewModel::class.java)
            23 -> ViewModelProvider(target as CameraFoodActivity).get(CameraFoodViewModel::class.java)
            24 -> ViewModelProvider(target as CameraFoodRecordActivity).get(FoodRecordViewModel::class.java)
            else -> (target as ReviewRewardActivity).photoPickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
    }
}

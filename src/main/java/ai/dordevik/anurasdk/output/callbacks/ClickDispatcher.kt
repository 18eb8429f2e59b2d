/*
 * Routes click events from many screens through one View.OnClickListener. Each instance pairs an
 * integer kind with a target object, and onClick switches on that kind. It then casts the target
 * to the type that branch expects and either calls back, dismisses, finishes or navigates. Callers
 * must build it with a matching kind and target, because a wrong pairing only shows up as a
 * ClassCastException when the view is clicked. The secondary constructor fixes kind 24 for an
 * AddFoodDialog, and both fields stay fixed after construction.
 */
package ai.dordevik.anurasdk.output.callbacks

import ai.dordevik.anurasdk.output.frontcamera.MessageClickListener
import ai.dordevik.anurasdk.output.frontcamera.RealFrontCameraMeasureFragment
import ai.dordevik.anurasdk.output.dialog3.AddFoodDialog
import ai.dordevik.anurasdk.output.R2.ExerciseEditDialog
import ai.dordevik.anurasdk.output.dialog3.BindingDialog
import ai.dordevik.anurasdk.output.dialog3.MessageDialog
import ai.dordevik.anurasdk.output.guide.GuideOneFragment
import ai.dordevik.anurasdk.output.guide.GuideThreeFragment
import ai.dordevik.anurasdk.output.guide.GuideTwoFragment
import ai.dordevik.anurasdk.output.adapter.HealthIndexAdapter
import ai.dordevik.anurasdk.output.report.LoginClickListener
import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import ai.dordevik.anurasdk.output.dialog2.PulseMeasureIntroduceDialog
import ai.dordevik.anurasdk.output.patent.PatentBottomSheet
import ai.dordevik.anurasdk.output.dialog4.HealthTipsDialogFragment

import com.velsaren.monitor.MainActivity
import com.velsaren.monitor.R
import com.velsaren.monitor.exercise.area.fragment.ExerciseAreaDetailFragment
import com.velsaren.monitor.feature.bloodoxygen.ui.fragment.BloodOxygenHistoryFragment
import com.velsaren.monitor.feature.guide.ui.activity.GuideActivity
import com.velsaren.monitor.feature.measure.back.ui.fragment.HeartRateHistoryFragment
import com.velsaren.monitor.feature.measure.back.ui.fragment.MeasurePulseFragment
import com.base.subscribe.module.product.dialog.ForeverVipBuySuccessDialog
import com.base.subscribe.module.renewal.RenewalManagerActivity
import com.base.subscribe.module.renewal.frag.AutoRenewalFrag
import com.base.subscribe.module.renewal.frag.OpenRecordFrag
import com.base.subscribe.module.web.WebClientActivity
import com.base.subscribe.template.SubDefaultCancelRenewalDialog
import com.tools.pay.CancelSubscribeCoroutine
import com.tools.pay.PaySdk
import com.tools.pay.platform.PayWebActivity
import com.tools.pay.ui.SubInfoActivity
import com.tools.pay.ui.SubRecordActivity

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavDirections
import androidx.navigation.Navigation

/** Shared click listener; [kind] selects the action performed on [target]. */
internal class ClickDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : View.OnClickListener {
    // The listener is not kept; the click only dismisses the dialog when it is cancelable.
    constructor(
        dialog: AddFoodDialog,
        listener: LoginClickListener,
    ) : this(24, dialog)

    /**
     * Each branch casts the target itself, so a mismatched target fails only at click time. Kinds
     * with no branch of their own, such as 13, 27, any value above 28 or a negative one, fall into
     * the else branch and are treated as a RealFrontCameraMeasureFragment.
     */
    override fun onClick(view: View) {
        when (kind) {
            // Going through the activity's OnBackPressedDispatcher lets registered back callbacks
            // and the back stack handle the click instead of finishing outright. requireActivity
            // throws if the fragment is detached.
            0 -> (target as ExerciseAreaDetailFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            1 -> {
                // A null listener makes the click do nothing. A non-null one must be a
                // GuideActivity, or the cast throws.
                val listener = (target as GuideOneFragment).listener
                if (listener != null) {
                    (listener as GuideActivity).nextPage()
                }
            }
            2 -> {
                val listener = (target as GuideTwoFragment).listener
                if (listener != null) {
                    val activity = listener as GuideActivity
                    // Records the guide flag before leaving, so it is stored even though this
                    // activity finishes right after. apply writes the flag asynchronously.
                    val editor = PrefsHelper.sp.edit()
                    editor.putBoolean("show_guide_page", true)
                    editor.apply()
                    // The two branches differ only in the KEY_GO_TO_SUB_PAGE extra. For example, a
                    // non-VIP user reaches MainActivity with the extra set to true, and a VIP user
                    // with false.
                    if (PaySdk.isVip()) {
                        val intent = Intent(activity, MainActivity::class.java)
                        intent.putExtra("KEY_GO_TO_SUB_PAGE", false)
                        activity.startActivity(intent)
                    } else {
                        val intent = Intent(activity, MainActivity::class.java)
                        intent.putExtra("KEY_GO_TO_SUB_PAGE", true)
                        activity.startActivity(intent)
                    }
                    // Finishing takes the guide off the task's back stack, so pressing Back from
                    // MainActivity does not return to it.
                    activity.finish()
                }
            }
            3 -> {
                val listener = (target as GuideThreeFragment).listener
                if (listener != null) {
                    (listener as GuideActivity).nextPage()
                }
            }
            // dismissAllowingStateLoss lets the dialog close even after the host has saved its
            // state, where a plain dismiss would throw.
            4 -> {
                (target as ForeverVipBuySuccessDialog).dismissAllowingStateLoss()
            }
            5 -> {
                (target as RenewalManagerActivity).finish()
            }
            6 -> {
                // onItemClick is nullable, and when it is null the click does nothing.
                val onItemClick = (target as HealthIndexAdapter).onItemClick
                onItemClick?.invoke()
            }
            7 -> {
                // The target may be any FragmentActivity subclass. The clicked view is passed
                // along with it to the subscription helper.
                CancelSubscribeCoroutine.openHuaweiSubscription(target as FragmentActivity, view)
            }
            8 -> {
                (target as PatentBottomSheet).dismiss()
            }
            9 -> {
                // Kinds 9 and 10 call a static handler on the fragment's class, passing the
                // fragment instance and the clicked view.
                AutoRenewalFrag.onCancelClick(target as AutoRenewalFrag, view)
            }
            10 -> {
                OpenRecordFrag.onCancelClick(target as OpenRecordFrag, view)
            }
            11 -> {
                (target as WebClientActivity).finish()
            }
            12 -> {
                (target as PayWebActivity).finishResult(false)
            }
            // 13: media3's own PlayerControlView button click (androidx.media3.ui.PlayerControlView).
            14 -> {
                (target as SubDefaultCancelRenewalDialog).dismiss()
            }
            15 -> {
                (target as SubInfoActivity).onBackPressed()
            }
            16 -> {
                (target as SubRecordActivity).onBackPressed()
            }
            17 -> {
                // The NavController is looked up from the clicked view, so that view must sit
                // inside a NavHost. The target supplies both the destination and its arguments as
                // NavDirections.
                Navigation.findNavController(view).navigate(target as NavDirections)
            }
            18 -> {
                // Generic types are erased, so this cast fails only if the target is not a
                // one-argument function at all. The invoke result is discarded.
                @Suppress("UNCHECKED_CAST")
                // The item click of the subscribe SDK's multi-type list rows: the row's listener gets the view.
                (target as Function1<Any?, Any?>).invoke(view)
            }
            19 -> {
                val dialog = target as PulseMeasureIntroduceDialog
                dialog.dismiss()
            }
            20 -> {
                val fragment = target as HeartRateHistoryFragment
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            21 -> {
                val fragment = target as MeasurePulseFragment
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            22 -> {
                (target as AddFoodDialog).dismiss()
            }
            23 -> {
                val dialog = target as MessageDialog
                // Unlike kind 22, kinds 23 and 24 check the cancelable flag, so a dialog marked
                // non-cancelable stays open.
                if (dialog.cancelable) dialog.dismiss()
            }
            24 -> {
                // Kind 24 is the kind the secondary constructor selects.
                val dialog = target as AddFoodDialog
                if (dialog.cancelable) dialog.dismiss()
            }
            25 -> {
                val dialog = target as ExerciseEditDialog
                dialog.dismiss()
            }
            26 -> {
                val dialog = target as HealthTipsDialogFragment
                dialog.dismissAllowingStateLoss()
            }
            // 27: Material's own MaterialDatePicker header toggle (com.google.android.material.datepicker.MaterialDatePicker).
            28 -> {
                val fragment = target as BloodOxygenHistoryFragment
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            else -> {
                val fragment = target as RealFrontCameraMeasureFragment
                // requireContext throws if the fragment is no longer attached when the click
                // arrives.
                val context = fragment.requireContext()
                // A new BindingDialog is built and shown on each click, with its message and OK
                // text taken from the pulse-analysis cancel string resources.
                BindingDialog(context).apply {
                    // Touches outside the dialog do not close it, so the user has to act through
                    // its buttons.
                    setCanceledOnTouchOutside(false)
                    binding.messageText.text = fragment.getString(R.string.aijkjcy_pulse_measure_analysis_cancel_dialog_message)
                    binding.okButton.text = fragment.getString(R.string.aijkjcy_pulse_measure_analysis_cancel_dialog_ok)
                    // The dialog's callback is a MessageClickListener of kind 0 bound to the same
                    // fragment, which decides what the dialog's buttons do.
                    callback = MessageClickListener(fragment, 0)
                    show()
                }
            }
        }
    }
}

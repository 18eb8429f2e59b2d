/*
 * Handles the system back press for eight kinds of screen through one OnBackPressedCallback that
 * starts enabled. The constructor's kind picks a branch, and target is cast to that branch's
 * screen type, so the two must agree. A branch may finish the host activity, show a sheet or
 * dialog, change orientation, or turn the callback off and pass the press on. Some branches do
 * nothing when their screen's state forbids leaving.
 */
package ai.dordevik.anurasdk.output.backpress

import ai.dordevik.anurasdk.output.limit.MeasureLimitManager
import ai.dordevik.anurasdk.output.analytics2.HealthAnalytics
import ai.dordevik.anurasdk.output.login.LoginCallbackImpl
import ai.dordevik.anurasdk.output.feedback.LazyHolder
import ai.dordevik.anurasdk.output.fragment.FrontCameraMeasureFragment2
import ai.dordevik.anurasdk.output.frontcamera.RealFrontCameraMeasureFragment
import ai.dordevik.anurasdk.output.phonelogin.Logger2
import ai.dordevik.anurasdk.output.train.TrainFinishFragment
import ai.dordevik.anurasdk.output.trainexit.TrainExitDialog

import androidx.activity.OnBackPressedCallback

import com.velsaren.monitor.exercise.train.fragment.TrainVideoFragment
import com.velsaren.monitor.feature.pulse.front.report.ui.activity.PulseResultReportActivityNew
import com.velsaren.monitor.feature.pulse.front.report.ui.fragment.PulseResultReportFragmentNew
import com.base.subscribe.module.login.ALiLoginActivity
import com.base.subscribe.module.product.MultProductFragment
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.page.fragment.PlNoSmsFrag
import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag

/**
 * Back-press handler shared by several screens: [kind] selects the screen and
 * [target] is the screen instance the handler acts on.
 */
class BackPressCallback(val kind: Int, val target: Any) :
    OnBackPressedCallback(true) {
    /** The phone page's back (kind 4). */
    constructor(fragment: PlPhoneInputFrag) : this(4, fragment)

    /**
     * A target that does not match its kind's cast fails with ClassCastException. Every kind
     * outside 0 to 7 falls to the MultProductFragment branch, so kind 9 behaves like kind 8.
     */
    override fun handleOnBackPressed() {
        when (kind) {
            0 -> {
                val fragment = target as PulseResultReportFragmentNew
                // If the first test fails while a sheet tagged MeasureFeedbackBottomSheet is
                // already attached, the press is consumed and nothing else happens.
                if (fragment.viewModel.h) {
                    fragment.onUnlockButtonClick()
                } else if (fragment.childFragmentManager.findFragmentByTag("MeasureFeedbackBottomSheet") == null) {
                    val hostRoot = fragment.requireActivity() as? PulseResultReportActivityNew
                    // as? yields null under any other host activity, and that counts as not coming
                    // from a fresh measurement.
                    val fromFreshMeasure = hostRoot?.fromFreshMeasure ?: false
                    val hasPulseFace = fragment.pulseFace != null
                    val feedbackSubmitted = fragment.inlineFeedbackSubmitted
                    // Reads the stored flag key_exit_retain_sheet_shown, which is false when it
                    // was never written.
                    val retainSheetShown = LazyHolder.lazyValue.value.getBoolean(
                        "key_exit_retain_sheet_shown",
                        false
                    )
                    // Offer the feedback sheet once instead of leaving right after a fresh measurement.
                    if (fromFreshMeasure && !hasPulseFace && !feedbackSubmitted && !retainSheetShown) {
                        if (fragment.childFragmentManager.findFragmentByTag("MeasureFeedbackBottomSheet") == null) {
                            // The work is posted to the root view's queue, so ReportRunnable with
                            // kind 2 runs after this back event returns; binding must be non-null
                            // here.
                            fragment.binding!!.rootView.post(ReportRunnable(fragment, 2))
                        }
                    } else {
                        fragment.requireActivity().finish()
                    }
                }
            }

            1 -> (target as TrainFinishFragment).requireActivity().finish()

            2 -> {
                val fragment2 = target as TrainVideoFragment
                // Orientation 2 is the platform's landscape value: in landscape, back asks for
                // portrait (requestedOrientation 1) instead of leaving.
                if (fragment2.resources.configuration.orientation == 2) {
                    if (fragment2.resources.configuration.orientation == 2) {
                        fragment2.requireActivity().requestedOrientation = 1
                    } else {
                        fragment2.requireActivity().requestedOrientation = 0
                    }
                } else {
                    // In portrait, playback is paused before TrainExitDialog is shown, so the
                    // video does not keep running behind it.
                    if (fragment2.viewModel.playing.value == true) {
                        fragment2.viewModel.pause()
                    }
                    TrainExitDialog().show(fragment2.parentFragmentManager, "")
                }
            }

            3 -> {
                val fragment3 = target as RealFrontCameraMeasureFragment
                // While pending, the press is consumed with no action. Otherwise the callback
                // turns itself off before re-dispatching, so the dispatcher skips it and the next
                // handler or the activity's default back runs instead of this branch.
                if (!fragment3.pending) {
                    this.isEnabled = false
                    fragment3.requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }

            4 -> {
                Logger2.logError("PhoneLoginHelper", "inputPhone - handleOnBackPressed")
                // The page exit is reported only when a callback is registered; the activity
                // finishes either way.
                val callback = PhoneLoginHelper.mPlCallback
                if (callback != null) {
                    (callback as LoginCallbackImpl).onPageExit("sms_login")
                }
                (target as PlPhoneInputFrag).requireActivity().finish()
            }

            5 -> {
                Logger2.logError("PhoneLoginHelper", "inputPhone - handleOnBackPressed")
                // Same steps as kind 4, but for the no-SMS page; it is still logged and reported
                // as sms_login.
                val callback = PhoneLoginHelper.mPlCallback
                if (callback != null) {
                    (callback as LoginCallbackImpl).onPageExit("sms_login")
                }
                (target as PlNoSmsFrag).requireActivity().finish()
            }

            6 -> {
                val fragment4 = target as FrontCameraMeasureFragment2
                // On a first measurement the press is consumed. Otherwise the callback is
                // disabled, the back is reported with the daily maximum, and the activity
                // finishes.
                if (!fragment4.isFirstMeasure) {
                    this.isEnabled = false
                    HealthAnalytics.reportFaceScanBack(MeasureLimitManager.dailyMeasureMaxTimes)
                    fragment4.requireActivity().finish()
                }
            }

            7 -> {
                val activity = target as ALiLoginActivity
                // Result code 0 is the platform's cancelled result, which the caller receives
                // before the activity finishes.
                activity.setResult(0)
                activity.finish()
            }

            else -> {
                val mult = target as MultProductFragment
                // When closing is not allowed, the press is consumed. When it is allowed, the exit
                // dialog takes precedence over finishing, and a fragment with no activity does
                // nothing.
                if (mult.mIsCanClose) {
                    if (mult.isShowExitDetainmentDialog) {
                        mult.tryShowExitDialog()
                    } else {
                        val activity2 = mult.getActivity()
                        if (activity2 != null) {
                            activity2.finish()
                        }
                    }
                }
            }
        }
    }
}

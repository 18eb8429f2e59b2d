/*
 * Moves the user on from an analyzing screen when its animation ends, and kind picks which
 * fragment type is cast to. Kind 0 marks pulse measurement as ended, then opens the health report
 * or the profile sheet. Any other kind opens the blood oxygen report and finishes the activity.
 */
package ai.dordevik.anurasdk.output.measure

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.bloodoxygen.ui.fragment.BloodOxygenAnalyzingFragment
import com.velsaren.monitor.feature.measure.back.ui.fragment.HealthAnalyzingFragment
import ai.dordevik.anurasdk.output.bloodoxygen3.BloodOxygenViewModel
import ai.dordevik.anurasdk.output.codec2.BloodOxygenReportLauncher
import ai.dordevik.anurasdk.output.dialog2.UserProfileStep1Fragment
import ai.dordevik.anurasdk.output.callbacks2.SwitchSupplier
import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import ai.dordevik.anurasdk.output.pulse3.PulseViewModel
import ai.dordevik.anurasdk.output.trendmarker.ProcessingState

class HealthAnalyzingAnimationListener(
    val fragment: Fragment,
    val kind: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> {
                val frag = fragment as HealthAnalyzingFragment
                // Returning here means an animation that ends after the fragment left, or after
                // its view was released, posts and navigates nothing.
                if (!frag.isAdded || frag.binding == null) return
                (frag.viewModel.value as PulseViewModel).measureState.postValue(ProcessingState.END)
                // A complete profile goes straight to the report; otherwise the profile sheet is shown first.
                if (PrefsHelper.getSharedPrefs().getInt("user_gender", 0) != 0 &&
                    PrefsHelper.getSharedPrefs().getInt("user_age", 0) > 0 &&
                    PrefsHelper.getSharedPrefs().getInt("user_height", 0) > 0 &&
                    PrefsHelper.getSharedPrefs().getInt("user_weight", 0) > 0
                ) {
                    // This is reached only when gender is non-zero and age, height and weight are
                    // all above 0. A missing key reads as 0, so with no stored age the sheet is
                    // shown. Popping the analyzing destination inclusively keeps Back from the
                    // report from returning to it.
                    frag.findNavController().navigate(
                        R.id.health_report_fragment,
                        null as Bundle?,
                        NavOptions.Builder().setPopUpTo(R.id.health_analyzing_fragment, true).build()
                    )
                    return
                }
                val stateHolder = UserProfileStep1Fragment()
                // The holder is set before show, so the sheet already has it when it is created.
                stateHolder.stateHolder = SwitchSupplier(10, frag)
                stateHolder.show(frag.childFragmentManager, "UserProfileBottomSheet")
            }

            else -> {
                val frag = fragment as BloodOxygenAnalyzingFragment
                if (!frag.isAdded || frag.binding == null) return
                // With no result, no report opens and the activity stays open.
                val result = (frag.viewModel.value as BloodOxygenViewModel).result ?: return
                val isFirstTimeUser = result
                val context0 = frag.requireContext()
                BloodOxygenReportLauncher.startReportActivity(context0, isFirstTimeUser, System.currentTimeMillis())
                // Finishing after the launch keeps this activity from sitting beneath the report.
                frag.requireActivity().finish()
            }
        }
    }
}

/*
 * Handles clicks on the pulse guide screen by action code. Code 0 runs the activity's back
 * handling, and 1 and 2 show the instruction and introduction bottom sheets in the activity's
 * fragment manager. Any other code navigates to the pulse measurement screen.
 */
package ai.dordevik.anurasdk.output.measure

import android.os.Bundle
import android.view.View
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.measure.back.ui.fragment.MeasurePulseGuideFragment
import ai.dordevik.anurasdk.output.dialog2.PulseMeasureInstructionDialog
import ai.dordevik.anurasdk.output.dialog2.PulseMeasureIntroduceDialog

class MeasurePulseGuideClickListener(
    val fragment: MeasurePulseGuideFragment,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            1 -> {
                // With no activity, the return leaves onClick and shows no dialog, where
                // requireActivity would throw.
                PulseMeasureInstructionDialog().show(
                    fragment.getActivity()?.getSupportFragmentManager() ?: return,
                    "PulseMeasureInstructionBottomSheetDialogFragment"
                )
            }

            2 -> {
                PulseMeasureIntroduceDialog().show(
                    fragment.getActivity()?.getSupportFragmentManager() ?: return,
                    "PulseMeasureIntroduceBottomSheetDialogFragment"
                )
            }

            else -> {
                // The guide destination is popped inclusively, so Back from measurement skips the
                // guide.
                fragment.findNavController().navigate(
                    R.id.measure_pulse_fragment,
                    null as Bundle?,
                    NavOptions.Builder().setPopUpTo(R.id.measure_pulse_guide_fragment, true).build()
                )
            }
        }
    }
}

/*
 * Turns values from the measurement view model into changes on the measure screen, and kind
 * chooses which stream a given instance observes. Each call casts its value to the type that
 * stream carries, so an instance must be attached to the matching source. The state branch drives
 * the tips text, the guide GIF, the logo animator and the final navigation to the analyzing
 * screen.
 */
package ai.dordevik.anurasdk.output.bloodoxygen2

import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.bloodoxygen.ui.fragment.BloodOxygenMeasureFragment
import com.bumptech.glide.Glide
import ai.dordevik.anurasdk.output.trendmarker.ProcessingState

/**
 * kind 0: guide image top margin, kind 1: message text, any other kind: measure state.
 */
class MeasureStateObserver(
    val fragment: BloodOxygenMeasureFragment,
    val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val marginTop = value as Int
                val layoutParams = fragment.binding.f.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = marginTop
                // Assigning layoutParams back makes the view request a new layout; editing the
                // margin in place would not do that on its own.
                fragment.binding.f.layoutParams = layoutParams
            }

            1 -> {
                val message = value as String?
                (fragment.binding.h as android.widget.TextView).text = message
            }

            else -> {
                // A null value falls to the else branch along with any state not matched here, and
                // that branch shows the measure guide.
                when (value as ProcessingState?) {
                    ProcessingState.RUNNING -> {
                        fragment.binding.i.visibility = View.VISIBLE
                        (fragment.binding.h as android.widget.TextView).text =
                            fragment.getString(R.string.aijkjcy_blood_oxygen_measure_tips)
                        val requestBuilder = Glide.with(fragment).asGif()
                            .load(R.drawable.aijkjcy_pluse_measure_logo)
                        requestBuilder.into(fragment.binding.f as android.widget.ImageView)
                        // Resume keeps a paused animation's progress. Start is used only when the
                        // animation is neither paused nor running, so a running animation is not
                        // restarted.
                        when {
                            fragment.logoAnimator.isPaused -> fragment.logoAnimator.resume()
                            !fragment.logoAnimator.isRunning -> fragment.logoAnimator.start()
                        }
                    }
                    ProcessingState.FAILED -> {
                        fragment.binding.i.visibility = View.GONE
                        (fragment.binding.h as android.widget.TextView).text =
                            fragment.getString(R.string.aijkjcy_blood_oxygen_measure_failed)
                    }
                    ProcessingState.PAUSED -> {
                        fragment.showMeasureGuide()
                        when {
                            fragment.logoAnimator.isRunning -> fragment.logoAnimator.pause()
                        }
                    }
                    ProcessingState.END -> {
                        // Popping up to the measure fragment inclusively removes it from the back
                        // stack, so pressing back on the analyzing screen does not return here.
                        fragment.findNavController().navigate(
                            R.id.blood_oxygen_analyzing_fragment, null,
                            NavOptions.Builder()
                                .setPopUpTo(R.id.blood_oxygen_measure_fragment, true).build()
                        )
                    }
                    else -> fragment.showMeasureGuide()
                }
            }
        }
    }
}

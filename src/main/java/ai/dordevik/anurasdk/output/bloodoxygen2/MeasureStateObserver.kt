package ai.dordevik.anurasdk.output.bloodoxygen2

import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.bloodoxygen.ui.fragment.BloodOxygenMeasureFragment
import com.bumptech.glide.Glide
import ai.dordevik.anurasdk.output.measure.RunState

/**
 * kind 0: guide image top margin, kind 1: message text, any other kind: measure state.
 */
class MeasureStateObserver(
    val fragment: BloodOxygenMeasureFragment,
    val kind: Int,
) : (Any?) -> Unit {

    /**
     * The value is cast without a check, so a value of the wrong type for this kind throws
     * ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // A null value throws here, because Int is not nullable.
                val marginTop = value as Int
                val layoutParams = fragment.binding.guideImage.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = marginTop
                // Assigning the params back makes the view lay itself out again. Changing the
                // object alone does not.
                fragment.binding.guideImage.layoutParams = layoutParams
            }

            1 -> {
                // A null message clears the text.
                val message = value as String?
                fragment.binding.messageText.text = message
            }

            else -> {
                // A null state falls through to the else branch and shows the guide.
                when (value as RunState?) {
                    RunState.Analyzing -> {
                        fragment.binding.resultLayout.visibility = View.VISIBLE
                        fragment.binding.tipText.text =
                            fragment.getString(R.string.aijkjcy_blood_oxygen_measure_tips)
                        val requestBuilder = Glide.with(fragment).asGif()
                            .load(R.drawable.aijkjcy_pluse_measure_logo)
                        requestBuilder.into(fragment.binding.logoImage)
                        // Resumes a paused animator and starts a stopped one. One that is already
                        // running is left alone, so it never restarts.
                        when {
                            fragment.logoAnimator.isPaused -> fragment.logoAnimator.resume()
                            !fragment.logoAnimator.isRunning -> fragment.logoAnimator.start()
                        }
                    }
                    RunState.Failed -> {
                        fragment.binding.resultLayout.visibility = View.GONE
                        fragment.binding.tipText.text =
                            fragment.getString(R.string.aijkjcy_blood_oxygen_measure_failed)
                    }
                    RunState.Measuring -> {
                        fragment.showMeasureGuide()
                        when {
                            fragment.logoAnimator.isRunning -> fragment.logoAnimator.pause()
                        }
                    }
                    RunState.Success -> {
                        // Popping the measure fragment inclusively takes it off the back stack, so
                        // Back from the analyzing screen does not return here.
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

/*
 * Applies one kind of UI update to MeasurePulseFragment, with the kind fixed at construction and
 * the payload passed to invoke: 0 sets a top margin, 1 sets a title, 2 animates progress, and any
 * other kind reacts to a ProcessingState. Each branch casts the payload to the type it expects, so
 * a payload of another type throws. Progress animations share the fragment's animator field, which
 * each new animation cancels and replaces.
 */
package ai.dordevik.anurasdk.output.measure

import android.animation.ObjectAnimator
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.view.animation.DecelerateInterpolator

import androidx.navigation.fragment.findNavController
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.progressindicator.CircularProgressIndicator

import com.velsaren.monitor.R
import com.velsaren.monitor.feature.measure.back.ui.fragment.MeasurePulseFragment
import com.bumptech.glide.Glide

class PulseMeasureUiLambda(private val fragment: MeasurePulseFragment, private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        kotlin.Unit.apply {
            when (kind) {
                0 -> {
                    val topMargin = p1 as Int
                    // Reassigning the params rather than only mutating them makes the view request
                    // a new layout with the changed margin.
                    val params = fragment.binding.e.layoutParams as ViewGroup.MarginLayoutParams
                    params.topMargin = topMargin
                    fragment.binding.e.layoutParams = params
                    return@apply
                }
                1 -> {
                    val title = p1 as String
                    (fragment.binding.j as TextView).text = title
                    return@apply
                }
                2 -> {
                    // The fraction is scaled to thousandths, truncated and clamped, so 0.4567f
                    // gives 456, 1.2f gives 1200 and then 1000, and any negative value gives 0.
                    val coercedProgress = ((p1 as Float) * 1000).toInt().coerceIn(0,
                        1000)
                    // Cancelling first stops two animators from driving progress at once; the new
                    // one starts from whatever value the cancelled one left.
                    fragment.animator?.cancel()
                    val currentProgress = (fragment.binding.f as CircularProgressIndicator).progress
                    // The animation runs for 800 ms and decelerates as it nears the target.
                    val animator = ObjectAnimator.ofInt(fragment.binding.f, "progress", currentProgress, coercedProgress).apply {
                        duration = 800
                        interpolator = DecelerateInterpolator()
                    }
                    animator.start()
                    fragment.animator = animator
                    return@apply
                }
                else -> {
                    val state = p1 as ai.dordevik.anurasdk.output.trendmarker.ProcessingState?
                    when (if (state == null) -1 else MeasureStateWhenMappings.`$EnumSwitchMapping$0`[state.ordinal]) {
                        1 -> fragment.showGuide()
                        2 -> {
                            (fragment.binding.i as ConstraintLayout).visibility = android.view.View.GONE
                            (fragment.binding.g as TextView).text = fragment.resources.getString(R.string.aijkjcy_pulse_measure_detecting_tips)
                            Glide.with(fragment).asGif().load(R.drawable.aijkjcy_pluse_measure_guide_logo).into(fragment.binding.e as ImageView)
                        }
                        3 -> {
                            (fragment.binding.i as ConstraintLayout).visibility = android.view.View.VISIBLE
                            (fragment.binding.g as TextView).text = fragment.resources.getString(R.string.aijkjcy_pulse_measure_tips)
                            Glide.with(fragment).asGif().load(R.drawable.aijkjcy_pluse_measure_logo).into(fragment.binding.e as ImageView)
                            Glide.with(fragment).asGif().load(R.drawable.aijkjcy_pluse_measure_heart).into(fragment.binding.h as ImageView)
                        }
                        4 -> fragment.showGuide()
                        5 -> {
                            // Popping up to and including the pulse screen removes it from the
                            // back stack, so going back from the analyzing screen skips the
                            // measurement; branch 6 navigates the same way.
                            val navOptions = androidx.navigation.NavOptions.Builder().setPopUpTo(R.id.measure_pulse_fragment, true).build()
                            fragment.findNavController().navigate(R.id.health_analyzing_fragment, null, navOptions)
                        }
                        6 -> {
                            val navOptions = androidx.navigation.NavOptions.Builder().setPopUpTo(R.id.measure_pulse_fragment, true).build()
                            fragment.findNavController().navigate(R.id.health_analyzing_fragment, null, navOptions)
                        }
                        7 -> {
                            (fragment.binding.i as ConstraintLayout).visibility = android.view.View.GONE
                            (fragment.binding.g as TextView).text = fragment.resources.getString(R.string.aijkjcy_pulse_measure_failed_tips)
                            Glide.with(fragment).asGif().load(R.drawable.aijkjcy_pluse_measure_guide_logo).into(fragment.binding.e as ImageView)
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                    return@apply
                }
            }
        }
    }
}

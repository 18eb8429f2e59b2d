/*
 * Shows an "analyzing" screen whose progress bar animates from 0 to 1000 over three seconds.
 * onCreateView checks that five required child views exist and wraps the root and progress bar in
 * a ProgressBinding. onViewCreated then relies on that binding to build and start the animator.
 * Animation events go to a HealthAnalyzingAnimationListener that is given this fragment.
 * onDestroyView cancels the animator and clears both references, so the binding and animator exist
 * only while the view does.
 */
package com.velsaren.monitor.feature.measure.back.ui.fragment

import ai.dordevik.anurasdk.output.measure.HealthAnalyzingAnimationListener
import ai.dordevik.anurasdk.output.binding.ProgressBinding
import ai.dordevik.anurasdk.output.pulse3.PulseViewModel
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R
import com.airbnb.lottie.LottieAnimationView

class HealthAnalyzingFragment : Fragment() {

    /**
     * Holds the Lazy returned by activityViewModels instead of delegating to it, so the
     * activity-scoped PulseViewModel is obtained only when value is read.
     */
    val viewModel = activityViewModels<PulseViewModel>()

    /**
     * Non-null only between onCreateView and onDestroyView; onViewCreated dereferences it with !!,
     * relying on that order.
     */
    var binding: ProgressBinding? = null

    /**
     * Kept so onDestroyView can cancel an animation that is still running when the view is torn
     * down.
     */
    private var animator: ObjectAnimator? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_health_analyzing, container, false)
        // Every required child view must exist; otherwise report the missing id
        var id = R.id.analyzing_progress
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, id)
        if (progressBar != null) {
            id = R.id.analyzing_subtitle
            if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                id = R.id.analyzing_title
                if (ViewBindings.findChildViewById<AppCompatTextView>(view, id) != null) {
                    id = R.id.analyzing_warning
                    if (ViewBindings.findChildViewById<AppCompatTextView>(view, id) != null) {
                        id = R.id.lottie_analyzing
                        if (ViewBindings.findChildViewById<LottieAnimationView>(view, id) != null) {
                            val root = view as ConstraintLayout
                            binding = ProgressBinding(root, progressBar, 1)
                            return root
                        }
                    }
                }
            }
        }
        // id still holds the last id tried, so the message names the first required view that was
        // not found.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        // Cancelling stops further progress updates on the view being destroyed; Android's cancel
        // also fires the listener's cancel and end callbacks.
        animator?.cancel()
        animator = null

        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.progressBar.run {
            // Drives setProgress through the "progress" property; with
            // AccelerateDecelerateInterpolator the curve is symmetric, so at 1500 ms of the 3000
            // ms the value is 500.
            animator = ObjectAnimator.ofInt(this, "progress", 0, 1000).apply {
                duration = 3000
                interpolator = AccelerateDecelerateInterpolator()
                addListener(HealthAnalyzingAnimationListener(this@HealthAnalyzingFragment, 0))
                start()
            }
        }
    }
}

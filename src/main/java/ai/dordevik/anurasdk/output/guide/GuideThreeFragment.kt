/*
 * Shows one guide page in the same way as its sibling pages: it inflates this page's layout,
 * verifies the required children, binds the root and forwards report-button clicks to the host.
 * The lifecycle order onAttach, then onCreateView, then onViewCreated supplies the listener and
 * binding before the click handler is attached.
 */
package ai.dordevik.anurasdk.output.guide

import ai.dordevik.anurasdk.output.binding.PulseReportButtonBinding
import ai.dordevik.anurasdk.output.listener.GuideListener

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R
import com.airbnb.lottie.LottieAnimationView

class GuideThreeFragment : Fragment() {

    lateinit var binding: PulseReportButtonBinding

    /**
     * Set only when the attaching Context is a GuideListener; otherwise it stays null and the
     * click handler does nothing.
     */
    var listener: GuideListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is GuideListener) {
            listener = context as GuideListener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached to container here; the fragment manager adds the returned root later.
        val root: View = inflater.inflate(R.layout.aijkjcy_fragment_guide_three, container, false)
        // Every view of the layout is required; the first missing one is reported.
        var id = R.id.guide_content
        if (ViewBindings.findChildViewById<TextView>(root, id) != null) {
            id = R.id.guide_img
            if (ViewBindings.findChildViewById<LottieAnimationView>(root, id) != null) {
                id = R.id.guide_next
                // Of the four checked views, only this one is kept and passed on to the binding;
                // the other three are looked up only to confirm they are present.
                val guideNext = ViewBindings.findChildViewById<TextView>(root, id)
                if (guideNext != null) {
                    id = R.id.guide_title
                    if (ViewBindings.findChildViewById<TextView>(root, id) != null) {
                        // Throws ClassCastException if the layout's root is not a
                        // ConstraintLayout.
                        val layout = root as ConstraintLayout
                        binding = PulseReportButtonBinding(layout, guideNext, 2)
                        return layout
                    }
                }
            }
        }
        // Names the id that failed the lookup, for example guide_title when the first three views
        // are present but that one is absent.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Relies on binding being assigned; that only happens when all four lookups succeed.
        binding.reportButton.setOnClickListener {
            listener?.next(this@GuideThreeFragment)
        }
    }
}

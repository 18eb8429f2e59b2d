/*
 * Shows the result of a pulse measurement read from the activity-scoped PulseViewModel.
 * onCreateView checks twelve required child views and keeps seven of them, with the root, in a
 * MeasureProgressBinding. onViewCreated writes the pulse value, picks a zone title and description
 * from the pulse's share of an estimated maximum heart rate, and sets an arc gauge from the same
 * share. It also copies SelfTestLiveData.top into the root's top padding, makes iconView and
 * titleText finish the activity, and loads a heart image with Glide.
 */
package com.velsaren.monitor.feature.measure.back.ui.fragment

import ai.dordevik.anurasdk.output.binding.MeasureProgressBinding
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.pulse3.PulseViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.measure.back.ui.view.ArcProgressBar
import com.bumptech.glide.Glide
import kotlin.math.ceil
import kotlin.math.min

class MeasureFinishFragment : Fragment() {

    private val viewModel by activityViewModels<PulseViewModel>()

    /**
     * Assigned in onCreateView; onViewCreated reads it with no initialization check, relying on
     * onCreateView running first.
     */
    private lateinit var binding: MeasureProgressBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.aijkjcy_fragment_measure_finish, container, false)
        // Every required child view must exist; otherwise report the missing id
        var id = R.id.back
        val backView = ViewBindings.findChildViewById<ImageView>(view, id)
        if (backView != null) {
            id = R.id.confirm
            val confirmView = ViewBindings.findChildViewById<TextView>(view, id)
            if (confirmView != null) {
                id = R.id.heart_table
                val heartTable = ViewBindings.findChildViewById<ArcProgressBar>(view, id)
                if (heartTable != null) {
                    id = R.id.measure_warning
                    if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                        id = R.id.pulse_icon
                        val pulseIcon = ViewBindings.findChildViewById<ImageView>(view, id)
                        if (pulseIcon != null) {
                            id = R.id.pulse_num
                            val pulseNum = ViewBindings.findChildViewById<TextView>(view, id)
                            if (pulseNum != null) {
                                id = R.id.pulse_status
                                val pulseStatus = ViewBindings.findChildViewById<TextView>(view, id)
                                if (pulseStatus != null) {
                                    id = R.id.pulse_tips
                                    val pulseTips = ViewBindings.findChildViewById<TextView>(view, id)
                                    if (pulseTips != null) {
                                        id = R.id.pulse_unit
                                        if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                            id = R.id.status_group_1
                                            if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                                                id = R.id.status_group_2
                                                if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                                                    id = R.id.status_title
                                                    if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                                        val root = view as ConstraintLayout
                                                        binding = MeasureProgressBinding(
                                                            root, backView, confirmView, heartTable,
                                                            pulseIcon, pulseNum, pulseStatus, pulseTips
                                                        )
                                                        return root
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the last id tried, so the message names the first required view that is
        // missing.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The whole block runs only when pulse is non-null; otherwise the texts and gauge keep
        // whatever the layout gives them.
        viewModel.pulse?.run {

            val pulse = pulse
            (binding.footerView as TextView).text = "$pulse"

            // Estimated maximum heart rate for an age of 30
            val max = ceil(205.8 - 30 * 0.685).toInt()
            // max is ceil(205.8 - 20.55) = ceil(185.25) = 186. A pulse of 93 gives 0.5 and a pulse
            // of 72 gives about 0.387. A pulse of 200 gives about 1.075, which is capped to 0.99.
            val part = min(pulse.toFloat() / max, 0.99f)
            // Bands on scale are: below 0.5 resting, 0.5 to 0.6 warm-up, 0.6 to 0.7 fat burning,
            // 0.7 to 0.8 glycogen, 0.8 to 0.9 anaerobic, and the limit zone otherwise. Each lower
            // bound is inclusive, so 93 bpm (0.5) counts as warm-up. The gauge below uses (part -
            // 0.4) * 1000, so 0.5 gives 100 and the 0.99 cap gives about 590.
            val scale = part.toDouble()
            (binding.detailView as TextView).text = if (scale < 0.5) {
                getString(R.string.aijkjcy_pulse_status_resting_content)
            } else if (scale < 0.6) {
                getString(R.string.aijkjcy_pulse_status_warm_up_content)
            } else if (scale < 0.7) {
                getString(R.string.aijkjcy_pulse_status_fat_burning_content)
            } else if (scale < 0.8) {
                getString(R.string.aijkjcy_pulse_status_glycogen_content)
            } else if (scale < 0.9) {
                getString(R.string.aijkjcy_pulse_status_anaerobic_content)
            } else {
                getString(R.string.aijkjcy_pulse_status_limit_content)
            }
            (binding.tertiaryView as TextView).text = if (scale < 0.5) {
                // Uses the same bands as the description above, so the title and the description
                // always name the same zone.
                getString(R.string.aijkjcy_pulse_status_resting)
            } else if (scale < 0.6) {
                getString(R.string.aijkjcy_pulse_status_warm_up)
            } else if (scale < 0.7) {
                getString(R.string.aijkjcy_pulse_status_fat_burning)
            } else if (scale < 0.8) {
                getString(R.string.aijkjcy_pulse_status_glycogen)
            } else if (scale < 0.9) {
                getString(R.string.aijkjcy_pulse_status_anaerobic)
            } else {
                getString(R.string.aijkjcy_pulse_status_limit)
            }

            (binding.primaryView as ArcProgressBar).progress = (part - 0.4f) * 1000

        }
        // Each value from SelfTestLiveData.top replaces only the root's top padding, keeping the
        // left, right and bottom padding. The observer is tied to viewLifecycleOwner, so it ends
        // with the view.
        SelfTestLiveData.top.observe(viewLifecycleOwner) { view.setPadding(view.paddingLeft, it, view.paddingRight, view.paddingBottom) }

        binding.run {

            (iconView as ImageView).setOnClickListener { requireActivity().finish() }
            // Both iconView and titleText close the whole activity, not just this fragment.
            titleText.setOnClickListener { requireActivity().finish() }

            // Glide.with(fragment) binds the load to this fragment's lifecycle, so Glide pauses or
            // clears the request when the fragment stops or is destroyed.
            Glide.with(this@MeasureFinishFragment).load(R.drawable.aijkjcy_ic_rppg_measure_heart)
                .into(secondaryView as ImageView)
        }
    }
}

/*
 * Shows the pulse measurement guide. onCreateView binds the layout by hand and throws an exception
 * naming the first missing view. onViewCreated then pads the top by each value
 * SelfTestLiveData.top emits, loads the guide logo and attaches click listeners to four views.
 * Each listener is a MeasurePulseGuideClickListener holding this fragment and an index from 0 to
 * 3.
 */
package com.velsaren.monitor.feature.measure.back.ui.fragment

import ai.dordevik.anurasdk.output.V7.PulseGuideBinding
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.measure.MeasurePulseGuideClickListener

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R
import com.bumptech.glide.Glide

class MeasurePulseGuideFragment : Fragment() {
    /**
     * Set only after every required view is found; onViewCreated reads it, so it depends on
     * onCreateView having returned normally.
     */
    lateinit var binding: PulseGuideBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Bind the layout's views by hand; the first missing one is reported by its resource name.
        val view = inflater.inflate(R.layout.aijkjcy_fragment_measure_pulse_guide, container, false)
        // id tracks the ID being checked, so the exception at the end names whichever view was
        // missing.
        var id = R.id.back
        val back = ViewBindings.findChildViewById<ImageView>(view, id)
        if (back != null) {
            id = R.id.ins
            val ins = ViewBindings.findChildViewById<ImageView>(view, id)
            if (ins != null) {
                id = R.id.measure_continue
                val measureContinue = ViewBindings.findChildViewById<TextView>(view, id)
                if (measureContinue != null) {
                    id = R.id.measure_how
                    val measureHow = ViewBindings.findChildViewById<TextView>(view, id)
                    if (measureHow != null) {
                        id = R.id.measure_logo
                        val measureLogo = ViewBindings.findChildViewById<ImageView>(view, id)
                        if (measureLogo != null) {
                            id = R.id.measure_tips
                            // measure_tips and title are checked for presence but not kept in the
                            // binding.
                            if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                id = R.id.space
                                val space = ViewBindings.findChildViewById<Space>(view, id)
                                if (space != null) {
                                    id = R.id.title
                                    if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                        // The inflated root must be a ConstraintLayout, or this
                                        // cast throws ClassCastException.
                                        val root = view as ConstraintLayout
                                        binding = PulseGuideBinding(root, back, ins, measureContinue, measureHow, measureLogo, space, 2)
                                        return root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; the message carries the full resource name of that
        // ID.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Replaces only the top padding with the emitted value and keeps left, right and bottom;
        // an emission of 48 sets the top padding to 48 pixels. The observer stops when the view is
        // destroyed.
        SelfTestLiveData.top.observe(viewLifecycleOwner) { view.setPadding(view.paddingLeft, it, view.paddingRight, view.paddingBottom) }

        // Glide.with(this) ties the request to this fragment's lifecycle, so the load does not
        // outlive it.
        Glide.with(this).load(R.drawable.aijkjcy_pluse_measure_guide_logo).into(binding.g as ImageView)
        (binding.c as ImageView).setOnClickListener(MeasurePulseGuideClickListener(this, 0))

        (binding.d as ImageView).setOnClickListener(MeasurePulseGuideClickListener(this, 1))
        (binding.f as TextView).setOnClickListener(MeasurePulseGuideClickListener(this, 2))
        (binding.e as TextView).setOnClickListener(MeasurePulseGuideClickListener(this, 3))

    }
}

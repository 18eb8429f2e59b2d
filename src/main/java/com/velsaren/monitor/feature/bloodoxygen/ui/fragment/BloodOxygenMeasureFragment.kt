/*
 * Hosts the blood-oxygen measuring screen: it inflates the layout, checks that each required child
 * view exists and packs those views into a binding object. In onViewCreated it either starts
 * camera measurement through the activity-scoped view model or asks for camera permission first.
 * The view model reports back through LiveData: an oxygen text, a measure state handled by a
 * MeasureStateObserver, and a progress count that drives the circular indicator. The binding and
 * the permission dialog are lateinit and set in onCreateView, so onViewCreated, the lazy animator
 * and showMeasureGuide all rely on onCreateView having run first.
 */
package com.velsaren.monitor.feature.bloodoxygen.ui.fragment

import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.bloodoxygen2.CameraPermissionCallbacks
import ai.dordevik.anurasdk.output.bloodoxygen2.ClickListener
import ai.dordevik.anurasdk.output.bloodoxygen2.MeasureStateObserver
import ai.dordevik.anurasdk.output.bloodoxygen3.BloodOxygenViewModel
import ai.dordevik.anurasdk.output.dialog3.PermissionExpDialog
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import com.permissionx.guolindev.PermissionX

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraActivity
import com.bumptech.glide.Glide
import com.google.android.material.progressindicator.CircularProgressIndicator

class BloodOxygenMeasureFragment : Fragment() {
    /**
     * Assigned only at the end of onCreateView, once every looked-up view is present; because it
     * is lateinit, reading it earlier throws.
     */
    lateinit var binding: ai.dordevik.anurasdk.output.W5.PulseMeasureBinding
    lateinit var permissionExpDialog: PermissionExpDialog
    /**
     * Scoped to the activity, so other fragments of the same activity share this instance and its
     * LiveData.
     */
    val viewModel by activityViewModels<BloodOxygenViewModel>()
    /**
     * Built on first access, which needs binding to be set already. It moves the cast ImageView
     * between -10 and 10 pixels on the Y axis, 1000 ms per leg, reversing direction and repeating
     * until cancelled.
     */
    val logoAnimator by lazy {
        ObjectAnimator.ofFloat(binding.f as ImageView, View.TRANSLATION_Y, -10f, 10f).apply {
            duration = 1000
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }
    }

    /**
     * Switches the screen to its guide state: hides the ConstraintLayout, swaps in the guide tip
     * text and plays the guide drawable as an animated GIF in the same ImageView the animator
     * moves.
     */
    fun showMeasureGuide() {
        (binding.i as ConstraintLayout).visibility = View.GONE
        (binding.h as AppCompatTextView).text = getString(R.string.aijkjcy_blood_oxygen_measure_guide_tips)
        // Glide.with(this) ties the image request to this fragment's lifecycle.
        Glide.with(this)
            .asGif()
            .load(R.drawable.aijkjcy_pluse_measure_guide_logo)
            .into(binding.f as ImageView)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Created before the views so that it exists whenever onViewCreated has to show the camera
        // explanation.
        permissionExpDialog = PermissionExpDialog(requireActivity())
        val view = inflater.inflate(R.layout.fragment_blood_oxygen_measure, container, false)
        // Bind every required child view; the id of the first missing one is reported
        var id = R.id.back
        val back = ViewBindings.findChildViewById<ImageView>(view, id)
        if (back != null) {
            id = R.id.camera
            val camera = ViewBindings.findChildViewById<PreviewView>(view, id)
            if (camera != null) {
                id = R.id.iv_finger
                // iv_finger, measure_warning, page_title, spo2_icon and spo2_unit are only checked
                // for presence; their views are not passed into the binding.
                if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
                    id = R.id.manual_add
                    val manualAdd = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                    if (manualAdd != null) {
                        id = R.id.measure_logo
                        val measureLogo = ViewBindings.findChildViewById<ImageView>(view, id)
                        if (measureLogo != null) {
                            id = R.id.measure_progress
                            val measureProgress = ViewBindings.findChildViewById<CircularProgressIndicator>(view, id)
                            if (measureProgress != null) {
                                id = R.id.measure_tips
                                val measureTips = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                if (measureTips != null) {
                                    id = R.id.measure_warning
                                    if (ViewBindings.findChildViewById<AppCompatTextView>(view, id) != null) {
                                        id = R.id.page_title
                                        if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                            id = R.id.spo2_icon
                                            if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
                                                id = R.id.spo2_layout
                                                val spo2Layout = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                                                if (spo2Layout != null) {
                                                    id = R.id.spo2_num
                                                    val spo2Num = ViewBindings.findChildViewById<TextView>(view, id)
                                                    if (spo2Num != null) {
                                                        id = R.id.spo2_unit
                                                        if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                                            // Reaching here means all thirteen lookups
                                                            // succeeded. The root is cast to ConstraintLayout,
                                                            // which throws ClassCastException if the layout root
                                                            // is another type.
                                                            val root = view as ConstraintLayout
                                                            binding = ai.dordevik.anurasdk.output.W5.PulseMeasureBinding(root, back,
                                                                camera, manualAdd, measureLogo, measureProgress,
                                                                measureTips, spo2Layout, spo2Num, 9)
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
        }
        // Reached only when a lookup returned null, and id still holds that view's id. For
        // example, a layout without spo2_num is reported by spo2_num's resource name.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logged each time the view is created, not once per fragment instance.
        AnalyticsEvents.logEvent("event_bo_measure_page_show", null)

        // The status-bar inset pads the screen's top.
        SelfTestLiveData.top.observe(viewLifecycleOwner) { view.setPadding(0, it, 0, 0) }

        // If camera permission is already held, measuring starts at once with the PreviewView's
        // surface provider. Otherwise the explanation dialog is shown and PermissionX requests
        // CameraActivity's permission list, with CameraPermissionCallbacks handling the rationale,
        // the settings redirect and the result.
        val permission = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
        if (permission == PackageManager.PERMISSION_GRANTED) {
            viewModel.start(requireActivity(), (binding.d as PreviewView).surfaceProvider)
        } else {
            permissionExpDialog.showTitleAndContent(getString(R.string.aijkjcy_permission_camera_exp_title),getString(R.string.aijkjcy_permission_camera_exp_pulse_content))
            PermissionX.init(this).permissions(*CameraActivity.cameraPermissions)
                .onExplainRequestReason(CameraPermissionCallbacks(this))
                .onForwardToSettings(CameraPermissionCallbacks(this))
                .request(CameraPermissionCallbacks(this))
        }
        (binding.g as CircularProgressIndicator).max = 20000
        // These observers use viewLifecycleOwner, so they detach when this view is destroyed and
        // are added afresh when it is recreated.
        viewModel.oxygenText.observe(viewLifecycleOwner) { text -> (binding.j as TextView).text = text }
        viewModel.stateLive.observe(viewLifecycleOwner, MeasureStateObserver(this, 2))
        // Progress counts the measured seconds; the ring's 0..20000 scale is in milliseconds, so
        // 10 s fills half of it, and the change is animated.
        viewModel.progressLive.observe(viewLifecycleOwner) { progress ->
            (binding.g as CircularProgressIndicator).setProgressCompat(progress * 1000, true)
        }
        (binding.c_3 as ImageView).setOnClickListener(ClickListener(this, 0))
        (binding.e as ConstraintLayout).setOnClickListener(ClickListener(this, 1))
    }
}

/*
 * Runs the pulse measurement screen. onCreateView inflates and binds the layout by hand, then
 * onViewCreated either starts the camera through the activity-scoped PulseViewModel or, when
 * camera permission is missing, shows an explanation dialog and asks for permission through
 * PermissionX. Display text, progress and measure state from the view model, plus
 * SelfTestLiveData.top, reach the UI through observers bound to the view lifecycle. onCreateView
 * must run first, because it creates the dialog and assigns binding, and every later step reads
 * them.
 */
package com.velsaren.monitor.feature.measure.back.ui.fragment

import ai.dordevik.anurasdk.output.callbacks.ClickDispatcher

import ai.dordevik.anurasdk.output.W5.PulseMeasureBinding
import ai.dordevik.anurasdk.output.callbacks.LiveDataObserver
import ai.dordevik.anurasdk.output.dialog3.PermissionExpDialog
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.measure.PulseMeasureUiLambda
import ai.dordevik.anurasdk.output.measure.PulsePermissionCallbacks
import ai.dordevik.anurasdk.output.pulse3.PulseViewModel
import com.permissionx.guolindev.PermissionX

import android.Manifest
import android.animation.ObjectAnimator
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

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

class MeasurePulseFragment : Fragment() {

    /**
     * Assigned only when onCreateView finds every required view; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: PulseMeasureBinding

    /**
     * Scoped to the host activity, so any fragment of that activity asking for PulseViewModel gets
     * this same instance and its LiveData.
     */
    val viewModel: PulseViewModel by activityViewModels()

    /**
     * Rebuilt on every onCreateView from the host activity, so a recreated view gets a fresh
     * dialog.
     */
    lateinit var permissionExpDialog: PermissionExpDialog

    /**
     * Nullable so onDestroyView can cancel any running animation and leave no reference behind for
     * the next view.
     */
    var animator: ObjectAnimator? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        permissionExpDialog = PermissionExpDialog(requireActivity())

        // Bind the layout's views by hand; the first missing one is reported by its resource name.
        val view = inflater.inflate(R.layout.aijkjcy_fragment_measure_pulse, container, false)
        // id always holds the ID being looked up, so when a lookup returns null the exception at
        // the end names that view.
        var id = R.id.back
        val back = ViewBindings.findChildViewById<ImageView>(view, id)
        if (back != null) {
            id = R.id.camera
            val camera = ViewBindings.findChildViewById<PreviewView>(view, id)
            if (camera != null) {
                id = R.id.measure_logo
                val measureLogo = ViewBindings.findChildViewById<ImageView>(view, id)
                if (measureLogo != null) {
                    id = R.id.measure_progress
                    val measureProgress = ViewBindings.findChildViewById<CircularProgressIndicator>(view, id)
                    if (measureProgress != null) {
                        id = R.id.measure_tips
                        val measureTips = ViewBindings.findChildViewById<TextView>(view, id)
                        if (measureTips != null) {
                            id = R.id.measure_warning
                            // measure_warning and pulse_unit are only checked for presence;
                            // neither is passed to the binding.
                            if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                id = R.id.pulse_icon
                                val pulseIcon = ViewBindings.findChildViewById<ImageView>(view, id)
                                if (pulseIcon != null) {
                                    id = R.id.pulse_layout
                                    val pulseLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                                    if (pulseLayout != null) {
                                        id = R.id.pulse_num
                                        val pulseNum = ViewBindings.findChildViewById<TextView>(view, id)
                                        if (pulseNum != null) {
                                            id = R.id.pulse_unit
                                            if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                                // The inflated root must itself be a
                                                // ConstraintLayout, or this cast throws
                                                // ClassCastException.
                                                val root = view as ConstraintLayout
                                                binding = PulseMeasureBinding(
                                                    root, back, camera, measureLogo, measureProgress, measureTips,
                                                    pulseIcon, pulseLayout, pulseNum, 5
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
        // Reached only when a lookup failed; getResourceName yields a full name of the form
        // package:id/pulse_num.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onDestroyView() {
        // Cancelled before super so no animation outlives the destroyed view.
        animator?.cancel()
        animator = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner detaches this and the later observers when the view is
        // destroyed; a recreated view subscribes again, and LiveData delivers it the latest value.
        SelfTestLiveData.top.observe(viewLifecycleOwner, LiveDataObserver(14, PulseMeasureUiLambda(this, 0)))

        // With CAMERA already granted the camera starts at once; otherwise the explanation dialog
        // is shown first, and then PermissionX asks for every permission in
        // CameraActivity.cameraPermissions.
        if (ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Hands the activity and the surface provider of the PreviewView cast from the binding
            // to the view model, so frames render into this screen.
            viewModel.startCamera(requireActivity(), (binding.d as PreviewView).surfaceProvider)
        } else {
            val title = getString(R.string.aijkjcy_permission_camera_exp_title)
            val content = getString(R.string.aijkjcy_permission_camera_exp_pulse_content)
            permissionExpDialog.showTitleAndContent(title, content)
            val request = PermissionX.init(this).permissions(*CameraActivity.cameraPermissions)
            // The same PulsePermissionCallbacks type is built three times, as explain-reason,
            // forward-to-settings and result callback, each holding this fragment.
            request.explainReasonCallback = PulsePermissionCallbacks(this)
            request.forwardToSettingsCallback = PulsePermissionCallbacks(this)
            request.request(PulsePermissionCallbacks(this))
        }

        (binding.f as CircularProgressIndicator).max = 1000

        // Each stream gets its own PulseMeasureUiLambda, set apart only by its index, and is
        // wrapped the same way as the inset observer above.
        viewModel.displayText.observe(viewLifecycleOwner, LiveDataObserver(14, PulseMeasureUiLambda(this, 1)))
        viewModel.progressLiveData.observe(viewLifecycleOwner, LiveDataObserver(14, PulseMeasureUiLambda(this, 2)))
        viewModel.measureState.observe(viewLifecycleOwner, LiveDataObserver(14, PulseMeasureUiLambda(this, 3)))

        (binding.c_3 as ImageView).setOnClickListener(ClickDispatcher(21, this))
    }

    /**
     * Hides the ConstraintLayout cast from the binding, replaces the tips text with the guide tips
     * and loads the guide logo with Glide. Because it reads binding, it must not run before
     * onCreateView.
     */
    fun showGuide() {
        (binding.i as ConstraintLayout).visibility = View.GONE
        (binding.g as TextView).text = resources.getString(R.string.aijkjcy_pulse_measure_guide_tips)
        Glide.with(this).load(R.drawable.aijkjcy_pluse_measure_guide_logo).into(binding.e as ImageView)
    }

}

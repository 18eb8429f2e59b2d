/*
 * Hosts one of two measurement screens in its fragment_container. onCreateView inflates a layout
 * whose root is the FrameLayout and builds the permission explanation dialog. onViewCreated reads
 * fromGuide from the host activity and checks the camera permission. If it is already granted, the
 * screen is shown at once; otherwise the dialog is shown and PermissionX asks for the camera
 * permissions with CameraPermissionHandler as callback. The daily limit kept in
 * MeasureLimitManager decides which screen appears.
 */
package com.velsaren.monitor.feature.measure.front

import ai.dordevik.anurasdk.output.camerapermission.CameraPermissionHandler
import ai.dordevik.anurasdk.output.dialog3.PermissionExpDialog
import ai.dordevik.anurasdk.output.limit.MeasureLimitManager
import ai.dordevik.anurasdk.output.frontcamera.RealFrontCameraMeasureFragment
import ai.dordevik.anurasdk.output.fragment.FrontCameraMeasureFragment2
import com.permissionx.guolindev.PermissionX
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraActivity
import com.velsaren.monitor.feature.measure.front.real.ui.activity.FrontCameraMeasureActivity

/**
 * Fragment that manages the front camera measurement process.
 */
class FrontCameraMeasureFragment : Fragment() {

    lateinit var permissionExpDialog: PermissionExpDialog
    var isRealMeasure: Boolean = false
    private var binding: FrameLayout? = null

    fun showMeasureFragment() {
        // Choose which measurement screen to host.
        val useRealMeasure = MeasureLimitManager.dailyMeasureMaxTimes == 1 && MeasureLimitManager.remainingTimes > 0

        val fragment: Fragment
        val tag: String
        if (useRealMeasure) {
            fragment = RealFrontCameraMeasureFragment()
            tag = "RealFrontCameraMeasureFragment"
        } else {
            fragment = FrontCameraMeasureFragment2()
            tag = FrontCameraMeasureFragment2.TAG
        }
        // replace removes any fragment already in the container, so calling this again swaps
        // screens instead of stacking them.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, tag)
            .commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.aijkjcy_fragment_front_camera_measure, container, false)
        val fragmentContainerId = R.id.fragment_container
        // Fails early with the resource name if the layout lacks the container that
        // showMeasureFragment targets.
        if (ViewBindings.findChildViewById<FrameLayout>(view, fragmentContainerId) == null) {
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(fragmentContainerId)
            )
        }
        // The layout root itself is treated as the container's parent FrameLayout; a root of
        // another type would throw ClassCastException here.
        binding = view as FrameLayout
        // Built here because onViewCreated, which runs next, may show it.
        permissionExpDialog = PermissionExpDialog(requireActivity())
        return binding!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Remember whether the hosting activity was opened from the guide.
        isRealMeasure = (activity as? FrontCameraMeasureActivity)?.fromGuide ?: false

        // Checks only the first entry of cameraPermissions, while the request below asks for all
        // of them.
        val permissionCheckRes = requireContext().packageManager.checkPermission(
            CameraActivity.cameraPermissions[0],
            requireContext().packageName
        )
        if (permissionCheckRes != PackageManager.PERMISSION_GRANTED) {
            // The explanation dialog is shown at the same time as the system permission request.
            permissionExpDialog.showTitleAndContent(
                getString(R.string.aijkjcy_permission_camera_exp_title),
                getString(R.string.aijkjcy_permission_camera_exp_pulse_content)
            )
            val request = PermissionX.init(this).permissions(*CameraActivity.cameraPermissions)
            // The same handler type serves as the explain, settings and result callback, with a
            // new instance for each.
            request.explainReasonCallback = CameraPermissionHandler(this)
            request.forwardToSettingsCallback = CameraPermissionHandler(this)
            request.request(CameraPermissionHandler(this))
        } else {
            showMeasureFragment()
        }
    }
}

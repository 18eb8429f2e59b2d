/*
 * Drives the camera permission request through PermissionX callbacks for
 * FrontCameraMeasureFragment2. PermissionX calls onExplainReason and onForwardToSettings to show
 * rationale and go-to-settings dialogs for the denied permissions, then calls onResult when the
 * request ends. When every permission is granted, the CameraX ProcessCameraProvider is fetched
 * asynchronously and a CallbackDispatcher continues once it is ready. On denial the user sees a
 * toast and the activity closes.
 */
package ai.dordevik.anurasdk.output.fragment

import ai.dordevik.anurasdk.output.callback2.CallbackDispatcher
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import android.widget.Toast
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.velsaren.monitor.R

class PermissionCallbacks(private val fragment: FrontCameraMeasureFragment2) : ExplainReasonCallback,
    ForwardToSettingsCallback, RequestCallback {

    override fun onExplainReason(scope: ExplainScope, deniedList: List<String>) {
        val frag = this@PermissionCallbacks.fragment
        scope.showRequestReasonDialog(
            message = frag.getString(R.string.aijkjcy_permission_camera_exp_pulse_content),
            positiveText = frag.getString(android.R.string.ok),
            negativeText = frag.getString(android.R.string.cancel),
            permissions = deniedList
        )
    }

    override fun onForwardToSettings(scope: ForwardScope, deniedList: List<String>) {
        val frag = this@PermissionCallbacks.fragment
        scope.showForwardToSettingsDialog(
            message = frag.getString(R.string.aijkjcy_permission_camera_setting_message),
            positiveText = frag.getString(R.string.aijkjcy_permission_go_to_settings),
            negativeText = frag.getString(R.string.aijkjcy_permission_cancel),
            permissions = deniedList
        )
    }

    override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        val frag = this@PermissionCallbacks.fragment
        // The fragment's explanation dialog is dismissed before either outcome is handled.
        frag.permissionExpDialog.dismiss()
        if (allGranted) {
            val future = ProcessCameraProvider.getInstance(frag.requireActivity())
            // The main executor runs the listener on the UI thread once the provider future
            // completes.
            future.addListener(CallbackDispatcher(19, frag, future),
                ContextCompat.getMainExecutor(frag.requireActivity()))
        } else if (deniedList.isNotEmpty()) {
            Toast.makeText(frag.requireContext(), frag.getString(R.string.aijkjcy_no_camera_permission), Toast.LENGTH_SHORT).show()
            frag.requireActivity().finish()
        }
    }
}

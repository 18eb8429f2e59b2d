package ai.dordevik.anurasdk.output.fragment

import ai.dordevik.anurasdk.output.callback2.CallbackDispatcher
import ai.dordevik.anurasdk.output.permissioncallback.PermissionDeniedCallback
import ai.dordevik.anurasdk.output.permissioncallback.PermissionRationaleCallback
import ai.dordevik.anurasdk.output.permissioncallback.PermissionResultCallback
import ai.dordevik.anurasdk.output.permission.PermissionAction
import android.widget.Toast
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.velsaren.monitor.R

class PermissionCallbacks(private val fragment: FrontCameraMeasureFragment2) : PermissionRationaleCallback,
    PermissionDeniedCallback, PermissionResultCallback {

    /**
     * Shows the explanation dialog again for just the permissions still denied.
     */
    override fun onRationale(scope: PermissionAction, deniedList: List<String>) {
        val frag = this@PermissionCallbacks.fragment
        scope.showRationaleDialog(
            content = frag.getString(R.string.aijkjcy_permission_camera_exp_pulse_content),
            okText = frag.getString(android.R.string.ok),
            cancelText = frag.getString(android.R.string.cancel),
            permissions = deniedList
        )
    }

    /**
     * Points the user to system settings for the denied permissions, since a plain request would
     * no longer prompt.
     */
    override fun onDenied(scope: PermissionAction, deniedList: ArrayList<String>) {
        val frag = this@PermissionCallbacks.fragment
        scope.showSettingsDialog(
            content = frag.getString(R.string.aijkjcy_permission_camera_setting_message),
            actionText = frag.getString(R.string.aijkjcy_permission_go_to_settings),
            cancelText = frag.getString(R.string.aijkjcy_permission_cancel),
            permissions = deniedList
        )
    }

    override fun onResult(allGranted: Boolean, grantedList: ArrayList<String>, deniedList: ArrayList<String>) {
        val frag = this@PermissionCallbacks.fragment
        // The explanation dialog is dismissed on every result, granted or not.
        frag.permissionExpDialog.dismiss()
        if (allGranted) {
            // The provider arrives asynchronously; its listener runs on the main executor so it
            // may touch views.
            val future = ProcessCameraProvider.getInstance(frag.requireActivity())
            future.addListener(CallbackDispatcher(19, frag, future),
                ContextCompat.getMainExecutor(frag.requireActivity()))
        } else if (deniedList.isNotEmpty()) {
            Toast.makeText(frag.requireContext(), frag.getString(R.string.aijkjcy_no_camera_permission), Toast.LENGTH_SHORT).show()
            // Without camera access the measurement cannot run, so the screen closes after the
            // toast.
            frag.requireActivity().finish()
        }
    }
}

/*
 * Runs the camera permission flow for the measure fragment through PermissionX, covering the
 * request rationale, the redirect to settings and the final outcome. Implementing all three
 * callbacks lets one instance serve every hook of a request. A grant starts measurement with the
 * activity and the camera preview's surface provider, while a denial shows a toast and closes the
 * host activity.
 */
package ai.dordevik.anurasdk.output.bloodoxygen2

import android.widget.Toast
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.bloodoxygen.ui.fragment.BloodOxygenMeasureFragment

class CameraPermissionCallbacks(
    val fragment: BloodOxygenMeasureFragment,
) : ExplainReasonCallback, ForwardToSettingsCallback, RequestCallback {
    override fun onExplainReason(scope: ExplainScope, deniedList: List<String>) {
        scope.showRequestReasonDialog(
            deniedList,
            fragment.getString(R.string.aijkjcy_permission_camera_exp_pulse_content),
            fragment.getString(android.R.string.ok),
            fragment.getString(android.R.string.cancel)
        )
    }

    /**
     * PermissionX calls this for permissions the user has denied permanently, where asking again
     * in the app can no longer succeed.
     */
    override fun onForwardToSettings(scope: ForwardScope, deniedList: List<String>) {
        scope.showForwardToSettingsDialog(
            deniedList,
            fragment.getString(R.string.aijkjcy_permission_camera_setting_message),
            fragment.getString(R.string.aijkjcy_permission_go_to_settings),
            fragment.getString(R.string.aijkjcy_permission_cancel)
        )
    }

    /**
     * The explanation dialog is dismissed first in every outcome. If the request is not granted
     * but deniedList is empty, nothing else happens and the activity stays open.
     */
    override fun onResult(granted: Boolean, list: List<String>, deniedList: List<String>) {
        fragment.permissionExpDialog.dismiss()
        if (granted) {
            val bloodOxygenViewModel = fragment.viewModel
            val viewModel = bloodOxygenViewModel
            val requireActivity = fragment.requireActivity()
            val surfaceProvider = (fragment.binding.d as androidx.camera.view.PreviewView).surfaceProvider
            viewModel.start(requireActivity, surfaceProvider)
        } else if (deniedList.isNotEmpty()) {
            Toast.makeText(
                fragment.requireContext(), fragment.getString(R.string.aijkjcy_no_camera_permission), Toast.LENGTH_SHORT
            ).show()
            fragment.requireActivity().finish()
        }
    }
}

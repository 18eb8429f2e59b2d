/*
 * Drives the camera permission request for MeasurePulseFragment through PermissionX callbacks. The
 * explanation and settings dialogs take their text from the fragment's string resources. onResult
 * always dismisses the fragment's permissionExpDialog first, then either starts the camera preview
 * or shows a toast and finishes the activity.
 */
package ai.dordevik.anurasdk.output.measure

import android.widget.Toast

import com.velsaren.monitor.R
import com.velsaren.monitor.feature.measure.back.ui.fragment.MeasurePulseFragment

import androidx.camera.view.PreviewView
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope

class PulsePermissionCallbacks(private val fragment: MeasurePulseFragment) : ExplainReasonCallback, ForwardToSettingsCallback, RequestCallback {
    override fun onExplainReason(scope: ExplainScope, deniedList: List<String>) {
        // Asks again for the denied permissions with the pulse camera explanation, labelling the
        // buttons with the platform's OK and Cancel strings.
        scope.showRequestReasonDialog(deniedList, fragment.getString(R.string.aijkjcy_permission_camera_exp_pulse_content), fragment.getString(android.R.string.ok), fragment.getString(android.R.string.cancel))
    }

    override fun onForwardToSettings(scope: ForwardScope, deniedList: List<String>) {
        // The settings dialog offers to send the user to the app's system settings page to grant
        // the camera permission there.
        scope.showForwardToSettingsDialog(deniedList, fragment.getString(R.string.aijkjcy_permission_camera_setting_message), fragment.getString(R.string.aijkjcy_permission_go_to_settings), fragment.getString(R.string.aijkjcy_permission_cancel))
    }

    override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        fragment.permissionExpDialog.dismiss()
        if (allGranted) {
            fragment.viewModel.startCamera(fragment.requireActivity(), (fragment.binding.d as PreviewView).surfaceProvider)
        } else if (deniedList.isNotEmpty()) {
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.aijkjcy_no_camera_permission),
                Toast.LENGTH_SHORT).show()
            // Finishing the activity ends the measurement flow, since it cannot continue without
            // the camera.
            fragment.requireActivity().finish()
        }
    }
}

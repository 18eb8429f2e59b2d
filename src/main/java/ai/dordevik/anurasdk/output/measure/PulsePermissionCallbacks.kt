package ai.dordevik.anurasdk.output.measure

import android.widget.Toast

import com.velsaren.monitor.R
import com.velsaren.monitor.feature.measure.back.ui.fragment.MeasurePulseFragment

import ai.dordevik.anurasdk.output.callback.PermissionDeniedCallback
import ai.dordevik.anurasdk.output.callback.PermissionRationaleCallback
import ai.dordevik.anurasdk.output.callback.PermissionResultCallback
import ai.dordevik.anurasdk.output.permission.PermissionAction

class PulsePermissionCallbacks(private val fragment: MeasurePulseFragment) : PermissionRationaleCallback, PermissionDeniedCallback, PermissionResultCallback {
    override fun showRationale(scope: PermissionAction, deniedList: List<*>) {
        scope.showRequestReasonDialog(fragment.getString(R.string.aijkjcy_permission_camera_exp_pulse_content), fragment.getString(android.R.string.ok), fragment.getString(android.R.string.cancel), deniedList)
    }

    override fun showSettingsPrompt(scope: PermissionAction, deniedList: ArrayList<*>) {
        scope.showForwardToSettingsDialog(fragment.getString(R.string.aijkjcy_permission_camera_setting_message), fragment.getString(R.string.aijkjcy_permission_go_to_settings), fragment.getString(R.string.aijkjcy_permission_cancel), deniedList)
    }

    override fun onPermissionResult(allGranted: Boolean, grantedList: ArrayList<*>, deniedList: ArrayList<*>) {
        // Dismissed on every result, before any branch, so it never outlives the request.
        fragment.permissionExpDialog.dismiss()
        if (allGranted) {
            fragment.viewModel.startCamera(fragment.requireActivity(), fragment.binding.previewView.surfaceProvider)
        } else if (deniedList.isNotEmpty()) {
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.aijkjcy_no_camera_permission),
                Toast.LENGTH_SHORT).show()
            // The camera is started only when all are granted, so a denial closes the whole
            // activity after the toast.
            fragment.requireActivity().finish()
        }
    }
}

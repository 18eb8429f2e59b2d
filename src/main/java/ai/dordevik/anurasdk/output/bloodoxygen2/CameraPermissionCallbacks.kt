package ai.dordevik.anurasdk.output.bloodoxygen2

import android.widget.Toast
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.bloodoxygen.ui.fragment.BloodOxygenMeasureFragment

class CameraPermissionCallbacks(
    val fragment: BloodOxygenMeasureFragment,
) : ai.dordevik.anurasdk.output.na.a, ai.dordevik.anurasdk.output.na.b, ai.dordevik.anurasdk.output.na.c {
    /**
     * Hands scope.b the explanation text, the OK and Cancel labels and the denied permissions.
     */
    override fun a(scope: ai.dordevik.anurasdk.output.qa.a, deniedList: List<String?>) {
        scope.b(
            fragment.getString(R.string.aijkjcy_permission_camera_exp_pulse_content),
            fragment.getString(android.R.string.ok),
            fragment.getString(android.R.string.cancel),
            deniedList
        )
    }

    override fun b(scope: ai.dordevik.anurasdk.output.qa.a, deniedList: ArrayList<String?>) {
        scope.a(
            fragment.getString(R.string.aijkjcy_permission_camera_setting_message),
            fragment.getString(R.string.aijkjcy_permission_go_to_settings),
            fragment.getString(R.string.aijkjcy_permission_cancel),
            deniedList
        )
    }

    override fun c(granted: Boolean, list: ArrayList<String?>, deniedList: ArrayList<String?>) {
        // The explanation dialog is dismissed whatever the outcome.
        fragment.permissionExpDialog.dismiss()
        if (granted) {
            val bloodOxygenViewModel = fragment.viewModel.value
            val viewModel = bloodOxygenViewModel
            val requireActivity = fragment.requireActivity()
            val surfaceProvider = fragment.binding.previewView.surfaceProvider
            // The preview and measurement start only after the camera permission is granted.
            viewModel.start(requireActivity, surfaceProvider)
        } else if (deniedList.isNotEmpty()) {
            Toast.makeText(
                fragment.requireContext(), fragment.getString(R.string.aijkjcy_no_camera_permission), Toast.LENGTH_SHORT
            ).show()
            // The screen cannot measure without the camera, so the activity is closed.
            fragment.requireActivity().finish()
        }
    }
}

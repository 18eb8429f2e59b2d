/*
 * Handles the PermissionX camera permission request made from the front-camera measure fragment.
 * When the library asks for a rationale, it shows a reason dialog about the pulse measurement.
 * When a denial means the request can only go on in system settings, it offers a dialog leading
 * there. The final result closes the fragment's own explanation dialog, then either starts
 * measuring or leaves. The handler keeps no state of its own and reads its strings, dialog and
 * isRealMeasure flag from the fragment it wraps.
 */
package ai.dordevik.anurasdk.output.camerapermission

import ai.dordevik.anurasdk.output.codec2.NavigationHelper
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope

import android.widget.Toast

import com.velsaren.monitor.R
import com.velsaren.monitor.feature.measure.front.FrontCameraMeasureFragment

class CameraPermissionHandler(private val fragment: FrontCameraMeasureFragment) :
    ExplainReasonCallback, ForwardToSettingsCallback, RequestCallback {

    override fun onExplainReason(
        scope: ExplainScope,
        deniedList: List<String>
    ) {
       // The denied list is passed through, so if the user accepts the dialog, only the
       // permissions still denied are requested again.
       scope.showRequestReasonDialog(
            deniedList,
            fragment.getString(R.string.aijkjcy_permission_camera_exp_pulse_content),
            fragment.getString(android.R.string.ok),
            fragment.getString(android.R.string.cancel)
        );
    }

    override fun onForwardToSettings(
        scope: ForwardScope,
        deniedList: List<String>
    ) {
        // This runs when a plain request can no longer succeed. The dialog's positive button leads
        // to the app's system settings, and the cancel button ends the request with a result.
        scope.showForwardToSettingsDialog(
            deniedList,
            fragment.getString(R.string.aijkjcy_permission_camera_setting_message),
            fragment.getString(R.string.aijkjcy_permission_go_to_settings),
            fragment.getString(R.string.aijkjcy_permission_cancel));
    }

    override fun onResult(
        allGranted: Boolean,
        grantedList: List<String>,
        deniedList: List<String>
    ) {
        // The explanation dialog is dismissed first, whatever the outcome.
        fragment.permissionExpDialog.dismiss()
        // If allGranted is false and deniedList is empty, only the dismiss above takes effect and
        // the user stays on the fragment.
        if (allGranted) {
            fragment.showMeasureFragment();
        } else if (deniedList.isNotEmpty()) {
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.aijkjcy_no_camera_permission), Toast.LENGTH_SHORT).show();
            // After a denial, isRealMeasure decides the exit: either navigate through
            // NavigationHelper, or close the whole hosting activity.
            if (fragment.isRealMeasure) {
                NavigationHelper.navigate(fragment.requireActivity());
            } else {
                fragment.requireActivity().finish();
            }
        }
    }
}

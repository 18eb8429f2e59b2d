/*
 * Editor action listener for a field in CameraFoodRecordActivity. It hides the activity's keyboard
 * and consumes the action for two action ids, and leaves every other action unhandled.
 */
package ai.dordevik.anurasdk.output.camera3;

import android.view.KeyEvent;
import android.widget.TextView;

import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraFoodRecordActivity;

public final class FoodRecordEditorActionListener implements TextView.OnEditorActionListener {
    public final CameraFoodRecordActivity activity;

    public FoodRecordEditorActionListener(CameraFoodRecordActivity cameraFoodRecordActivity) {
        this.activity = cameraFoodRecordActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        int marker = CameraFoodRecordActivity.initMarker;
        CameraFoodRecordActivity cameraFoodRecordActivity = this.activity;
        // Action 0 (unspecified) and 6 (done) hide the keyboard
        if (i != 0) {
            if (i != 6) {
                // Returning false reports the action as not consumed, so the TextView's default
                // handling still runs for it.
                return false;
            }
            cameraFoodRecordActivity.hideKeyboard();
            // Returning true consumes the action, so no default handling follows the keyboard
            // being hidden.
            return true;
        }
        cameraFoodRecordActivity.hideKeyboard();
        return true;
    }
}

/*
 * Key listener for the feedback dialog that acts only when the back key is released: it calls
 * dismissWithCallback and consumes the event. The back key press and all other keys return false,
 * which leaves them to the dialog's default handling.
 */
package ai.dordevik.anurasdk.output.feedback2;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final MeasureFeedbackDialog fragment;

    public BackKeyListener(MeasureFeedbackDialog measureFeedbackDialog) {
        this.fragment = measureFeedbackDialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // 判断是否是返回键，如果返回键按下，执行返回操作
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            this.fragment.dismissWithCallback();
            return true;
        }
        return false;
    }
}

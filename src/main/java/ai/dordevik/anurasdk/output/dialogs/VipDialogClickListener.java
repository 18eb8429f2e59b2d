/*
 * A click listener for a VipAccountDialog whose action code chooses which dialog handler runs.
 */
package ai.dordevik.anurasdk.output.dialogs;

import android.view.View;

import com.tools.pay.ui.VipAccountDialog;

public final class VipDialogClickListener implements View.OnClickListener {
    public final VipAccountDialog dialog;
    public final int action;

    public VipDialogClickListener(VipAccountDialog vipAccountDialog, int action) {
        this.action = action;
        this.dialog = vipAccountDialog;
    }

    @Override
    public final void onClick(View v) {
        // Only action 0 goes to onPrimaryClick. Every other value, negatives included, falls
        // through to onSecondaryClick. The clicked view is passed along in both cases.
        switch (action) {
            case 0:
                VipAccountDialog.onPrimaryClick(dialog, v);
                break;
            default:
                VipAccountDialog.onSecondaryClick(dialog, v);
                break;
        }
    }
}

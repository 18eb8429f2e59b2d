/*
 * One click listener class serves two buttons of AppUpgradeActivity, chosen by an action code
 * fixed at construction.
 */
package ai.dordevik.anurasdk.output.report;

import android.view.View;

import com.norronia.report.sdk.AppUpgradeActivity;

public final class UpgradeClickListener implements View.OnClickListener {

    public final int action;
    public final AppUpgradeActivity activity;

    public UpgradeClickListener(AppUpgradeActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 runs the upgrade handler; any other value, not only 1, runs the close handler.
        switch (this.action) {
            case 0:
                this.activity.onUpgradeClick(view);
                break;
            default:
                this.activity.onCloseClick(view);
                break;
        }
    }
}

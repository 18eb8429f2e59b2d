/*
 * A click listener that closes the PulseMeasureInstructionDialog it was built with.
 */
package ai.dordevik.anurasdk.output.dialog2;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final int mode;
    public final PulseMeasureInstructionDialog dialog;

    public DismissClickListener(PulseMeasureInstructionDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Both branches call dismiss, so the mode stored at construction does not change what a
        // click does.
        switch (this.mode) {
            case 0:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}

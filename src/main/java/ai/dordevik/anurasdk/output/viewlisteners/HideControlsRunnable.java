/*
 * A Runnable that acts on a LegacyPlayerControlView, with the action chosen by the kind code.
 */
package ai.dordevik.anurasdk.output.viewlisteners;

import androidx.media3.ui.LegacyPlayerControlView;

public final class HideControlsRunnable implements Runnable {
    public final LegacyPlayerControlView controlView;
    public final int kind;

    public HideControlsRunnable(LegacyPlayerControlView controlView, int kind) {
        this.kind = kind;
        this.controlView = controlView;
    }

    @Override
    public final void run() {
        // Kind 0 passes the view to the static helper; any other value calls hide() directly.
        switch (kind) {
            case 0:
                LegacyPlayerControlView.a(controlView);
                break;
            default:
                controlView.hide();
                break;
        }
    }
}

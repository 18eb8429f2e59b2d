/*
 * A layout-change listener for either a PlayerControlView or a PreviewView, both stored as a
 * FrameLayout and told apart by kind.
 */
package ai.dordevik.anurasdk.output.viewlisteners;

import android.view.View;
import android.widget.FrameLayout;

import androidx.camera.view.PreviewView;
import androidx.media3.ui.PlayerControlView;

public final class LayoutChangeHandler implements View.OnLayoutChangeListener {
    public final FrameLayout layout;
    public final int kind;

    public LayoutChangeHandler(FrameLayout layout, int kind) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Kind 0 casts to PlayerControlView and any other value casts to PreviewView. The changed
        // view and all eight coordinates are forwarded unchanged.
        switch (kind) {
            case 0:
                PlayerControlView.a((PlayerControlView) layout, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                break;
            default:
                PreviewView.b((PreviewView) layout, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                break;
        }
    }
}

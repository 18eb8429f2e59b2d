package ai.dordevik.anurasdk.output.i7;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/** View binding of a root frame holding one container frame (layout aijkjcy_fragment_self_test). */
public final class d implements ViewBinding {
    public final FrameLayout b;
    public final View c;
    public final int variant;

    public d(FrameLayout root, FrameLayout container, int variant, boolean unused) {
        this.b = root;
        this.c = container;
        this.variant = variant;
    }

    @Override
    public View getRoot() {
        return b;
    }
}

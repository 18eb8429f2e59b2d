/*
 * Turns each ValueAnimator frame into a static call on AppBarLayout, passing along the layout and
 * shape drawable captured at construction. Mode 0 calls AppBarLayout.a. Every other mode value,
 * negatives included, falls through to b, so mode acts as a two-way switch and not as an index.
 */
package ai.dordevik.anurasdk.output.appbar;

import android.animation.ValueAnimator;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.shape.MaterialShapeDrawable;

/**
 * Forwards animation updates to one of two AppBarLayout handlers, selected by {@code mode}.
 */
public final class AppBarOffsetListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Final and tested on every update, so one instance calls the same handler for its whole life.
     */
    public final int mode;
    public final AppBarLayout layout;
    public final MaterialShapeDrawable drawable;

    public AppBarOffsetListener(AppBarLayout layout, MaterialShapeDrawable drawable, int mode) {
        this.mode = mode;
        this.layout = layout;
        this.drawable = drawable;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.mode) {
            case 0:
                AppBarLayout.a(this.layout, this.drawable, animation);
                return;
            default:
                AppBarLayout.b(this.layout, this.drawable, animation);
                return;
        }
    }
}

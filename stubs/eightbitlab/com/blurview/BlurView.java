// Stand-in for BlurView (com.github.Dimezis:BlurView, JitPack only, not served): the members the app
// calls. It blurs nothing: once set up it covers what lies under it with a frosted, translucent layer.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    private boolean setUp;
    private float blurRadius = 16f;

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** Starts covering [rootView]'s content under this view; a later call replaces the earlier set-up. */
    public BlurViewFacade setupWith(ViewGroup rootView) {
        setUp = true;
        invalidate();
        return new BlurViewFacade() {
            @Override
            public BlurViewFacade setBlurRadius(float radius) {
                blurRadius = radius;
                invalidate();
                return this;
            }

            @Override
            public BlurViewFacade setBlurAutoUpdate(boolean enabled) {
                return this;
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A larger radius hides more: the layer's opacity grows with it, up to nearly opaque.
        if (setUp) canvas.drawARGB(Math.min(240, 160 + (int) (blurRadius * 5)), 245, 246, 250);
    }
}

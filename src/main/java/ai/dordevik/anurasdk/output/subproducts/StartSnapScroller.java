/*
 * A RecyclerView smooth scroller with a fixed horizontal snap and a scroll speed scaled to screen
 * density.
 */
package ai.dordevik.anurasdk.output.subproducts;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class StartSnapScroller extends LinearSmoothScroller {
    public StartSnapScroller(Context context) {
        super(context);
    }

    @Override // androidx.recyclerview.widget.LinearSmoothScroller
    public final int getHorizontalSnapPreference() {
        // 1 equals SNAP_TO_END, which aligns the target view's end with the parent's end.
        return 1;
    }

    @Override // androidx.recyclerview.widget.LinearSmoothScroller
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        if (displayMetrics != null) {
            // Milliseconds per pixel: at 480 dpi this gives 12.5, and without metrics it falls
            // back to 8.
            return 6000.0f / displayMetrics.densityDpi;
        }
        return 8.0f;
    }
}

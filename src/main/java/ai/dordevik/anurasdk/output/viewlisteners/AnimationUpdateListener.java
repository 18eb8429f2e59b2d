/*
 * A single ValueAnimator update listener shared by several view types. The kind code chosen at
 * construction decides how the target view is cast and which helper receives each animation frame.
 */
package ai.dordevik.anurasdk.output.viewlisteners;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.camera.view.ScreenFlashView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.media3.ui.DefaultTimeBar;

import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.motion.MaterialMainContainerBackHelper;
import com.google.android.material.navigation.DrawerLayoutUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View target;
    public final int kind;

    public AnimationUpdateListener(View target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        View target = this.target;
        // Kinds 0 to 3 each cast the target to a specific view class, and any other value treats
        // it as a SmartRefreshLayout. If kind and target don't match, the first frame throws
        // ClassCastException.
        switch (kind) {
            case 3:
                ScreenFlashView.a((ScreenFlashView) target, animation);
                break;
            case 0:
                DefaultTimeBar.a((DefaultTimeBar) target, animation);
                break;
            case 1:
                MaterialMainContainerBackHelper.a((ClippableRoundedCornerLayout) target, animation);
                break;
            case 2:
                DrawerLayoutUtils.a((DrawerLayout) target, animation);
                break;
            default: {
                SmartRefreshLayout layout = (SmartRefreshLayout) target;
                // The animator must produce Integer values, such as one from ValueAnimator.ofInt;
                // a float animator fails this cast.
                int value = (Integer) animation.getAnimatedValue();
                layout.v0.t(value, false);
                break;
            }
        }
    }
}

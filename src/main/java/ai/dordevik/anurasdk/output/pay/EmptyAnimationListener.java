/*
 * Base animation listener whose start and repeat callbacks are final no-ops, so subclasses
 * implement only onAnimationEnd.
 */
package ai.dordevik.anurasdk.output.pay;

import android.view.animation.Animation;

/**
 * 空的Animation.AnimationListener抽象类
 */
public abstract class EmptyAnimationListener implements Animation.AnimationListener {
    public EmptyAnimationListener() {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}

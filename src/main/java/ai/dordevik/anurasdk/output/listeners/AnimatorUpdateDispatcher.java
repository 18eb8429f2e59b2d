/*
 * One animator update listener serves two call sites: it holds untyped target and extra objects
 * and picks a forwarder by kind on every frame. Kind 0 casts them to a
 * ViewPropertyAnimatorUpdateListener and a View and passes them, with the animator, to
 * ViewPropertyAnimatorCompat.a. Any other kind passes an ExpandCollapseAnimationHelper and a Rect
 * to ExpandCollapseAnimationHelper.a.
 */
package ai.dordevik.anurasdk.output.listeners;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorUpdateListener;

import com.google.android.material.internal.ExpandCollapseAnimationHelper;

/**
 * 监听属性动画变化
 * 重写onAnimationUpdate，用于视图的属性动画变化。
 */
public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    public AnimatorUpdateDispatcher(int which, Object object, Object object2) {
        kind = which;
        target = object;
        extra = object2;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (kind) {
            default: {
                // The casts happen per frame, so a kind paired with objects of the wrong types
                // fails with ClassCastException at the first update, not at construction.
                ExpandCollapseAnimationHelper.a((ExpandCollapseAnimationHelper)target, (Rect)extra, valueAnimator);
                return;
            }
            case 0: break;
        }
        ViewPropertyAnimatorCompat.a((ViewPropertyAnimatorUpdateListener)target, (View)extra, valueAnimator);
    }
}

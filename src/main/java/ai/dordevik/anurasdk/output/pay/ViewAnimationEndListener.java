/*
 * When its animation ends, it first calls onEnterAnimationEnd on the WebPageView and then clears
 * the ActivityHolder's animating flag. The holder stays marked busy until the page has done its
 * end-of-animation work.
 */
package ai.dordevik.anurasdk.output.pay;

import android.view.animation.Animation;

/**
 * 视图动画结束监听器
 *
 * 当动画结束时，通知WebPageView，并将ActivityHolder的动画标志设置为false
 */
public final class ViewAnimationEndListener extends EmptyAnimationListener {
    public final ActivityHolder container;
    public final WebPageView view;

    public ViewAnimationEndListener(ActivityHolder activityHolder, WebPageView webPageView) {
        this.container = activityHolder;
        this.view = webPageView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.view.onEnterAnimationEnd();
        this.container.animating = false;
    }
}

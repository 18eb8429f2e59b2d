/*
 * At the end of the animation, it removes the WebPageView from the ActivityHolder and passes this
 * page's label to the holder's pageListener through onPageRemoved. Only then does it clear the
 * animating flag, so the holder stays marked busy through both removal and notification.
 */
package ai.dordevik.anurasdk.output.pay;

import android.view.animation.Animation;

/**
 * 视图删除动画监听器
 */
public final class ViewRemovalAnimationListener
        extends EmptyAnimationListener {
    public final ActivityHolder container;
    public final WebPageView view;
    public final String label;

    public ViewRemovalAnimationListener(ActivityHolder activityHolder, WebPageView webPageView, String string) {
        this.container = activityHolder;
        this.view = webPageView;
        this.label = string;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        WebPageView webPageView = this.view;
        ActivityHolder pool = this.container;
        pool.removeView(webPageView);
        pool.pageListener.onPageRemoved(this.label);
        pool.animating = false;
    }
}

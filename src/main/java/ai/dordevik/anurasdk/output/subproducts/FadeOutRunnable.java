/*
 * Runs the two steps of a fade-out for an image view. Mode 0 animates alpha to 0 over 200 ms and
 * registers a mode-1 instance as the animation's end action. Mode 1 hides the view and restores
 * full alpha. Mode 0 does nothing when the view or any animator builder result is null.
 */
package ai.dordevik.anurasdk.output.subproducts;

import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import com.velsaren.monitor.feature.user.ui.fragment.SubProductsFragment;

public final class FadeOutRunnable implements Runnable {
    public final int mode;

    public FadeOutRunnable(ImageView imageView, int mode) {
        this.mode = mode;
        this.imageView = imageView;
    }

    public final ImageView imageView;

    @Override // java.lang.Runnable
    public final void run() {
        ImageView imageView = this.imageView;
        // mode 0 starts the fade, any other mode hides the view once the fade has ended
        switch (this.mode) {
            case 0:
                
                if (imageView != null) {
                    ViewPropertyAnimator animate = imageView.animate();
                    if (animate != null) {
                        ViewPropertyAnimator alpha = animate.alpha(0.0f);
                        if (alpha != null) {
                            ViewPropertyAnimator duration = alpha.setDuration(200L);
                            if (duration != null) {
                                // The end action runs when the animation ends, so the view is
                                // hidden only after it has faded.
                                ViewPropertyAnimator withEndAction = duration.withEndAction(new FadeOutRunnable(imageView, 1));
                                if (withEndAction != null) {
                                    withEndAction.start();
                                }
                            }
                        }
                    }
                }
                return;
            default:
                
                // 8 is View.GONE. Alpha goes back to 1 so the view is opaque if it is made visible
                // again.
                imageView.setVisibility(8);
                imageView.setAlpha(1.0f);
                return;
        }
    }
}

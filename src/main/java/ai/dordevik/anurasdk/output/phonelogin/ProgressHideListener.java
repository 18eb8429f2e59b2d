/*
 * Cleans up a progress bar when an animation ends. Kind 0 only clears the bar's animation. Any
 * other kind also resets progress to 0, hides the bar with GONE and marks the state as not
 * visible.
 */
package ai.dordevik.anurasdk.output.phonelogin;

import ai.dordevik.anurasdk.output.progress.ProgressState;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ProgressBar;

public final class ProgressHideListener extends AnimatorListenerAdapter {
    public final int kind;
    public final ProgressState holder;

    public ProgressHideListener(ProgressState holder, int kind) {
        super();
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (kind) {
            case 0: {
                super.onAnimationEnd(animator);
                ((ProgressBar) this.holder.progressBar).clearAnimation();
                break;
            }
            default: {
                ProgressState holder = this.holder;
                ((ProgressBar) holder.progressBar).clearAnimation();
                ((ProgressBar) holder.progressBar).setProgress(0);
                ((ProgressBar) holder.progressBar).setVisibility(View.GONE);
                // Keeps the state's visible flag in line with the bar, which is now GONE.
                holder.visible = false;
                break;
            }
        }
    }
}

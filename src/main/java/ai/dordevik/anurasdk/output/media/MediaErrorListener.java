/*
 * Routes MediaPlayer errors to one of two handlers picked by kind. Kind 0 forwards the player and
 * both error codes to VideoInput.e and returns its result. Any other kind passes the fragment's
 * TAG to ArgValidator.validateSecondArg.
 */
package ai.dordevik.anurasdk.output.media;

import ai.dordevik.anurasdk.output.codec2.ArgValidator;

import android.media.MediaPlayer;

import com.velsaren.monitor.feature.user.ui.fragment.SubProductsFragment;
import com.google.mediapipe.solutioncore.VideoInput;

public final class MediaErrorListener implements MediaPlayer.OnErrorListener {

    public final int kind;

    /**
     * Must be a VideoInput when kind is 0 and a SubProductsFragment otherwise, or the cast in
     * onError fails.
     */
    public final Object target;

    public MediaErrorListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onError(final MediaPlayer mediaPlayer, final int n, final int n2) {
        final int kind = this.kind;
        switch (kind) {
            case 0:
                return VideoInput.e(n, n2, mediaPlayer, (VideoInput) this.target);
            default:
                final SubProductsFragment subProductsFragment = (SubProductsFragment) this.target;
                ArgValidator.validateSecondArg(subProductsFragment.TAG);
                // Returning true reports the error as handled, so MediaPlayer does not go on to
                // call its OnCompletionListener.
                return true;
        }
    }
}

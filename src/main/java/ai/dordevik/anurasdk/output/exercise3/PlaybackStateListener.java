/*
 * Listens to the player and calls ExercisePlayerViewModel.play each time the player reports it is
 * ready.
 */
package ai.dordevik.anurasdk.output.exercise3;

import androidx.media3.common.Player;

public final class PlaybackStateListener implements Player.Listener {
    public final ExercisePlayerViewModel viewModel;

    public PlaybackStateListener(ExercisePlayerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onPlaybackStateChanged(int i) {
        // Player.Listener's default implementation of this method does nothing.
        Player.Listener.super.onPlaybackStateChanged(i);
        // 3 is Player.STATE_READY
        if (i == 3) {
            this.viewModel.play();
        }
    }
}

/*
 * Once the player is prepared, it seeks to 200 ms and then starts, so playback begins near the 200
 * ms mark.
 */
package ai.dordevik.anurasdk.output.subproducts;

import android.media.MediaPlayer;

import com.velsaren.monitor.feature.user.ui.fragment.SubProductsFragment;

public final class SeekAndStartListener implements MediaPlayer.OnPreparedListener {
    public SeekAndStartListener() {
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        
        mediaPlayer.seekTo(200);
        mediaPlayer.start();
    }
}

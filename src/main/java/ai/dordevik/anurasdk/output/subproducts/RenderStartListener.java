/*
 * A MediaPlayer info listener: when the first video frame appears, it makes a texture view opaque
 * and, after 300 ms, starts fading out a cover image through FadeOutRunnable.
 */
package ai.dordevik.anurasdk.output.subproducts;

import android.media.MediaPlayer;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.velsaren.monitor.feature.user.ui.fragment.SubProductsFragment;

public final class RenderStartListener implements MediaPlayer.OnInfoListener {

    public final ImageView coverImage;
    public final TextureView textureView;

    public RenderStartListener(TextureView textureView, ImageView coverImage) {
        this.textureView = textureView;
        this.coverImage = coverImage;
    }

    @Override // android.media.MediaPlayer.OnInfoListener
    public final boolean onInfo(MediaPlayer mediaPlayer, int i, int i2) {
        
        // 3: first video frame rendered; show the video and fade the cover image out
        if (i == 3) {
            TextureView textureView = this.textureView;
            if (textureView != null) {
                textureView.setAlpha(1.0f);
            }
            if (textureView != null) {
                // Posted through the texture view, so nothing is scheduled when it is null. The
                // cover is gone about 500 ms after the first frame: the 300 ms delay plus the 200
                // ms fade.
                textureView.postDelayed(new FadeOutRunnable(this.coverImage, 0), 300L);
            }
        }
        // Returning false reports the info as not handled, whatever its code.
        return false;
    }
}

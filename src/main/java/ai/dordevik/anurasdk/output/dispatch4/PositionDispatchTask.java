/*
 * A Runnable that forwards a long position value to either an audio EventDispatcher or a
 * PreloadMediaSource, both through static methods, with the target chosen by mode.
 */
package ai.dordevik.anurasdk.output.dispatch4;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.source.preload.PreloadMediaSource;

public final class PositionDispatchTask implements Runnable {
    public PositionDispatchTask(Object target, long positionUs, int mode) {
        this.mode = mode;
        this.target = target;
        this.positionUs = positionUs;
    }

    public final int mode;

    public final long positionUs;
    /**
     * Declared as Object and cast in run(); a target whose type does not match mode throws a
     * ClassCastException there.
     */
    public final Object target;

    @Override // java.lang.Runnable
    public final void run() {
        // mode 0 targets an audio event dispatcher, any other mode a preload media source
        switch (this.mode) {
            case 0:
                AudioRendererEventListener.EventDispatcher.e((AudioRendererEventListener.EventDispatcher) this.target, this.positionUs);
                return;
            default:
                PreloadMediaSource.e((PreloadMediaSource) this.target, this.positionUs);
                return;
        }
    }
}

/*
 * A Runnable that forwards a decoder name and two long values, all fixed at construction, to a
 * static method of either the audio or the video EventDispatcher, chosen by mode.
 */
package ai.dordevik.anurasdk.output.dispatch4;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

public final class DecoderInitDispatchTask implements Runnable {
    public final int mode;

    public DecoderInitDispatchTask(Object target, String decoderName, long timestampMs, long durationMs, int mode) {
        this.mode = mode;
        this.target = target;
        this.decoderName = decoderName;
        this.timestampMs = timestampMs;
        this.durationMs = durationMs;
    }

    /**
     * Typed Object and cast in run(), so a target whose class does not match mode fails there with
     * a ClassCastException.
     */
    public final Object target;

    /**
     * Passed through unchanged, in the same argument order the constructor takes.
     */
    public final long timestampMs;

    public final String decoderName;

    public final long durationMs;

    @Override // java.lang.Runnable
    public final void run() {
        // mode 0 targets an audio event dispatcher, any other mode a video event dispatcher
        switch (this.mode) {
            case 0:
                AudioRendererEventListener.EventDispatcher.k((AudioRendererEventListener.EventDispatcher) this.target, this.decoderName, this.timestampMs, this.durationMs);
                return;
            default:
                VideoRendererEventListener.EventDispatcher.a((VideoRendererEventListener.EventDispatcher) this.target, this.decoderName, this.timestampMs, this.durationMs);
                return;
        }
    }
}

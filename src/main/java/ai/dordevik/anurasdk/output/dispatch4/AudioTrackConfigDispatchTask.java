/*
 * Wraps one call into AudioRendererEventListener.EventDispatcher as a Runnable. The constructor
 * stores a dispatcher, an audio track config and a mode in final fields, and run() hands the
 * stored pair to one of two static dispatcher methods.
 */
package ai.dordevik.anurasdk.output.dispatch4;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;

public final class AudioTrackConfigDispatchTask implements Runnable {
    /**
     * Only 0 is tested; every other value takes the default branch.
     */
    public final int mode;

    public AudioTrackConfigDispatchTask(AudioRendererEventListener.EventDispatcher eventDispatcher, AudioSink.AudioTrackConfig audioTrackConfig, int mode) {
        this.mode = mode;
        this.eventDispatcher = eventDispatcher;
        this.audioTrackConfig = audioTrackConfig;
    }

    public final AudioRendererEventListener.EventDispatcher eventDispatcher;
    public final AudioSink.AudioTrackConfig audioTrackConfig;

    @Override // java.lang.Runnable
    public final void run() {
        // mode picks which of the dispatcher's audio track callbacks is invoked
        switch (this.mode) {
            case 0:
                AudioRendererEventListener.EventDispatcher.i(this.eventDispatcher, this.audioTrackConfig);
                return;
            default:
                AudioRendererEventListener.EventDispatcher.f(this.eventDispatcher, this.audioTrackConfig);
                return;
        }
    }
}

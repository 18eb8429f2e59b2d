/*
 * A Runnable that stores an audio event dispatcher, a DecoderCounters object and a mode. On run()
 * it passes the dispatcher and counters to one of two static EventDispatcher methods.
 */
package ai.dordevik.anurasdk.output.dispatch4;

import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;

public final class DispatchCountersTask implements Runnable {
    /**
     * 0 selects the first method; any other value, not only 1, selects the second.
     */
    public final int mode;

    public DispatchCountersTask(AudioRendererEventListener.EventDispatcher eventDispatcher, DecoderCounters decoderCounters, int mode) {
        this.mode = mode;
        this.eventDispatcher = eventDispatcher;
        this.decoderCounters = decoderCounters;
    }

    public final AudioRendererEventListener.EventDispatcher eventDispatcher;
    /**
     * Held by reference, so run() sees the counters object as it stands when the task runs.
     */
    public final DecoderCounters decoderCounters;

    @Override // java.lang.Runnable
    public final void run() {
        // mode picks which of the dispatcher's counter callbacks is invoked
        switch (this.mode) {
            case 0:
                AudioRendererEventListener.EventDispatcher.c(this.eventDispatcher, this.decoderCounters);
                return;
            default:
                AudioRendererEventListener.EventDispatcher.d(this.eventDispatcher, this.decoderCounters);
                return;
        }
    }
}

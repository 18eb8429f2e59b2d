/*
 * A Runnable that captures an audio event dispatcher and an exception and, when run, passes both
 * to one of two static EventDispatcher methods chosen by mode.
 */
package ai.dordevik.anurasdk.output.dispatch4;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;

public final class ExceptionDispatchTask implements Runnable {
    /**
     * Compared only against 0; all other values share the default branch.
     */
    public final int mode;

    public ExceptionDispatchTask(AudioRendererEventListener.EventDispatcher eventDispatcher, Exception exception, int mode) {
        this.mode = mode;
        this.eventDispatcher = eventDispatcher;
        this.exception = exception;
    }

    public final AudioRendererEventListener.EventDispatcher eventDispatcher;

    /**
     * Stored as given; run() forwards it without inspecting it.
     */
    public final Exception exception;

    @Override // java.lang.Runnable
    public final void run() {
        // mode picks which of the dispatcher's error callbacks is invoked
        switch (this.mode) {
            case 0:
                AudioRendererEventListener.EventDispatcher.g(this.eventDispatcher, this.exception);
                return;
            default:
                AudioRendererEventListener.EventDispatcher.j(this.eventDispatcher, this.exception);
                return;
        }
    }
}

package ai.dordevik.anurasdk.output.media2;

import androidx.media3.exoplayer.dash.DashMediaSource;

/** Runnable that calls one of two static DashMediaSource callbacks, chosen by type. */
public final class DashMediaSourceTask implements Runnable {
    public final int type;
    public final DashMediaSource source;
    public DashMediaSourceTask(DashMediaSource source, int type) { this.type = type; this.source = source; }
    /**
     * Type 0 calls b. Every other value, not only 1, calls a.
     */
    @Override public final void run() { switch (this.type) { case 0: DashMediaSource.b(source); return; default: DashMediaSource.a(source); return; } }
}

/*
 * Carries a DRM session event dispatcher and one listener into a Runnable, so notifying that
 * listener can be posted to another thread or handler. The action code chosen at construction
 * alone decides which of four static EventDispatcher helpers receives the pair when run executes.
 */
package ai.dordevik.anurasdk.output.drm;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;

public final class DrmEventDispatchTask implements Runnable {
    public final int action;
    public final DrmSessionEventListener.EventDispatcher eventDispatcher;
    public final DrmSessionEventListener drmSessionEventListener;

    public DrmEventDispatchTask(DrmSessionEventListener.EventDispatcher eventDispatcher, DrmSessionEventListener drmSessionEventListener, int i) {
        this.action = i;
        this.eventDispatcher = eventDispatcher;
        this.drmSessionEventListener = drmSessionEventListener;
    }

    @Override
    public final void run() {
        // Values other than 0, 1 and 2 all end in the default branch, so an out-of-range code
        // still makes a call rather than doing nothing.
        switch (this.action) {
            case 0:
                DrmSessionEventListener.EventDispatcher.f(this.eventDispatcher, this.drmSessionEventListener);
                return;
            case 1:
                DrmSessionEventListener.EventDispatcher.a(this.eventDispatcher, this.drmSessionEventListener);
                return;
            case 2:
                DrmSessionEventListener.EventDispatcher.d(this.eventDispatcher, this.drmSessionEventListener);
                return;
            default:
                DrmSessionEventListener.EventDispatcher.b(this.eventDispatcher, this.drmSessionEventListener);
                return;
        }
    }
}

/*
 * Function0 that, each time it is invoked, returns what one of three static InvalidationTracker
 * helpers yields for the stored tracker: c for mode 0, a for mode 1, and b for any other mode.
 */
package ai.dordevik.anurasdk.output.dialog;

import androidx.room.InvalidationTracker;

import kotlin.jvm.functions.Function0;

public final class TrackerSupplier implements Function0 {
    public final int mode;
    public final InvalidationTracker tracker;

    public TrackerSupplier(InvalidationTracker invalidationTracker, int mode) {
        this.mode = mode;
        this.tracker = invalidationTracker;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return InvalidationTracker.c(this.tracker);
            case 1:
                return InvalidationTracker.a(this.tracker);
            default:
                return InvalidationTracker.b(this.tracker);
        }
    }
}

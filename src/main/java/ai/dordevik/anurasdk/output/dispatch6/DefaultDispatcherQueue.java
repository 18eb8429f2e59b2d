/*
 * Subclasses TaskQueue, passing false as its only constructor argument for every instance.
 */
package ai.dordevik.anurasdk.output.dispatch6;

import ai.dordevik.anurasdk.output.internal.TaskQueue;

public final class DefaultDispatcherQueue extends TaskQueue {
    public DefaultDispatcherQueue() {
        super(false);
    }
}

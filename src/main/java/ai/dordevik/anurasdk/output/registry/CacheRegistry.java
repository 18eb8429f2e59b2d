/*
 * Holds a process-wide shared list together with the write half of a single read/write lock, both
 * created when the class loads.
 */
package ai.dordevik.anurasdk.output.registry;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class CacheRegistry {
    /**
     * A plain ArrayList with no synchronization of its own.
     */
    public static final ArrayList entries = new ArrayList();
    public static final ReentrantReadWriteLock.WriteLock writeLock;

    static {
        ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        lock.readLock();
        writeLock = lock.writeLock();
    }
}

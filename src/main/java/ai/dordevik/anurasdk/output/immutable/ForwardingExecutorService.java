/*
 * Adapts an ExecutorService by forwarding each ExecutorService call it implements, and toString,
 * to the delegate field of ChannelHolder. Each method casts this to ChannelHolder before reaching
 * the delegate, so a concrete subclass has to be a ChannelHolder or every call fails with
 * ClassCastException. The forwarding methods are final, so subclasses cannot change them, and
 * results, blocking and exceptions come straight from the delegate.
 */
package ai.dordevik.anurasdk.output.immutable;

import ai.dordevik.anurasdk.output.navigation2.ChannelHolder;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * @Class_Name : ForwardingExecutorService
 * @Description : ForwardingExecutorService
 */
public abstract class ForwardingExecutorService implements ExecutorService {

    @Override
    public final boolean awaitTermination(long j, TimeUnit timeUnit) throws InterruptedException {
        // Waits on the delegate, so this returns true only once the delegate itself has terminated
        // within the given time.
        return ((ChannelHolder) this).delegate.awaitTermination(j, timeUnit);
    }

    @Override
    public final List invokeAll(Collection collection) throws InterruptedException {
        return ((ChannelHolder) this).delegate.invokeAll(collection);
    }

    @Override
    public final Object invokeAny(Collection tasks) throws InterruptedException, ExecutionException {
        return ((ChannelHolder) this).delegate.invokeAny(tasks);
    }

    @Override
    public final boolean isShutdown() {
        return ((ChannelHolder) this).delegate.isShutdown();
    }

    @Override
    public final boolean isTerminated() {
        return ((ChannelHolder) this).delegate.isTerminated();
    }

    /**
     * Shutdown state lives only in the delegate, and isShutdown and isTerminated read it back from
     * there, so the three calls stay consistent.
     */
    @Override
    public final void shutdown() {
        ((ChannelHolder) this).delegate.shutdown();
    }

    @Override
    public final List shutdownNow() {
        return ((ChannelHolder) this).delegate.shutdownNow();
    }

    @Override
    public final Future submit(Runnable task) {
        return ((ChannelHolder) this).delegate.submit(task);
    }

    /**
     * Returns the delegate's text, so logs show the wrapped executor rather than this wrapper.
     */
    @Override
    public final String toString() {
        return ((ChannelHolder) this).delegate.toString();
    }

    @Override
    public final List invokeAll(Collection tasks, long timeout, TimeUnit unit) throws InterruptedException {
        return ((ChannelHolder) this).delegate.invokeAll(tasks, timeout, unit);
    }

    @Override
    public final Object invokeAny(Collection tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return ((ChannelHolder) this).delegate.invokeAny(tasks, timeout, unit);
    }

    @Override
    public final Future submit(Runnable task, Object result) {
        return ((ChannelHolder) this).delegate.submit(task, result);
    }

    @Override
    public final Future submit(Callable task) {
        return ((ChannelHolder) this).delegate.submit(task);
    }
}

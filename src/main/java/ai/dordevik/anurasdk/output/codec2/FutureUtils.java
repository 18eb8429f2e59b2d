/*
 * Fetches the result of an already completed Future, so that an interrupt cannot make the caller
 * lose that result.
 */
package ai.dordevik.anurasdk.output.codec2;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public abstract class FutureUtils {
    public static Object getUninterruptibly(Future future) throws ExecutionException {
        if (future.isDone()) {
            boolean interrupted = false;
            // get() on a done future does not block, so an interrupt is only remembered and get()
            // is retried. The interrupt flag is restored on return or throw so that callers still
            // see it.
            while (true) {
                try {
                    Object result = future.get();
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                    return result;
                } catch (InterruptedException e) {
                    interrupted = true;
                } catch (Throwable throwable) {
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                    // Failures from get(), including ExecutionException, are rethrown unchanged
                    // after the flag is restored.
                    throw throwable;
                }
            }
        }
        // A future that is not done is rejected with an exception instead of being waited on.
        throw new IllegalStateException(LenientFormatter.format("Future was expected to be done: %s", future));
    }
}

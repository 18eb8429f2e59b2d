/*
 * A singleton coroutine dispatcher that holds no threads of its own. Every task goes to
 * DefaultScheduler.INSTANCE. toString returns "Dispatchers.IO".
 */
package ai.dordevik.anurasdk.output.dispatch6;

import ai.dordevik.anurasdk.output.coroutine.CoroutineDispatcher;
import ai.dordevik.anurasdk.output.internal.DispatcherLimits;

import kotlin.coroutines.CoroutineContext;

public final class IoDispatcher extends CoroutineDispatcher {

    public static final IoDispatcher INSTANCE = new IoDispatcher();

    private IoDispatcher() {
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable runnable) {
        // dispatch and dispatchYield differ only in the third flag, which is false here and true
        // for the yield path. Both pass true as the second flag.
        DefaultScheduler.INSTANCE.dispatchWithContext$kotlinx_coroutines_core(runnable, true, false);
    }

    @Override
    public void dispatchYield(CoroutineContext context, Runnable runnable) {
        DefaultScheduler.INSTANCE.dispatchWithContext$kotlinx_coroutines_core(runnable, true, true);
    }

    @Override
    public CoroutineDispatcher limitedParallelism(int parallelism, String name) {
        // Parallelism is validated before the comparison, so an invalid value never reaches either
        // return.
        DispatcherLimits.checkParallelism(parallelism);
        // A request at or above Tasks.MAX_POOL_SIZE gets this dispatcher back, passed through
        // namedOrThis with the name, rather than a limited view. Smaller values use the base
        // class's limited dispatcher.
        if (parallelism >= Tasks.MAX_POOL_SIZE) {
            return DispatcherLimits.namedOrThis(this, name);
        }
        return super.limitedParallelism(parallelism, name);
    }

    @Override
    public String toString() {
        return "Dispatchers.IO";
    }
}

/*
 * Starts Kotlin coroutines through a cancellable dispatch. Each overload gets a continuation
 * wrapped by the context's interceptor and resumes it once with Unit through
 * CancellableDispatch.resumeCancellableWith. If creating or dispatching throws, dispatcherFailure
 * first resumes the completion with that failure and then rethrows the same throwable unchecked.
 * The error therefore reaches both the completion and the caller.
 */
package ai.dordevik.anurasdk.output.coroutines;

import ai.dordevik.anurasdk.output.dispatch.CancellableDispatch;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class CoroutineStartersKt {
    /**
     * The throw inside try is caught by its own catch and handed to sneakyThrow, which lets any
     * Throwable, including a checked one, leave a method that declares none.
     */
    private static final void dispatcherFailure(Continuation<?> continuation, Throwable exception) {
        try {
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(Result.constructor_impl(ResultKt.createFailure(exception)));
            throw exception;
        } catch (Throwable thr) {
            throw sneakyThrow(thr);
        }
    }

    private static final void runSafely(Continuation<?> completion, Function0<Unit> block) {
        try {
            block.invoke();
        } catch (Throwable thr) {
            dispatcherFailure(completion, thr);
        }
    }
    /**
     * Used when the coroutine already exists, so only the dispatch step runs here. Failures are
     * reported to fatalCompletion, not to continuation.
     */
    public static final void startCoroutineCancellable(Continuation<? super Unit> continuation, Continuation<?> fatalCompletion) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(continuation);
            Result.Companion companion = Result.Companion;
            CancellableDispatch.resumeCancellableWith(intercepted, Result.constructor_impl(Unit.INSTANCE));
        } catch (Throwable thr) {
            dispatcherFailure(fatalCompletion, thr);
        }
    }

    public static final <T> void startCoroutineCancellable(Function1<? super Continuation<? super T>, ? extends Object> function1, Continuation<? super T> completion) {
        try {
            // createCoroutineUnintercepted builds the suspended body without running it, and
            // intercepted binds it to the context's interceptor so the first resume is dispatched
            // through it.
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(function1, completion));
            Unit unit = Unit.INSTANCE;
            Result.Companion companion = Result.Companion;
            CancellableDispatch.resumeCancellableWith(intercepted, Result.constructor_impl(unit));
        } catch (Throwable thr) {
            dispatcherFailure(completion, thr);
        }
    }

    /**
     * Same steps as the Function1 overload, with receiver passed to the block as its receiver.
     */
    public static final <R, T> void startCoroutineCancellable(Function2<? super R, ? super Continuation<? super T>, ? extends Object> function2, R receiver, Continuation<? super T> completion) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(function2, receiver, completion));
            Unit unit = Unit.INSTANCE;
            Result.Companion companion = Result.Companion;
            CancellableDispatch.resumeCancellableWith(intercepted, Result.constructor_impl(unit));
        } catch (Throwable thr) {
            dispatcherFailure(completion, thr);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased, so the original throwable is thrown unchanged.
        // The RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}

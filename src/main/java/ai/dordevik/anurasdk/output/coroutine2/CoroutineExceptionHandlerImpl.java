/*
 * Coroutine exception handler that, only on Android API 26 and 27, passes each exception to the
 * thread pre-handler returned by Thread's getUncaughtExceptionPreHandler, which it finds by
 * reflection. On every other API level handleException does nothing. preHandler() does the
 * reflective lookup once and caches the result, including a null result, in a volatile field.
 */
package ai.dordevik.anurasdk.output.coroutine2;

import ai.dordevik.anurasdk.output.coroutines.CoroutineExceptionHandler;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public final class CoroutineExceptionHandlerImpl extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    // Holds this object until the pre-handler lookup has run once
    private volatile Object _preHandler = this;

    public CoroutineExceptionHandlerImpl() {
        // Registering under CoroutineExceptionHandler.Key lets a lookup of that key in a coroutine
        // context return this element.
        super(CoroutineExceptionHandler.Key);
    }

    private final Method preHandler() {
        Object cached = _preHandler;
        // Any value other than this, null included, means the lookup has already run. A lookup
        // that failed is not retried.
        if (cached != this) {
            return (Method) cached;
        }
        Method method = null;
        try {
            Method declaredMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
            // The method is invoked later with a null receiver, so only a public static method is
            // kept. Any other method is treated like a failed lookup.
            if (Modifier.isPublic(declaredMethod.getModifiers()) && Modifier.isStatic(declaredMethod.getModifiers())) {
                method = declaredMethod;
            }
        } catch (Throwable ignored) {
        }
        _preHandler = method;
        return method;
    }

    @Override
    public void handleException(CoroutineContext coroutineContext, Throwable exception) throws IllegalAccessException,
            InvocationTargetException {
        Object handlerObject;
        int i = Build.VERSION.SDK_INT;
        boolean isAffectedApi = true;
        // Example: SDK 27 fails both tests, so the flag stays true. SDK 25 and SDK 28 each fail
        // the range and clear it.
        if (26 > i || i >= 28) {
            isAffectedApi = false;
        }
        // On API 26 and 27 the exception also goes to the thread's uncaught exception pre-handler
        if (isAffectedApi) {
            Method method = preHandler();
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = null;
            if (method != null) {
                // Exceptions thrown by the reflective call are not caught here and propagate to
                // the caller.
                handlerObject = method.invoke(null, new Object[0]);
            } else {
                handlerObject = null;
            }
            // A null result or an object of another type leaves the handler null, and the
            // exception is then not forwarded.
            if (handlerObject instanceof Thread.UncaughtExceptionHandler) {
                uncaughtExceptionHandler = (Thread.UncaughtExceptionHandler) handlerObject;
            }
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}

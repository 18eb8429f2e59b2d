/*
 * Launches blocks on one shared MainScope, choosing the dispatcher per helper and sending uncaught
 * exceptions to an optional error callback. Each call returns its Job, which the caller can
 * cancel.
 */
package com.base.subscribe.utils

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

val mainScope: CoroutineScope = MainScope()

/**
 * 在IO线程延迟delayTimeMillis毫秒后，在主线程执行block
 */
inline fun handleDelay(
    crossinline block: suspend CoroutineScope.() -> Unit,
    delayTimeMillis: Long,
    noinline error: ((e: Throwable) -> Unit)?,
): Job {
    // The handler catches the failure, so a null error swallows it. MainScope's SupervisorJob
    // keeps one failure from cancelling other launches.
    return mainScope.launch(
        context = CoroutineExceptionHandler { _, e -> error?.invoke(e) } + Dispatchers.Main
    ) {
        // Only the delay runs on IO. The block then resumes on Main from the outer context.
        withContext(context = Dispatchers.IO) {
            delay(timeMillis = delayTimeMillis)
        }
        block.invoke(this)
    }
}

inline fun handleIO(
    crossinline block: suspend CoroutineScope.() -> Unit,
    noinline error: ((e: Throwable) -> Unit)?,
): Job {
    // The block runs on the IO pool, so UI work inside it must switch to Main.
    return mainScope.launch(
        context = CoroutineExceptionHandler { _, e -> error?.invoke(e) } + Dispatchers.IO
    ) {
        block.invoke(this)
    }
}

inline fun handleUI(
    crossinline block: suspend CoroutineScope.() -> Unit,
    noinline error: ((e: Throwable) -> Unit)?,
): Job {
    // The block runs on Main at once, with no delay.
    return mainScope.launch(
        context = CoroutineExceptionHandler { _, e -> error?.invoke(e) } + Dispatchers.Main
    ) {
        block.invoke(this)
    }
}

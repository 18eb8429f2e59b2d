/*
 * Runs a LambdaHolder's suspend block on the given coroutine context and passes its result, cast
 * unchecked to T, to the holder's result callback. One helper runs once; the other reruns the
 * block each time the owner's lifecycle enters the given state.
 */
package com.base.subscribe.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ai.dordevik.anurasdk.output.subscribe2.LambdaHolder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlin.coroutines.CoroutineContext

/**
 * 通过lambdaHolder,将suspend block的返回值传递给innerBlock
 */
@Suppress("UNCHECKED_CAST")
fun <T> CoroutineScope.rxLaunch(
    context: CoroutineContext,
    lambdaHolder: LambdaHolder<T>
): Job = launch(context) {
    val res = withContext(context) {
        lambdaHolder.block?.invoke(this)
    }
    // A null block gives null here, and that null is still passed to result.
    lambdaHolder.result?.invoke(res as T)
}

/**
 * 用于实时监听suspend block执行结果，生命周期为RESUMED
 */
@Suppress("UNCHECKED_CAST")
fun <T> CoroutineScope.rxLaunchAndRepeatOn(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    context: CoroutineContext,
    lambdaHolder: LambdaHolder<T>
) = launch {
    // Suspends until the owner is destroyed, restarting the body on each entry into state and
    // cancelling it on exit.
    owner.repeatOnLifecycle(state) {
        val res = withContext(context) {
            lambdaHolder.block?.invoke(this)
        }
        // This checks RESUMED whatever state was passed, so with STARTED a result arriving while
        // only started is dropped.
        if (owner.lifecycle.currentState == Lifecycle.State.RESUMED) {
            lambdaHolder.result?.invoke(res as T)
        }
    }
}

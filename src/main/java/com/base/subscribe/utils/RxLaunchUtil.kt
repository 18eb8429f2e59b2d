package com.base.subscribe.utils

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ai.dordevik.anurasdk.output.phonelogin.ExceptionHandlerElement
import ai.dordevik.anurasdk.output.subscribe2.LambdaHolder

object RxLaunchUtil {
    @JvmStatic
    fun <T> launchRx(scope: CoroutineScope, init: LambdaHolder<T>.() -> Unit): Job {
        val holder = LambdaHolder<T>()
        // init runs synchronously before launch, so whatever it sets on the holder is in place
        // when the coroutine starts.
        holder.init()
        // Errors go to the handler element; the block itself runs on the main dispatcher.
        return scope.launch(ExceptionHandlerElement(CoroutineExceptionHandler.Key, holder, 1) + Dispatchers.Main) {
            val value = holder.block?.invoke(this)
            @Suppress("UNCHECKED_CAST")
            holder.result?.invoke(value as T)
        }
    }
}

/** Runs the holder's block on the main dispatcher and hands its value to result, or its failure to exception. */
fun <T> CoroutineScope.rxLaunch(init: LambdaHolder<T>.() -> Unit): Job = RxLaunchUtil.launchRx(this, init)

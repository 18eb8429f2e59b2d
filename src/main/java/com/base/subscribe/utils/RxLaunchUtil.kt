package com.base.subscribe.utils

import ai.dordevik.anurasdk.output.coroutine.L
import ai.dordevik.anurasdk.output.coroutine.O
import ai.dordevik.anurasdk.output.coroutine.g0
import kotlinx.coroutines.launch
import ai.dordevik.anurasdk.output.phonelogin.ExceptionHandlerElement
import ai.dordevik.anurasdk.output.subscribe2.LambdaHolder

object RxLaunchUtil {
    @JvmStatic
    fun launchRx(scope: O, init: LambdaHolder.() -> Unit) {
        val context = g0.Main
        val holder = LambdaHolder()
        // init runs synchronously before launch, so whatever it sets on the holder is in place
        // when the coroutine starts.
        holder.init()
        // Errors go to the handler element; the block itself runs on the main dispatcher.
        scope.launch(ExceptionHandlerElement(L.Key, holder, 1)) {
            holder.rxLaunchBlock(context)
        }
    }
}

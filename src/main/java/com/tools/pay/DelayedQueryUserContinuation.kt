/*
 * Waits 500 milliseconds, then calls PaySdk.queryUser inside the coroutine.
 */
package com.tools.pay

import kotlinx.coroutines.delay

suspend fun delayedQueryUser() {
    delay(500)
    PaySdk.queryUser()
}

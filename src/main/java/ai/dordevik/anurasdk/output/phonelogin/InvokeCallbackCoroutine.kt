/*
 * Runs a LambdaHolder's block with the calling scope as receiver, or returns null when no block is
 * set.
 */
package ai.dordevik.anurasdk.output.phonelogin

import ai.dordevik.anurasdk.output.subscribe2.LambdaHolder
import kotlinx.coroutines.CoroutineScope

suspend fun <T> CoroutineScope.invokeCallback(bundle: LambdaHolder<T>): T? =
    bundle.block?.invoke(this)

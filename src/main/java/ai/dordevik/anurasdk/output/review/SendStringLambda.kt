/*
 * Passes the string to PositiveOcrCall on the IO dispatcher and returns its result to the
 * suspended caller.
 */
package ai.dordevik.anurasdk.output.review

import ai.dordevik.anurasdk.output.goodrating.PositiveOcrCall
import ai.dordevik.anurasdk.output.goodrating.PositiveOcrResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SendStringLambda(s: String): PositiveOcrResult {
    // withContext suspends the caller until the call finishes, and any exception the call throws
    // reaches the caller.
    return withContext(Dispatchers.IO) { PositiveOcrCall(s) }
}

/*
 * Rethrows an HttpError's cause, or an IllegalStateException carrying its message when no cause is
 * set.
 */
package ai.dordevik.anurasdk.output.foodapi

import ai.dordevik.anurasdk.output.network2.HttpError

object ResultThrower {
    @JvmStatic
    fun throwIfError(result: HttpError): Nothing =
        throw (result.cause ?: IllegalStateException(result.message))
}

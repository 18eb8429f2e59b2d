/*
 * Requests a token with the two stored values, with nulls replaced by empty strings, and passes
 * the success or error result to the given client.
 */
package ai.dordevik.anurasdk.output.measure2

import ai.dordevik.anurasdk.output.network.TokenRequester
import ai.dordevik.anurasdk.output.network2.HttpError
import ai.dordevik.anurasdk.output.network2.HttpSuccess

import com.velsaren.monitor.feature.measure.front.real.impl.PulseRestClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PulseRestCallback(
    private val firstValue: String?,
    private val secondValue: String?,
    private val client: PulseRestClient
) {
    suspend fun execute() {
        // The request runs on the IO dispatcher, and the client callbacks then run back in the
        // caller's context.
        val result = withContext(Dispatchers.IO) {
            TokenRequester(
                this@PulseRestCallback.firstValue ?: "",
                this@PulseRestCallback.secondValue ?: ""
            ).request()
        }


        when (result) {
            is HttpSuccess -> client.onResult(result)
            is HttpError -> client.onError(result)
        }
    }
}

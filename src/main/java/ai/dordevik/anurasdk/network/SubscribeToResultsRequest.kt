/*
 * Serializable request body whose params map and request id are written under the serialized keys
 * Params and RequestID.
 */
package ai.dordevik.anurasdk.network

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class SubscribeToResultsRequest(
    @SerialName("Params")
    val params: HashMap<String, String>,

    @SerialName("RequestID")
    val requestID: String
): DeepAffexAPIObject()

/*
 * Serializable model that maps the JSON keys "ID" and "ChunkOrder" to a string id and an integer
 * chunk order.
 */
package ai.dordevik.anurasdk.network

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class MeasurementAddDataResponse(
        @SerialName("ID") val id: String,
        @SerialName("ChunkOrder") val chunkOrder: Int) : DeepAffexAPIObject()

/*
 * Serializable model that reads the single JSON key "ID" into a string id.
 */
package ai.dordevik.anurasdk.network

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class MeasurementCreateResponse(
        @SerialName("ID") val id: String) : DeepAffexAPIObject()

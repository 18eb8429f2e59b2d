package ai.dordevik.anurasdk.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import androidx.annotation.Keep

/**
 * JSON serializable error returned by the service
 */
@Serializable
@Keep
data class DFXAPIError(
    @Keep
    @SerialName("Code")
    val code: String,
    @Keep
    @SerialName("Message")
    val message: String
) : DeepAffexAPIObject()

package ai.dordevik.anurasdk.network

import ai.dordevik.anurasdk.output.serialization.SerialName
import ai.dordevik.anurasdk.output.serialization.Serializable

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

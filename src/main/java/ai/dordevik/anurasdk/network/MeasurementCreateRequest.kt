/*
 * Serializable model whose study ID and resolution are required, while the user profile and
 * partner IDs may be omitted.
 */
package ai.dordevik.anurasdk.network

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class MeasurementCreateRequest(
        @SerialName("StudyID") val studyID: String,
        @SerialName("Resolution") val resolution: Int,
        @SerialName("UserProfileID") val userProfileID: String? = null,
        @SerialName("PartnerID") val partnerID: String? = null) : DeepAffexAPIObject()

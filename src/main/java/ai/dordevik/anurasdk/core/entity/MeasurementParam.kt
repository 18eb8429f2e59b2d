package ai.dordevik.anurasdk.core.entity

import ai.dordevik.dfx.ChunkPayload

data class MeasurementParam @JvmOverloads constructor(
    /**
     * The Study ID of the study under which a measurement is made.
     */
    val studyID: String,

    /**
     * The Profile ID of Profile that will be used in this Measurement.
     */
    val profileID: String,

    /**
     * The PartnerID that is associated with Profile that will be created in Measurement.
     */
    val partnerID: String = "",

    /** The resolution of the video */
    val resolution: Int = 0,

    /**
     * unique id of measurement
     */
    var measurementId: String = "",

    var isSubscribeResultsSuccess: Boolean = false,

    var previousSentChunkOrder: Int = -1,

    var isCreatingMeasurement: Boolean = false,

    var isPayloadSending: Boolean = false,

    var payloads: List<ChunkPayload> = mutableListOf(),
)

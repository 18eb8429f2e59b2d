/*
 * Builds a create-measurements request whose bytes are the action's bytes, then the UTF-8 request
 * id, then the serialized MeasurementCreateRequest body, joined in that order.
 */
package ai.dordevik.anurasdk.network

import ai.dordevik.anurasdk.utils.Helpers

import java.nio.charset.StandardCharsets

internal class DFXRequestCreateMeasurements(studyId: String, userProfileId: String?, resolution: Int, partnerID: String? = null): DFXRequest() {
    init {

        val measurementRequestBody =
            MeasurementCreateRequest(
                studyID = studyId,
                resolution = resolution,
                userProfileID = userProfileId,
                partnerID = partnerID
            )

        // Prepare Request
        actionId = DeepFXClient.Action.CreateMeasurements.value()
        val actionBytes = DeepFXClient.Action.CreateMeasurements.toByteArray()
        // Every id character is ASCII and takes one byte, so the seven random characters plus a
        // two-digit actionId make a ten-byte id.
        val requestIdBytes = generateRequestId(actionId).toByteArray(StandardCharsets.UTF_8)
        val requestBytes = measurementRequestBody.toByteArray()
        byteArray = Helpers.concat(Helpers.concat(actionBytes, requestIdBytes), requestBytes)
    }
}

/*
 * Frames a subscription to one measurement's results: a JSON body with the measurement ID and the
 * client's chunk result identifier, placed behind the action bytes and a generated request id.
 */
package ai.dordevik.anurasdk.network

import ai.dordevik.anurasdk.utils.Helpers

class DFXRequestSubscribeMeasurementsResults(measurementID: String) : DFXRequest() {
  init {
    val actionMeasurementData = DeepFXClient.Action.SubscribeMeasurementsResults
    // actionId is set first because the request id below is generated from it.
    actionId = actionMeasurementData.value()
    val measurementSubscribeParams = hashMapOf("ID" to measurementID)

    val request = SubscribeToResultsRequest(measurementSubscribeParams, DeepFXClient.getChunkResultIdentifier())

    // Frame: action bytes, then request id, then the JSON body
    val concatenated =
      Helpers.concat(Helpers.concat(actionMeasurementData.toByteArray(), generateRequestId(actionId).toByteArray()), request.toByteArray())

    byteArray = concatenated
  }
}

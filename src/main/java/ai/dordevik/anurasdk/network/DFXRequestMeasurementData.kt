/*
 * Frames a measurement-data request: a Base64 payload in a JSON body keyed by measurement ID,
 * placed behind the action and request id, then stored in byteArray.
 */
package ai.dordevik.anurasdk.network

import ai.dordevik.anurasdk.utils.Helpers
import android.util.Base64

class DFXRequestMeasurementData(measurementID: String, payload: ByteArray, action: String) : DFXRequest() {
  init {
    val actionMeasurementData = DeepFXClient.Action.MeasurementsData
    actionId = actionMeasurementData.value()
    val measurementDataParams = hashMapOf("ID" to measurementID)

    // DEFAULT flags wrap long lines and add a trailing newline to the Base64 text.
    val request = MeasurementAddDataRequest(measurementDataParams, action, Base64.encodeToString(payload, Base64.DEFAULT))

    // Frame: action bytes, then request id, then the JSON body
    val concatenated =
      Helpers.concat(Helpers.concat(actionMeasurementData.toByteArray(), generateRequestId(actionId).toByteArray()), request.toByteArray())

    byteArray = concatenated
  }
}

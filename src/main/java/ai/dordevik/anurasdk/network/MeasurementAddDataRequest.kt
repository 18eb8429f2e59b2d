/*
 * JSON body for adding measurement data, with the capitalised keys Params, Action and Payload;
 * @Required makes each key mandatory when decoding.
 */
package ai.dordevik.anurasdk.network

import androidx.annotation.Keep
import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.HashMap

@Serializable
@Keep
data class MeasurementAddDataRequest(
  @Required
  @SerialName("Params")
  val params : HashMap<String, String>,

  @Required
  @SerialName("Action")
  val action : String,

  @Required
  @SerialName("Payload")
  val payload : String
): DeepAffexAPIObject()

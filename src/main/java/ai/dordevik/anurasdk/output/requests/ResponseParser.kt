/*
 * Turns a response body string into a value whose type depends on the integer kind given at
 * construction. Some kinds read one field with org.json, and others decode a whole object or list
 * with a Json instance from JsonProvider.
 */
package ai.dordevik.anurasdk.output.requests

import ai.dordevik.anurasdk.output.codec2.JsonProvider
import ai.dordevik.anurasdk.output.goodrating.PositiveOcrResult
import ai.dordevik.anurasdk.output.goodrating.ReviewRewardResponse
import ai.dordevik.anurasdk.output.heartuser.HeartUser
import com.velsaren.monitor.feature.diet.camera.model.CameraFoodAnalysisItemBean
import com.velsaren.monitor.feature.diet.camera.model.CameraFoodRecognizeModule
import com.velsaren.monitor.feature.diet.camera.model.DietWrapBean
import com.velsaren.monitor.request.HttpResultParser
import org.json.JSONObject

// Decodes a response body into the type expected by the request kind.
class ResponseParser(private val kind: Int) : HttpResultParser() {
    /**
     * The kind picks the decoded type (the exercise library's kinds 0 to 2 are in
     * ExerciseResponseParser). Kinds 7 and 11 to 15 ignore the body and return a plain
     * Any(), and any kind not listed here decodes as PositiveOcrResult.
     */
    override fun parseBusinessData(result: String): Any? {
        return when (kind) {
            // A body without curNum gives -1, while a body that is not JSON gives
            // Integer.MAX_VALUE after the stack trace is printed, so callers can tell the two
            // cases apart.
            3 -> try {
                JSONObject(result).optInt("curNum", -1)
            } catch (e: Exception) {
                e.printStackTrace()
                Integer.MAX_VALUE
            }
            // Any decoding failure for this kind yields null instead of being thrown.
            4 -> try {
                val json = JsonProvider.createJson()
                json.decodeFromString<HeartUser>(result)
            } catch (e: Exception) {
                e.message
                null
            }
            // The has check returns an empty string when key is absent, but a body that is not
            // JSON still throws JSONException from the constructor.
            5 -> {
                val obj = JSONObject(result)
                if (obj.has("key")) obj.optString("key") else ""
            }
            6 -> result
            7 -> Any()
            // Unlike kinds 3 and 4, the decoding kinds from here on have no catch, so a body that
            // does not fit the target type throws out of this method.
            8 -> {
                val json = JsonProvider.createJson()
                json.decodeFromString<List<CameraFoodAnalysisItemBean>>(result)
            }
            9 -> {
                val json = JsonProvider.createJson()
                json.decodeFromString<CameraFoodRecognizeModule>(result)
            }
            10 -> {
                val json = JsonProvider.createJson()
                json.decodeFromString<List<DietWrapBean>>(result)
            }
            11 -> Any()
            12 -> Any()
            13 -> Any()
            14 -> Any()
            15 -> Any()
            16 -> {
                val json = JsonProvider.createJson()
                json.decodeFromString<ReviewRewardResponse>(result)
            }
            else -> {
                val json = JsonProvider.createJson()
                json.decodeFromString<PositiveOcrResult>(result)
            }
        }
    }
}

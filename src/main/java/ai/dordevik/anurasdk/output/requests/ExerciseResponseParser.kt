/*
 * Turns a response's business data into the exercise model picked by kind. Each branch builds a
 * fresh Json from JsonProvider and decodes into the type named in the call.
 */
package ai.dordevik.anurasdk.output.requests

import ai.dordevik.anurasdk.output.codec2.JsonProvider
import com.velsaren.monitor.exercise.model.BodyExercise
import com.velsaren.monitor.exercise.model.ExerciseDetail
import com.velsaren.monitor.exercise.model.ExerciseModule
import com.velsaren.monitor.request.HttpResultParser

// Decodes the exercise library's responses, kinds 0 to 2 of ResponseParser.
class ExerciseResponseParser(private val kind: Int) : HttpResultParser() {
    override fun parseBusinessData(result: String): Any? {
        return when (kind) {
            0 -> {
                val json = JsonProvider.createJson()
                json.decodeFromString<ExerciseDetail>(result)
            }
            1 -> {
                val json = JsonProvider.createJson()
                // Kind 1 expects a JSON array of modules.
                json.decodeFromString<List<ExerciseModule>>(result)
            }
            else -> {
                val json = JsonProvider.createJson()
                json.decodeFromString<BodyExercise>(result)
            }
        }
    }
}

package ai.dordevik.anurasdk.output.codec2

import kotlinx.serialization.json.Json

internal object JsonProvider {
    /**
     * Each read builds a new Json that ignores unknown keys, reads lenient JSON and writes
     * defaults.
     */
    val json: Json
        get() = Json {
            ignoreUnknownKeys = true
            isLenient = true
            encodeDefaults = true
        }

    fun createJson(): Json = json
}

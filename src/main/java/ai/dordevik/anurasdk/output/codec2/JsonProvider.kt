package ai.dordevik.anurasdk.output.codec2

import ai.dordevik.anurasdk.output.json.Json
import ai.dordevik.anurasdk.output.json.QueryDispatcher

internal object JsonProvider {
    /**
     * Each read builds a new Json with its own dispatcher.
     */
    val json: Json
        get() = Json(
            builderAction = QueryDispatcher(
                MAX_PARALLEL_REQUESTS
            )
        )

    private const val MAX_PARALLEL_REQUESTS = 20
}

package ai.dordevik.anurasdk.output.events

import org.json.JSONObject

/** Keeps an event that could not be sent, so that it is sent again later. */
interface EventStorage {
    fun save(event: JSONObject)
}

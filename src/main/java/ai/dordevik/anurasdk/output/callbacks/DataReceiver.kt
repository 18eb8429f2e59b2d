package ai.dordevik.anurasdk.output.callbacks

import org.json.JSONObject

/** Takes the data part of a server answer that succeeded. */
interface DataReceiver {
    fun receive(data: JSONObject)
}

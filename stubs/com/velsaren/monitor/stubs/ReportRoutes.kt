package com.velsaren.monitor.stubs

import org.json.JSONArray
import org.json.JSONObject

/**
 * Stand-in for the report SDK's server, added to [AppServer]: it keeps the events it is sent, in
 * the order they came. Behaviour batches come to `/` (objects with eventId, attributes and the
 * device fields), report batches to `/adtrack` (key, ts, ext).
 */
object ReportRoutes {
    /** One event received: the endpoint, its name, its parameters (null when it had none). */
    class Event(val path: String, val name: String, val params: JSONObject?)

    val events = ArrayList<Event>()

    fun install(server: AppServer) {
        server.route("/") { call -> keep(call.path, JSONArray(call.body), "eventId", "attributes") }
        server.route("/adtrack") { call -> keep(call.path, JSONArray(call.body), "key", "ext") }
    }

    private fun keep(path: String, batch: JSONArray, nameKey: String, paramsKey: String): JSONObject {
        synchronized(events) {
            for (i in 0 until batch.length()) {
                val event = batch.getJSONObject(i)
                events.add(Event(path, event.getString(nameKey), event.optJSONObject(paramsKey)))
            }
        }
        return JSONObject().put("received", batch.length())
    }
}

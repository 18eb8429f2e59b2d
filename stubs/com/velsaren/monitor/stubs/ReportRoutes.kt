package com.velsaren.monitor.stubs

import org.json.JSONArray
import org.json.JSONObject

/**
 * Stand-in for the report SDK's server, added to [AppServer]: it keeps and prints the events it is
 * sent, in the order they came (behaviour batches at `/` with eventId, attributes and the device fields;
 * report batches at `/adtrack` with key, ts, ext). It answers the SDK's status question
 * (`/estatus`) with the [status] it holds, and its version question (`/eupgrade`, the app's
 * version code in `appv`) with the [release] it holds when that is newer, whose APK it serves at
 * `/eupgrade/apk`. It has no ad attribution to give: the SDK's config loaders hear that there is none
 * (`/einit` no attribution, so `/jinit` is asked and starts no AppLog, `/ibu` no paid user found), and
 * an AppLog event sent again (`/jevent`) is answered as converting nothing (status 0).
 * Answers are `{"ret": 200, "data": {...}}`.
 */
object ReportRoutes {
    /** One event received: the endpoint, its name, its parameters (null when it had none). */
    class Event(val path: String, val name: String, val params: JSONObject?)

    /** A version of the app on offer; force 1 makes its prompt impossible to close. */
    class Release(val versionCode: Long, val versionName: String, val content: String, val force: Int, val apk: ByteArray)

    val events = ArrayList<Event>()

    /** The app's status: type 0 none, 1 close, 2 stop, 3 a blocking notice with content. */
    @Volatile
    var status: JSONObject = JSONObject().put("type", 0)

    @Volatile
    var release: Release? = null

    fun install(server: AppServer) {
        server.route("/") { call -> keep(call.path, JSONArray(call.body), "eventId", "attributes") }
        server.route("/adtrack") { call -> keep(call.path, JSONArray(call.body), "key", "ext") }
        server.route("/estatus") { answer(status) }
        server.route("/eupgrade") { call ->
            val offered = release
            val current = call.query["appv"]?.toLongOrNull() ?: 0
            if (offered == null || offered.versionCode <= current) answer(JSONObject())
            else answer(JSONObject().put("versionCode", offered.versionCode).put("versionName", offered.versionName)
                .put("content", offered.content).put("force", offered.force)
                .put("url", "http://${call.headers["host"]}/eupgrade/apk"))
        }
        server.route("/einit") { answer(JSONObject().put("content", "")) }
        server.route("/jinit") { answer(JSONObject().put("code", 0)) }
        server.route("/ibu") { answer(JSONObject().put("result", 0)) }
        server.route("/jevent") { call -> answer(JSONObject().put("status", 0).put("data", JSONObject(call.body))) }
        server.route("/eupgrade/apk") {
            AppServer.Raw("application/vnd.android.package-archive", release?.apk ?: throw AppServer.Failure(404, "no release"))
        }
    }

    private fun answer(data: JSONObject) =
        AppServer.Raw("application/json", JSONObject().put("ret", 200).put("data", data).toString().toByteArray())

    private fun keep(path: String, batch: JSONArray, nameKey: String, paramsKey: String): JSONObject {
        synchronized(events) {
            for (i in 0 until batch.length()) {
                val event = batch.getJSONObject(i)
                events.add(Event(path, event.getString(nameKey), event.optJSONObject(paramsKey)))
                println("[report server] $path ${events.last().name} ${events.last().params ?: ""}")
            }
        }
        return JSONObject().put("received", batch.length())
    }
}

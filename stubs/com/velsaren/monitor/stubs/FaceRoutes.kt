package com.velsaren.monitor.stubs

import dfxcloud.MeasurementCloudServer
import org.json.JSONObject
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The app server's face-measurement quota (stand-in): `/api/fit/dfx/config/provider/quota` names
 * the measurement provider and the measurements left today; `/api/fit/dfx/measurement/provider/usage`
 * counts one used. The stand-in has no licensed third-party provider (1, a DFX study) to give; it
 * assigns the app's own analysis on the device (3), or the AI-scan provider (2) once [provider] is set
 * so (the start's `server:aiscan`, a test).
 *
 * The AI-scan provider's upload and analysis: `/api/fit/file/presign` gives an object key and an
 * address on this server (`/api/fit/file/object`) where the file is put and can be read back.
 * `/api/fit/dfx/video/ocr` (a made-up path: the code hides the provider's own) stands in for the
 * provider's video analysis, an outside ML service that cannot be had: it reads the uploaded video
 * (the samples of the encoder stand-in, [VideoEncoder]), and answers the heart rate (HR_BPM) and its
 * SNR from the dominant frequency of the frames' mean brightness (status 0 for a video under three
 * seconds). It estimates nothing else: every
 * other field (scores, blood pressure, body measures, risks) is left out, which the app reads as 0.
 */
object FaceRoutes {
    const val PROVIDER_AI_SCAN = 2
    const val PROVIDER_LOCAL = 3
    const val DAILY_COUNT = 5
    @Volatile var provider = PROVIDER_LOCAL
    private val used = HashMap<String, Int>()
    private val objects = ConcurrentHashMap<String, ByteArray>()

    fun install(server: AppServer) {
        server.route("/api/fit/dfx/config/provider/quota") { quota() }
        server.route("/api/fit/dfx/measurement/provider/usage") { call ->
            val body = call.json()
            if (body.optInt("provider") != provider) throw AppServer.Failure(400, "unknown provider")
            synchronized(used) { used[today()] = (used[today()] ?: 0) + 1 }
            quota()
        }
        server.route("/api/fit/file/presign") { call ->
            val body = call.json()
            val key = "${body.optString("subDir")}/${UUID.randomUUID()}/${body.optString("filename")}"
            val url = "http://${call.headers["host"]}/api/fit/file/object?key=${URLEncoder.encode(key, "UTF-8")}"
            JSONObject().put("presignedUrl", url).put("rawUrl", url).put("objectKey", key).put("contentType", body.optString("contentType"))
        }
        server.route("/api/fit/file/object") { call ->
            val key = call.query["key"].orEmpty()
            if (call.method != "PUT") AppServer.Raw("application/octet-stream", objects[key] ?: throw AppServer.Failure(404, "no such object"))
            else objects.put(key, call.bytes.takeIf { it.isNotEmpty() } ?: throw AppServer.Failure(400, "empty file")).let { null }
        }
        server.route("/api/fit/dfx/video/ocr") { call ->
            val key = call.json().optString("objectKey")
            val video = objects[key] ?: throw AppServer.Failure(404, "no such video")
            val frames = VideoEncoder.frames(video) ?: throw AppServer.Failure(400, "not a video the stand-in can read")
            val brightness = DoubleArray(frames.size) { i -> frames[i].let { f -> (0 until f.width * f.height).sumOf { f.yuv[it].toInt() and 0xff } / (f.width * f.height).toDouble() } }
            val (bpm, snr) = MeasurementCloudServer.heartRate(brightness, frames[0].fps.toDouble())
            println("[app server] video analysis: ${frames.size} frames at ${frames[0].fps} a second, heart rate %.1f".format(bpm))
            // Too short a video for a heart rate (under three seconds) is an analysis that failed (status 0).
            JSONObject().put("measurementId", UUID.randomUUID().toString()).put("status", if (bpm > 0) 1 else 0).put("HR_BPM", bpm).put("SNR", snr)
        }
    }

    private fun today() = java.time.LocalDate.now().toString()

    private fun quota(): JSONObject = synchronized(used) {
        JSONObject().put("provider", provider).put("remainCount", (DAILY_COUNT - (used[today()] ?: 0)).coerceAtLeast(0))
    }
}

package com.velsaren.monitor.stubs

import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO

/**
 * The app server's good-review reward (stand-in): `/api/fit/review/ocr` takes a review screenshot
 * (a base64 image data URL), refuses one that is no image, and keeps it; the stand-in has no text
 * recognition, so it cannot find a positive review in it and answers not positive with that
 * reason. `/api/fit/review/reward` is the membership grant, which the stand-in refuses (9401).
 */
object ReviewRoutes {
    /** The screenshots received, as decoded images' sizes "WxH". */
    val screenshots = CopyOnWriteArrayList<String>()

    fun install(server: AppServer) {
        server.route("/api/fit/review/ocr") { call ->
            val image = call.json().optString("image")
            val bytes = runCatching { Base64.getDecoder().decode(image.substringAfter("base64,", "")) }.getOrNull()
            val decoded = bytes?.let { ImageIO.read(ByteArrayInputStream(it)) } ?: throw AppServer.Failure(400, "not an image")
            screenshots += "${decoded.width}x${decoded.height}"
            JSONObject().put("is_positive", 0).put("reason_zh", "无法识别截图中的评价内容")
        }
        server.route("/api/fit/review/reward") { throw AppServer.Failure(9401, "membership grant refused") }
    }
}

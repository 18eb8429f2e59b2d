/*
 * Lays each camera plane into one I420 array in plane order, moving every sample to its rotated
 * and mirrored place, and expands I420 to 4-byte pixels with BT.601 limited-range arithmetic.
 */
package ai.dordevik.anurasdk.utils

import android.media.Image

/**
 * YUV 4:2:0 helpers for the camera adapter: [preHandleYUV420] copies a camera image into planar
 * I420 bytes, rotated and mirrored upright; the converters turn I420 into 4-byte pixels.
 */
class AnuraYUVUtil {
    /** I420 bytes of [image], rotated clockwise by [rotation] degrees, then mirrored if asked. */
    fun preHandleYUV420(image: Image, mirror: Boolean, rotation: Int): ByteArray {
        val w = image.width
        val h = image.height
        // Full-size luma plus two quarter-size chroma planes: 640x480 gives 307200 + 2 x 76800 =
        // 460800 bytes.
        val out = ByteArray(w * h * 3 / 2)
        val turned = rotation == 90 || rotation == 270
        val outW = if (turned) h else w
        val outH = if (turned) w else h
        var offset = 0
        for ((index, plane) in image.planes.withIndex()) {
            // Planes after the first are chroma at half width and half height.
            val scale = if (index == 0) 1 else 2
            val pw = w / scale
            val ph = h / scale
            val ow = outW / scale
            val buffer = plane.buffer
            for (y in 0 until ph) {
                for (x in 0 until pw) {
                    // The strides skip row padding and interleaved chroma bytes.
                    val value = buffer.get(y * plane.rowStride + x * plane.pixelStride)
                    // For 90 on a 4x2 plane, (0, 0) goes to column 1, row 0, the top right of the
                    // 2-wide result; angles other than 90, 180 and 270 keep positions.
                    var tx = when (rotation) { 90 -> ph - 1 - y; 180 -> pw - 1 - x; 270 -> y; else -> x }
                    val ty = when (rotation) { 90 -> x; 180 -> ph - 1 - y; 270 -> pw - 1 - x; else -> y }
                    // Mirroring flips the already rotated column within the output row.
                    if (mirror) tx = ow - 1 - tx
                    out[offset + ty * ow + tx] = value
                }
            }
            // Each plane fills a packed block of pw x ph samples.
            offset += pw * ph
        }
        return out
    }

    fun close() {}

    companion object {
        @JvmStatic
        fun yuv420ToRGBA(yuv: ByteArray, out: ByteArray, width: Int, height: Int, swapUV: Boolean, alphaOffset: Int) =
            convert(yuv, out, width, height, swapUV, false)

        @JvmStatic
        fun yuv420ToBGRA(yuv: ByteArray, out: ByteArray, width: Int, height: Int, swapUV: Boolean, alphaOffset: Int) =
            convert(yuv, out, width, height, swapUV, true)

        private fun convert(yuv: ByteArray, out: ByteArray, width: Int, height: Int, swapUV: Boolean, bgr: Boolean) {
            // For a 4x4 image, U starts at 16 and V at 20.
            val uStart = width * height
            val vStart = uStart + uStart / 4
            for (y in 0 until height) {
                for (x in 0 until width) {
                    val yy = (yuv[y * width + x].toInt() and 0xff) - 16
                    // Each 2x2 pixel block shares one chroma sample: pixel (3, 2) of a 4-wide
                    // image uses index 1 x 2 + 1 = 3.
                    val c = (y / 2) * (width / 2) + x / 2
                    var u = (yuv[uStart + c].toInt() and 0xff) - 128
                    var v = (yuv[vStart + c].toInt() and 0xff) - 128
                    if (swapUV) u = v.also { v = u }
                    // Clamped to 0..255: Y 235 with neutral chroma gives 1.164 x 219 = 254.
                    val r = (1.164f * yy + 1.596f * v).toInt().coerceIn(0, 255)
                    val g = (1.164f * yy - 0.392f * u - 0.813f * v).toInt().coerceIn(0, 255)
                    val b = (1.164f * yy + 2.017f * u).toInt().coerceIn(0, 255)
                    val p = (y * width + x) * 4
                    out[p] = (if (bgr) b else r).toByte()
                    out[p + 1] = g.toByte()
                    out[p + 2] = (if (bgr) r else b).toByte()
                    out[p + 3] = 0xff.toByte()
                }
            }
        }
    }
}

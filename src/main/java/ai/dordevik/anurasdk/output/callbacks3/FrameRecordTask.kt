package ai.dordevik.anurasdk.output.callbacks3

import ai.dordevik.anurasdk.output.aiscan.AiScanVideoHelper
import android.graphics.Bitmap
import android.media.MediaMuxer

/**
 * Records one bitmap frame (type 2). Types 0 and 1 were MediaPipe's own ExternalTextureConverter
 * runnables, merged in by R8 with their constructor; the app uses no ExternalTextureConverter.
 */
class FrameRecordTask : Runnable {
    val type: Int
    val first: Any
    val second: Any
    val width: Int
    val height: Int

    constructor(helper: AiScanVideoHelper, width: Int, height: Int, bitmap: Bitmap) {
        type = 2
        first = helper
        second = bitmap
        this.width = width
        this.height = height
    }

    override fun run() {
        val helper = first as AiScanVideoHelper
        val bitmap = second as Bitmap
        try {
            if (!helper.active.get()) {
                return
            }
            // The encoder and muxer are created once, on the first frame, and sized from
            // that frame. Later frames reuse them whatever their size.
            if (!helper.recording) {
                // Round the frame size up to a multiple of 16 for the encoder
                helper.frameWidth = width + 15 and 0x7ffffff0
                // For example, a height of 1080 becomes 1088, while 720 stays 720. The
                // mask also clears the sign bit.
                helper.frameHeight = height + 15 and 0x7ffffff0
                helper.createEncoder()
                // With no output file, no muxer is made, but recording is still marked as
                // started.
                helper.outputFile?.let {
                    helper.muxer = MediaMuxer(it.absolutePath, 0)
                    helper.muxerStarted = false
                    helper.trackIndex = -1
                }
                helper.recording = true
            }
            helper.drawFrame(bitmap)
        } catch (e: Exception) {
            // A frame that fails to encode is dropped
        } finally {
            // This runs on every path, including the early return, so a bitmap must not be
            // used after it is submitted.
            bitmap.recycle()
        }
    }
}

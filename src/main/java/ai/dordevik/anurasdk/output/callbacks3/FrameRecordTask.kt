package ai.dordevik.anurasdk.output.callbacks3

import ai.dordevik.anurasdk.output.aiscan.AiScanVideoHelper
import android.graphics.Bitmap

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
        // The frame recording now stands in AiScanVideoHelper.recordFrame.
        (first as AiScanVideoHelper).recordFrame(width, height, second as Bitmap)
    }
}

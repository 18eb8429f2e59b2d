package ai.dordevik.anurasdk.output.callbacks3

import ai.dordevik.anurasdk.output.aiscan.AiScanVideoHelper
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import com.google.mediapipe.components.ExternalTextureConverter

/**
 * The type chooses the branch in run. 0 and 1 hand the surface texture to the converter, and any
 * other value records a bitmap frame. The bitmap constructor always uses 2.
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

    constructor(processor: ExternalTextureConverter, surfaceTexture: SurfaceTexture, width: Int, height: Int, used: Int) {
        // Callers must pass 0 or 1 here. Any other value sends the converter and texture into the
        // bitmap branch, whose casts then fail.
        type = used
        first = processor
        second = surfaceTexture
        this.width = width
        this.height = height
    }

    override fun run() {
        when (type) {
            0 -> {
                val converter = first as ExternalTextureConverter
                val surfaceTexture = second as SurfaceTexture
                ExternalTextureConverter.c(converter, surfaceTexture, width, height)
            }
            1 -> {
                val converter = first as ExternalTextureConverter
                val surfaceTexture = second as SurfaceTexture
                ExternalTextureConverter.b(converter, surfaceTexture, width, height)
            }
            // The frame recording now stands in AiScanVideoHelper.recordFrame.
            else -> (first as AiScanVideoHelper).recordFrame(width, height, second as Bitmap)
        }
    }
}

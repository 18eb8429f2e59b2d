package ai.dordevik.anurasdk.camera

import java.nio.ByteBuffer

/** Receives the camera's frames, already converted to the pipeline's colour format. */
interface CameraAdapterListener {
    fun onVideoFrameCaptured(buffer: ByteBuffer, width: Int, height: Int, timestamp: Long)
    fun onFrameRateEvent(frameRate: Float)

    /** The camera's state: one of CameraAdapter's *_STATE values. */
    fun onStateChange(state: Int) {}
}

/** Receives each frame's YUV 4:2:0 bytes before the colour conversion. */
interface OnYuvAvailableListener {
    fun onYuvAvailable(yuv: ByteArray, width: Int, height: Int, timestamp: Long)
}

interface CameraAdapterEnhancement {
    fun onYuvAvailable(yuv: ByteArray, width: Int, height: Int, timestamp: Long)
}

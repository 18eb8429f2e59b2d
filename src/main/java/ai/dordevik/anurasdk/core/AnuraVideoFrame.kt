package ai.dordevik.anurasdk.core

import ai.dordevik.dfx.Face
import ai.dordevik.dfx.Frame
import org.opencv.core.Mat
import java.nio.ByteBuffer

/**
 * One frame travelling down the pipeline: its pixels (as bytes and as an OpenCV image over the
 * same bytes), the faces the tracker found and the DFX frame made from it. Counted references:
 * a pipe that keeps a frame past its call retains it and releases it when done.
 */
interface AnuraVideoFrame {
    val cvImage: Mat?
    val pixelData: ByteArray
    val pixelBuffer: ByteBuffer
    val faces: MutableMap<String, Face>
    val irFaces: MutableMap<String, Face>
    val videoFormat: VideoFormat
    val timestamp: Long
    val irTimestamp: Long
    val frameNumber: Long
    val rotationXYZ: List<Float>
    fun setDfxFrame(frame: Frame?)
    fun retain()
    fun release()
}

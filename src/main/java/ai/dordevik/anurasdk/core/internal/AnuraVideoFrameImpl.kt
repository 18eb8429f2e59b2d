/*
 * A pooled frame with its own pixel array, a ByteBuffer over the same array and a lazily made
 * OpenCV image. fill copies a new picture in and resets the frame for reuse. A reference count
 * decides when onFree hands the frame back to AnuraCore's pool.
 */
package ai.dordevik.anurasdk.core.internal

import ai.dordevik.anurasdk.core.AnuraVideoFrame
import ai.dordevik.anurasdk.core.VideoFormat
import ai.dordevik.dfx.Face
import ai.dordevik.dfx.Frame
import org.opencv.core.CvType
import org.opencv.core.Mat
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicInteger

/** A frame of [videoFormat]'s size; [onFree] takes it back when the last reference is released. */
class AnuraVideoFrameImpl(
    override val videoFormat: VideoFormat,
    private val onFree: (AnuraVideoFrameImpl) -> Unit
) : AnuraVideoFrame {
    /**
     * RGB and BGR use 3 bytes per pixel and every other format uses 4, so a 640×480 RGBA frame
     * holds 1,228,800 bytes.
     */
    private val channels = when (videoFormat.colorFormat) {
        VideoFormat.ColorFormat.RGB, VideoFormat.ColorFormat.BGR -> 3
        else -> 4
    }
    override val pixelData = ByteArray(videoFormat.width * videoFormat.height * channels)
    override val pixelBuffer: ByteBuffer = ByteBuffer.wrap(pixelData)
    override val cvImage: Mat by lazy { Mat(videoFormat.height, videoFormat.width, CvType.CV_8UC(channels)) }
    override val faces = HashMap<String, Face>()
    override val irFaces = HashMap<String, Face>()
    override var timestamp = 0L
    override var irTimestamp = 0L
    override var frameNumber = 0L
    override var rotationXYZ: List<Float> = listOf(0f, 0f, 0f)
    var dfxFrame: Frame? = null
        private set
    private val references = AtomicInteger(1)

    /** Copies [source]'s bytes into this frame's pixels and its OpenCV image. */
    fun fill(source: ByteBuffer, timestamp: Long, frameNumber: Long) {
        source.rewind()
        // A shorter source fills only its own length and leaves the rest of the old pixels; a
        // longer one is cut at the array's size.
        source.get(pixelData, 0, minOf(pixelData.size, source.remaining()))
        cvImage.put(0, 0, pixelData)
        this.timestamp = timestamp
        this.frameNumber = frameNumber
        faces.clear()
        irFaces.clear()
        dfxFrame = null
        // Resets the count so a frame taken from the pool starts with one reference again.
        references.set(1)
    }

    override fun setDfxFrame(frame: Frame?) {
        dfxFrame = frame
    }

    override fun retain() {
        references.incrementAndGet()
    }

    override fun release() {
        if (references.decrementAndGet() == 0) onFree(this)
    }
}

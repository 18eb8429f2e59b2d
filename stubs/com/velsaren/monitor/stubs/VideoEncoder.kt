package com.velsaren.monitor.stubs

import android.media.MediaFormat
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Stand-in for the phone's hardware H.264 encoder (a device part, which the Robolectric host lacks):
 * the host registers a [Codec] with Robolectric's MediaCodec for `video/avc` (`ShadowMediaCodec.addEncoder`),
 * so the app's own MediaCodec calls reach it. It does not compress: each frame queued (YUV 4:2:0, up
 * to the front camera's 640x480, [MAX_FRAME] bytes) comes out as one sample, the configured width,
 * height and frame rate (three little-endian ints) and then the frame's bytes unchanged. Robolectric's
 * MediaMuxer writes the samples one after another, without MP4 boxes; [frames] reads such a file back.
 */
object VideoEncoder {
    const val MAX_FRAME = 640 * 480 * 3 / 2
    const val MAX_SAMPLE = MAX_FRAME + 12

    class Frame(val width: Int, val height: Int, val fps: Int, val yuv: ByteArray)

    class Codec {
        private var format = MediaFormat()

        fun onConfigured(format: MediaFormat) {
            this.format = format
        }

        fun process(input: ByteBuffer, output: ByteBuffer) {
            // The end of the stream comes as an empty buffer and gives an empty sample.
            if (!input.hasRemaining()) return
            output.order(ByteOrder.LITTLE_ENDIAN).putInt(format.getInteger(MediaFormat.KEY_WIDTH))
                .putInt(format.getInteger(MediaFormat.KEY_HEIGHT)).putInt(format.getInteger(MediaFormat.KEY_FRAME_RATE, 30)).put(input)
        }
    }

    /** The frames of a file this encoder's samples were written to; null when the bytes are not such a file. */
    fun frames(bytes: ByteArray): List<Frame>? {
        val data = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        val frames = ArrayList<Frame>()
        while (data.remaining() >= MAX_SAMPLE - MAX_FRAME) {
            val width = data.int
            val height = data.int
            val fps = data.int
            val size = width * height * 3 / 2
            if (width <= 0 || height <= 0 || fps <= 0 || size !in 1..data.remaining()) return null
            frames += Frame(width, height, fps, ByteArray(size).also { data.get(it) })
        }
        return frames.takeIf { data.remaining() == 0 && it.isNotEmpty() }
    }
}

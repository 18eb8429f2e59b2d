/*
 * Records the analysed face frames as an H.264 MP4 and sends it for video analysis. addFrame
 * copies each frame and posts it with its size to the handler thread as a FrameRecordTask.
 * drawFrame converts a frame with toNv12, feeds it to the encoder from createEncoder, and moves
 * the encoded samples into the muxer through drainEncoder. stopRecording turns active off and
 * posts finishRecording, which ends the stream, releases the encoder and muxer, and drops an empty
 * file. finishAndUpload runs stopRecording, waits for the thread, and then uploads the file and
 * requests the analysis.
 */
package ai.dordevik.anurasdk.output.aiscan

import ai.dordevik.anurasdk.output.callbacks3.FrameRecordTask
import ai.dordevik.anurasdk.output.codec2.JsonProvider
import ai.dordevik.anurasdk.output.network2.HttpClient2
import ai.dordevik.anurasdk.output.network2.HttpSuccess
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import android.os.Handler
import android.os.HandlerThread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import ai.dordevik.anurasdk.output.device3.SdkHelper
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The AI-scan provider's video (daily provider 2): the analysed camera frames are encoded on their
 * own thread into an H.264 MP4 ([outputFile]), which [finishAndUpload] uploads to a presigned
 * address and hands to the provider's video analysis, answering its result.
 */
class AiScanVideoHelper(val context: Context) {
    val enabled = true
    /**
     * Set while frames are accepted; stopRecording uses getAndSet, so only its first call posts
     * the finish.
     */
    val active = AtomicBoolean(false)
    var outputFile: File? = null
    var handlerThread: HandlerThread? = null
    var handler: Handler? = null
    /**
     * Cleared by releaseResources; finishRecording drains the encoder only while this is set and
     * at least one frame was queued.
     */
    var recording = false
    /**
     * Counts the queued frames and sets each frame's presentation time, so at 30 fps frame 3 is
     * stamped 3 * 1,000,000 / 30 = 100,000 microseconds.
     */
    var frameCount = 0L
    var pendingFrames = 0
    var frameWidth = 0
    var frameHeight = 0
    var encoder: MediaCodec? = null
    var muxer: MediaMuxer? = null
    /**
     * The muxer starts only once the encoder reports its output format. Until then trackIndex
     * stays -1 and samples are not written.
     */
    var muxerStarted = false
    var trackIndex = -1
    var uploadUrl: String? = null

    /** The face analyzer's frame callback: the frame is copied and encoded on the encoder thread. */
    fun addFrame(bitmap: Bitmap) {
        // A null handler means no recording thread was set up, so the frame is ignored.
        val h = handler ?: return
        if (!active.get()) return
        // The copy keeps the frame as it was handed in, whatever the caller later does with its
        // own bitmap.
        val copy = bitmap.copy(Bitmap.Config.ARGB_8888, false)
        h.post(FrameRecordTask(this, copy.width, copy.height, copy))
    }

    fun createEncoder() {
        val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, frameWidth, frameHeight)
        // Semi-planar YUV 4:2:0 is the byte layout that toNv12 produces for the input buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)
        // 2 Mbit/s at 30 frames per second, with a key frame about every second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, 2_000_000)
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE)
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
        encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC).apply {
            configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            start()
        }
    }

    /** Converts the frame to NV12 at the encoder's size and queues it, then drains the output. */
    fun drawFrame(bitmap: Bitmap) {
        val codec = encoder ?: return
        // Waits up to 10 ms for an input buffer. If none frees up, the frame is dropped and not
        // counted, but the output is still drained.
        val index = codec.dequeueInputBuffer(10_000)
        if (index >= 0) {
            // Each frame is scaled to the encoder's configured size, so the buffer holds
            // frameWidth * frameHeight * 3 / 2 bytes.
            val nv12 = toNv12(Bitmap.createScaledBitmap(bitmap, frameWidth, frameHeight, true))
            codec.getInputBuffer(index)!!.apply { clear(); put(nv12) }
            codec.queueInputBuffer(index, 0, nv12.size, frameCount * 1_000_000L / FRAME_RATE, 0)
            frameCount++
        }
        drainEncoder(false)
    }

    fun drainEncoder(endOfStream: Boolean) {
        val codec = encoder ?: return
        // For an ordinary drain this starts true, so the end-of-stream retry below is skipped.
        var eosQueued = !endOfStream
        if (endOfStream) {
            // The end of stream is an empty input buffer carrying the end flag, stamped one frame
            // after the last queued frame.
            val index = codec.dequeueInputBuffer(10_000)
            if (index >= 0) {
                codec.queueInputBuffer(index, 0, 0, frameCount * 1_000_000L / FRAME_RATE, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                eosQueued = true
            }
        }
        val info = MediaCodec.BufferInfo()
        while (true) {
            // An ordinary drain polls without waiting and returns as soon as no output is ready.
            // The final drain waits 10 ms per try and keeps looping until the encoder hands back
            // its end-of-stream buffer.
            val index = codec.dequeueOutputBuffer(info, if (endOfStream) 10_000 else 0)
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) return
                // If no input buffer was free for the end flag earlier, queuing it is retried on
                // each empty poll.
                if (!eosQueued) {
                    val input = codec.dequeueInputBuffer(0)
                    if (input >= 0) {
                        codec.queueInputBuffer(input, 0, 0, frameCount * 1_000_000L / FRAME_RATE, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                        eosQueued = true
                    }
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The output format arrives before the first sample and gives the muxer its one
                // track; with no muxer the drain stops here.
                val m = muxer ?: return
                trackIndex = m.addTrack(codec.outputFormat)
                m.start()
                muxerStarted = true
            } else if (index >= 0) {
                val data = codec.getOutputBuffer(index)
                // Codec-config buffers are skipped because that data is already part of the format
                // the track was added with. Empty buffers, and any arriving before the muxer
                // starts, are not written either.
                if (data != null && info.size > 0 && muxerStarted && info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG == 0) {
                    muxer?.writeSampleData(trackIndex, data, info)
                }
                codec.releaseOutputBuffer(index, false)
                // Only the end-of-stream buffer ends the final drain.
                if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) return
            }
        }
    }

    /** Stops taking frames; the encoder thread ends the stream, releases the encoder and drops an empty file. */
    fun stopRecording() {
        if (!active.getAndSet(false)) return
        // quitSafely still runs the finishRecording task posted before it and then ends the
        // thread, which is what finishAndUpload joins on.
        handler?.post { finishRecording() }
        handlerThread?.quitSafely()
    }

    fun finishRecording() {
        var length = -1L
        try {
            // With no frame queued there is no stream to end, so the drain is skipped. Any failure
            // is swallowed so that the finally block still releases everything.
            if (recording && frameCount > 0) drainEncoder(true)
        } catch (ex: Exception) {
        } finally {
            val outFile = outputFile
            // A missing file counts as -1, so both a missing file and a zero-length one are
            // deleted.
            length = if (outFile != null && outFile.exists()) outFile.length() else -1L
            releaseResources()
            if (length <= 0) outputFile?.delete()
        }
    }

    fun releaseResources() {
        // Each release step has its own try, so one failing step does not leave the others undone.
        // The muxer is stopped only if it was started, because MediaMuxer throws when stop is
        // called before start.
        try { encoder?.stop() } catch (_: Exception) {}
        try { encoder?.release() } catch (_: Exception) {}
        encoder = null
        try { if (muxerStarted) muxer?.stop() } catch (_: Exception) {}
        try { muxer?.release() } catch (_: Exception) {}
        muxer = null
        muxerStarted = false
        recording = false
    }

    fun deleteOutputFile() {
        outputFile?.delete()
        outputFile = null
    }

    /**
     * Waits for the encoder thread to close the file, uploads it to a presigned address and asks the
     * provider's analysis of it. Throws IOException when a step fails.
     */
    suspend fun finishAndUpload(): VideoOcrResult = withContext(Dispatchers.IO) {
        stopRecording()
        // Waits at most 5 seconds for the encoder thread to end, then checks the file as it
        // stands.
        handlerThread?.join(5_000)
        val file = outputFile?.takeIf { it.exists() && it.length() > 0 } ?: throw IOException("no video recorded")
        // Only a successful presign answer carrying a FilePresignResult goes on. An empty content
        // type falls back to video/mp4 for the PUT.
        val presigned = (presign() as? HttpSuccess)?.data as? FilePresignResult ?: throw IOException("presign failed")
        val put = Request.Builder().url(presigned.presignedUrl)
            .put(file.asRequestBody(presigned.contentType.ifEmpty { "video/mp4" }.toMediaType())).build()
        // The upload goes through the client made for it, whose write timeout is three minutes.
        (LazyDefaults.`first$delegate`.value as OkHttpClient).newCall(HttpClient2.redirect(put)).execute().use {
            if (!it.isSuccessful) throw IOException("upload failed: HTTP ${it.code}")
        }
        // Keeps the uploaded object's raw address; the analysis request names the object by its
        // key and this address.
        uploadUrl = presigned.rawUrl
        val json = JsonProvider.createJson()
        val body = json.encodeToString(VideoOcrRequest.serializer(), VideoOcrRequest(presigned.objectKey, presigned.rawUrl))
            .toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = Request.Builder().url("https://api.service.example/api/fit/dfx/video/ocr".toHttpUrl()).post(body).build()
        // The answer is read by device3.SdkHelper's parser: "ret" 200 and the result decoded with [json].
        val result = HttpClient2.execute(request, SdkHelper(18, json))
        (result as? HttpSuccess)?.data as? VideoOcrResult ?: throw IOException("video analysis failed: $result")
    }

    companion object {
        const val FRAME_RATE = 30

        /**
         * Converts ARGB pixels to NV12 with the BT.601 integer formulas: a full Y plane, then
         * interleaved U and V with one pair per 2×2 block, taken from the block's top-left pixel.
         * A 4×2 bitmap gives 8 Y bytes and two U/V pairs, 12 bytes = 4 * 2 * 3 / 2. White (255,
         * 255, 255) gives Y = (220 * 255 + 128 >> 8) + 16 = 235 and U = V = 128.
         */
        fun toNv12(bitmap: Bitmap): ByteArray {
            val w = bitmap.width
            val h = bitmap.height
            val argb = IntArray(w * h)
            bitmap.getPixels(argb, 0, w, 0, 0, w, h)
            val out = ByteArray(w * h * 3 / 2)
            var uv = w * h
            for (y in 0 until h) for (x in 0 until w) {
                val c = argb[y * w + x]
                val r = c shr 16 and 0xff
                val g = c shr 8 and 0xff
                val b = c and 0xff
                out[y * w + x] = ((66 * r + 129 * g + 25 * b + 128 shr 8) + 16).coerceIn(0, 255).toByte()
                if (y % 2 == 0 && x % 2 == 0) {
                    out[uv++] = ((-38 * r - 74 * g + 112 * b + 128 shr 8) + 128).coerceIn(0, 255).toByte()
                    out[uv++] = ((112 * r - 94 * g - 18 * b + 128 shr 8) + 128).coerceIn(0, 255).toByte()
                }
            }
            return out
        }
    }
}

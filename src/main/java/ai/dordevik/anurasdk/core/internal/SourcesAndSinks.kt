/*
 * Builds the stages of the video chain on top of VideoPipeImpl. A source (camera or video file)
 * opens a session with sessionStarted, pushes pooled frames through onFrameReceived and closes it
 * with sessionStopped; each stage passes all three on to the pipes after it. Middle stages measure
 * the frame rate or attach the tracked face, and the rendering sink at the end draws the frame and
 * histograms. start and stop are called on the sink, which walks upstream to the source, and each
 * frame is released by its source once the synchronous pass down the chain returns.
 */
package ai.dordevik.anurasdk.core.internal

import ai.dordevik.anurasdk.camera.CameraAdapter
import ai.dordevik.anurasdk.camera.CameraAdapterListener
import ai.dordevik.anurasdk.config.Configuration
import ai.dordevik.anurasdk.config.RenderingVideoSinkConfig
import ai.dordevik.anurasdk.core.AnuraVideoFrame
import ai.dordevik.anurasdk.core.Core
import ai.dordevik.anurasdk.core.FaceTrackerPipeListener
import ai.dordevik.anurasdk.core.FileVideoSource
import ai.dordevik.anurasdk.core.RenderingVideoSink
import ai.dordevik.anurasdk.core.RenderingVideoSinkListener
import ai.dordevik.anurasdk.core.VideoFormat
import ai.dordevik.anurasdk.core.VideoSignalAnalysisListener
import ai.dordevik.anurasdk.core.VideoSource
import ai.dordevik.anurasdk.core.VideoSourceListener
import ai.dordevik.anurasdk.error.AnuraError
import ai.dordevik.anurasdk.error.AnuraRuntimeError
import ai.dordevik.anurasdk.face.FaceTrackerAdapter
import ai.dordevik.anurasdk.face.FaceTrackerAdapterListener
import ai.dordevik.anurasdk.render.Render
import ai.dordevik.anurasdk.utils.AnuLogUtil
import ai.dordevik.dfx.Face
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import java.nio.ByteBuffer
import java.util.UUID

/**
 * Frames from a [CameraAdapter]: each captured buffer is copied into a pooled frame and sent down
 * the chain on the camera's thread.
 */
class CameraSourceImpl(
    name: String, core: Core, format: VideoFormat,
    private val cameraAdapter: CameraAdapter,
    private val listener: VideoSourceListener
) : VideoPipeImpl(name, core, format), VideoSource, CameraAdapterListener {
    /**
     * Non-null only between start and stop; frames arriving while it is null are dropped.
     */
    private var sessionId: String? = null
    /**
     * Frame counter within a session, reset by start, so a session's first frame is 0.
     */
    private var frameNumber = 0L

    override fun getConfiguration(): Configuration<*, *> = cameraAdapter.getConfiguration()

    /** Opens and starts the camera; throws [AnuraRuntimeError] naming CAMERA_NOT_SUPPORTED when it cannot. */
    override fun start(): AnuraError {
        // Short-circuits, so the adapter's start is not called when open fails. Either failure
        // closes the adapter and throws, so this method never returns anything but OK.
        if (cameraAdapter.open(getFormat(), this) != AnuraError.Core.OK || cameraAdapter.start() != AnuraError.Core.OK) {
            cameraAdapter.close()
            throw AnuraRuntimeError(AnuraError.Core.CAMERA_NOT_SUPPORTED.name)
        }
        frameNumber = 0
        // The session id is set only after the camera runs, so frames captured before this point
        // see a null id and are dropped.
        sessionId = UUID.randomUUID().toString().also { sessionStarted(it) }
        listener.onReadyToAdjustCameraSettings()
        return AnuraError.Core.OK
    }

    override fun stop(): AnuraError {
        // A stop before start, or a second stop, skips sessionStopped, but the adapter's stop is
        // still called.
        sessionId?.let { sessionStopped(it, false) }
        sessionId = null
        return cameraAdapter.stop()
    }

    override fun onVideoFrameCaptured(buffer: ByteBuffer, width: Int, height: Int, timestamp: Long) {
        if (sessionId == null) return
        // The frame is filled, sent through the whole chain synchronously inside onFrameReceived,
        // and released only after that call returns.
        val frame = core.requestEmptyFrame(getFormat()) as AnuraVideoFrameImpl
        frame.fill(buffer, timestamp, frameNumber++)
        onFrameReceived(frame)
        frame.release()
    }

    override fun onFrameRateEvent(frameRate: Float) {}

    override fun close() {
        // Stops an active session first, so downstream pipes get sessionStopped before super.close
        // disconnects them.
        if (sessionId != null) stop()
        cameraAdapter.close()
        super.close()
    }
}

/** Frames decoded from a video file, one after another on the core's file thread. */
class FileVideoSourceImpl(name: String, core: Core, format: VideoFormat, private val uri: Uri?) :
    VideoPipeImpl(name, core, format), FileVideoSource {
    /**
     * Written by stop on the caller's thread and read by the decode loop on the file thread.
     */
    @Volatile
    private var running = false

    override fun getConfiguration(): Configuration<*, *>? = null

    override fun start(): AnuraError {
        // A null uri returns INVALID_INPUT without starting a session.
        val path = uri ?: return AnuraError.Core.INVALID_INPUT
        running = true
        val sessionId = UUID.randomUUID().toString()
        // The session starts on the calling thread before decoding is posted. sessionStopped comes
        // later from the file thread, whether the loop reaches the last frame, sees stop, gets no
        // bitmap or throws.
        sessionStarted(sessionId)
        core.fileVideoSourceHandler.post {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(core.context, path)
                // A missing frame-count entry gives 0, so the session opens and closes with no
                // frames. A value that is not a number throws NumberFormatException, which is
                // caught and logged below.
                val count = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT)?.toInt() ?: 0
                val format = getFormat()
                for (index in 0 until count) {
                    if (!running) break
                    val bitmap = retriever.getFrameAtIndex(index) ?: break
                    val scaled = Bitmap.createScaledBitmap(bitmap, format.width, format.height, true)
                    // Sized at 4 bytes per pixel; for example 640 x 480 gives 1,228,800 bytes.
                    val buffer = ByteBuffer.allocate(format.width * format.height * 4)
                    scaled.copyPixelsToBuffer(buffer)
                    val frame = core.requestEmptyFrame(format) as AnuraVideoFrameImpl
                    // The timestamp comes from the index in nanoseconds, not from the file's own
                    // timing. At frequency 30, frame 3 gets 3 * 1,000,000,000 / 30 = 100,000,000
                    // ns.
                    frame.fill(buffer, index * 1_000_000_000L / format.frequency, index.toLong())
                    onFrameReceived(frame)
                    frame.release()
                }
            } catch (e: Exception) {
                AnuLogUtil.e("FileVideoSource", "Can not read $path", e)
            } finally {
                retriever.release()
            }
            // Runs after the finally has released the retriever, including when reading failed.
            sessionStopped(sessionId, false)
        }
        return AnuraError.Core.OK
    }

    override fun stop(): AnuraError {
        // Only ends the loop before its next frame; the session is then stopped from the file
        // thread.
        running = false
        return AnuraError.Core.OK
    }
}

/** Measures the frame rate from the frames' timestamps (ns) over the last second of frames. */
class VideoSignalAnalysisPipeImpl(name: String, core: Core, format: VideoFormat,
                                  private val listener: VideoSignalAnalysisListener) : VideoPipeImpl(name, core, format) {
    /**
     * Holds at most frequency + 1 timestamps, which is frequency intervals and about one second at
     * the nominal rate.
     */
    private val timestamps = ArrayDeque<Long>()

    override fun getConfiguration(): Configuration<*, *>? = null

    override fun onFrameReceived(frame: AnuraVideoFrame) {
        timestamps.addLast(frame.timestamp)
        while (timestamps.size > getFormat().frequency + 1) timestamps.removeFirst()
        val span = timestamps.last() - timestamps.first()
        // The rate is intervals per second. With frequency 30, 31 timestamps spanning
        // 1,000,000,000 ns give 30 * 1e9 / 1e9 = 30. A single timestamp, or all timestamps equal,
        // gives 0.
        val rate = if (span > 0) (timestamps.size - 1) * 1e9f / span else 0f
        listener.onFrameRateEvent(frame.frameNumber, rate, frame.timestamp)
        super.onFrameReceived(frame)
    }

    override fun sessionStarted(sessionId: String) {
        // Cleared so that a new session's rate is not measured across the gap since the last
        // session.
        timestamps.clear()
        super.sessionStarted(sessionId)
    }
}

/**
 * Sends each frame to the face tracker and puts the last face it found on the frames going on,
 * so the DFX pipe sees where the face is. The tracker answers later than the frame passes.
 */
class FaceTrackerPipeImpl(name: String, core: Core, format: VideoFormat,
                          private val adapter: FaceTrackerAdapter,
                          private val listener: FaceTrackerPipeListener) :
    VideoPipeImpl(name, core, format), FaceTrackerAdapterListener {
    /**
     * Set on the tracker's callback thread and read on the frame thread.
     */
    @Volatile
    private var lastFace: Face? = null

    override fun getConfiguration(): Configuration<*, *>? = null

    override fun sessionStarted(sessionId: String) {
        // Cleared so that no face from the previous session is put on new frames. A failed open is
        // reported, but the session still starts.
        lastFace = null
        val error = adapter.open(this)
        if (error != AnuraError.Core.OK) listener.onFaceTrackerError(error)
        super.sessionStarted(sessionId)
    }

    override fun sessionStopped(sessionId: String, closing: Boolean) {
        adapter.stopTrack()
        super.sessionStopped(sessionId, closing)
    }

    override fun onFrameReceived(frame: AnuraVideoFrame) {
        // The tracker may answer later, so the face attached below is the last one reported and
        // may come from an earlier frame. A session's first frames carry no face.
        adapter.track(frame, arrayOf())
        // Stored under the face's id, replacing any face with that id already on the frame.
        lastFace?.let { frame.faces[it.id] = it }
        super.onFrameReceived(frame)
    }

    override fun onFrameTracked(error: AnuraError, face: Face) {
        // A face found with an invalid pose counts as no face and clears lastFace.
        if (error == AnuraError.Core.OK && face.poseValid) {
            lastFace = face
            listener.onFaceDetected(listOf(face.id))
        } else {
            lastFace = null
            listener.onNoFaceDetected()
        }
    }
}

/**
 * The end of the chain: hands each frame to the [Render], and the frame's region histograms, when
 * the DFX pipe has made them, to the render and the listener.
 */
class RenderingVideoSinkImpl(name: String, core: Core, format: VideoFormat,
                             private val render: Render,
                             private val config: RenderingVideoSinkConfig,
                             private val listener: RenderingVideoSinkListener) :
    VideoPipeImpl(name, core, format), RenderingVideoSink {

    override fun getConfiguration(): Configuration<*, *> = config

    /** Starts the chain's source; a camera that cannot start throws [AnuraRuntimeError]. */
    override fun start(): AnuraError = (source() as? VideoSource)?.start() ?: AnuraError.Core.ERROR

    /**
     * Like start, acts on the chain's first pipe, and gives ERROR when that pipe is not a
     * VideoSource.
     */
    override fun stop(): AnuraError = (source() as? VideoSource)?.stop() ?: AnuraError.Core.ERROR

    override fun onFrameReceived(frame: AnuraVideoFrame) {
        // Runtime flags are read on every frame, so they take effect mid-session.
        if (config.getRuntimeParameterBoolean(RenderingVideoSinkConfig.RuntimeKey.UPDATE_IMAGE)) {
            render.updateFrame(frame)
        }
        // Histograms are read only from an AnuraVideoFrameImpl that already carries a DFX frame;
        // any other frame skips this step.
        val dfxFrame = (frame as? AnuraVideoFrameImpl)?.dfxFrame
        if (dfxFrame != null && config.getRuntimeParameterBoolean(RenderingVideoSinkConfig.RuntimeKey.UPDATE_HISTOGRAM)) {
            val green = dfxFrame.getRegionHistogram("slow:1", "21")
            val red = dfxFrame.getRegionHistogram("slow:1", "23")
            // Both histograms must be non-empty; if either is empty, neither is sent.
            if (!green.empty() && !red.empty()) {
                render.updateHistograms(mapOf("21" to green, "23" to red))
                // Each Mat is copied into a new FloatArray sized by its element count, read from
                // row 0, column 0.
                listener.onHistogramReceived(FloatArray(green.total().toInt()).also { green.get(0, 0, it) },
                    FloatArray(red.total().toInt()).also { red.get(0, 0, it) })
            }
        }
        // Passed on after rendering, so any pipes connected after the sink see the frame
        // afterwards.
        super.onFrameReceived(frame)
    }
}

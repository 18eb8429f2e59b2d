package ai.dordevik.anurasdk.core.internal

import ai.dordevik.anurasdk.core.AnuraVideoFrame
import ai.dordevik.anurasdk.core.Core
import ai.dordevik.anurasdk.core.VideoFormat
import ai.dordevik.anurasdk.core.VideoPipe
import ai.dordevik.anurasdk.core.internal.states.VideoSessionState
import ai.dordevik.anurasdk.error.AnuraError
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A pipe that hands each frame on, unchanged, to the pipes connected after it. Connecting also
 * records this pipe as the next one's [upstream], so the chain can be walked back to its source.
 */
abstract class VideoPipeImpl(
    private val name: String,
    @JvmField protected val core: Core,
    private val format: VideoFormat
) : VideoPipe {
    private val downstream = CopyOnWriteArrayList<VideoPipe>()
    var upstream: VideoPipeImpl? = null
        private set

    @Volatile
    private var state = VideoSessionState.SESSION_IDLE

    override fun getName(): String = name

    override fun getFormat(): VideoFormat = format

    override fun getState(): VideoSessionState = state

    override fun connect(pipe: VideoPipe): AnuraError {
        if (downstream.contains(pipe)) return AnuraError.Core.ERROR
        downstream.add(pipe)
        (pipe as? VideoPipeImpl)?.upstream = this
        return AnuraError.Core.OK
    }

    override fun disconnect(pipe: VideoPipe): AnuraError {
        if (!downstream.remove(pipe)) return AnuraError.Core.ERROR
        (pipe as? VideoPipeImpl)?.let { if (it.upstream === this) it.upstream = null }
        return AnuraError.Core.OK
    }

    override fun onFrameReceived(frame: AnuraVideoFrame) {
        downstream.forEach { it.onFrameReceived(frame) }
    }

    override fun sessionStarted(sessionId: String) {
        state = VideoSessionState.SESSION_ACTIVE
        downstream.forEach { it.sessionStarted(sessionId) }
    }

    override fun sessionStopped(sessionId: String, closing: Boolean) {
        state = VideoSessionState.SESSION_IDLE
        downstream.forEach { it.sessionStopped(sessionId, closing) }
    }

    /** The first pipe of the chain this pipe belongs to. */
    fun source(): VideoPipeImpl = upstream?.source() ?: this

    @Throws(IOException::class)
    override fun close() {
        downstream.toList().forEach { disconnect(it) }
    }
}

/*
 * Declares the pipeline's stages and the factories that build them. A source makes frames. Pipes
 * such as the preprocess, signal analysis, face tracker and DFX pipes take each frame in
 * onFrameReceived and pass it on to the pipes connected after them. A rendering sink ends the
 * chain. Each factory returns an internal implementation, so callers depend only on these
 * interfaces.
 */
package ai.dordevik.anurasdk.core

import ai.dordevik.anurasdk.config.Configuration
import ai.dordevik.anurasdk.config.RenderingVideoSinkConfig
import ai.dordevik.anurasdk.camera.CameraAdapter
import ai.dordevik.anurasdk.core.internal.CameraSourceImpl
import ai.dordevik.anurasdk.core.internal.DfxPipeImpl
import ai.dordevik.anurasdk.core.internal.FaceTrackerPipeImpl
import ai.dordevik.anurasdk.core.internal.FileVideoSourceImpl
import ai.dordevik.anurasdk.core.internal.PreprocessPipeImpl
import ai.dordevik.anurasdk.core.internal.RenderingVideoSinkImpl
import ai.dordevik.anurasdk.core.internal.VideoSignalAnalysisPipeImpl
import ai.dordevik.anurasdk.core.internal.states.VideoSessionState
import ai.dordevik.anurasdk.config.DfxPipeConfiguration
import ai.dordevik.anurasdk.core.entity.MeasurementQuestionnaire
import ai.dordevik.anurasdk.error.AnuraError
import ai.dordevik.anurasdk.face.FaceTrackerAdapter
import ai.dordevik.anurasdk.render.Render
import ai.dordevik.dfx.DFXFactory
import android.net.Uri
import java.io.Closeable

/**
 * One stage of the pipeline. Frames enter through [onFrameReceived] and go on to the pipes
 * connected after it; a session started at the source makes every pipe down the chain active.
 */
interface VideoPipe : Closeable {
    fun getName(): String
    fun getFormat(): VideoFormat
    fun getState(): VideoSessionState
    fun getConfiguration(): Configuration<*, *>?
    fun connect(pipe: VideoPipe): AnuraError
    fun disconnect(pipe: VideoPipe): AnuraError
    fun onFrameReceived(frame: AnuraVideoFrame)
    fun sessionStarted(sessionId: String)
    fun sessionStopped(sessionId: String, closing: Boolean)

    companion object {
        // Each factory takes the pipe's name, the core and the frame format it works on; the face
        // tracker pipe also takes its adapter and listener.
        @JvmStatic
        fun createPreprocessPipe(name: String, core: Core, format: VideoFormat): VideoPipe =
            PreprocessPipeImpl(name, core, format)

        @JvmStatic
        fun createVideoSignalAnalysisPipe(name: String, core: Core, format: VideoFormat, listener: VideoSignalAnalysisListener): VideoPipe =
            VideoSignalAnalysisPipeImpl(name, core, format, listener)

        @JvmStatic
        fun createFaceTrackerPipe(name: String, core: Core, format: VideoFormat, adapter: FaceTrackerAdapter, listener: FaceTrackerPipeListener): VideoPipe =
            FaceTrackerPipeImpl(name, core, format, adapter, listener)
    }
}

/** The first pipe of a chain: it makes the frames and starts and stops the session. */
interface VideoSource : VideoPipe {
    fun start(): AnuraError
    fun stop(): AnuraError

    companion object {
        @JvmStatic
        fun createCameraSource(name: String, core: Core, format: VideoFormat, cameraAdapter: CameraAdapter, listener: VideoSourceListener): VideoSource =
            CameraSourceImpl(name, core, format, cameraAdapter, listener)
    }
}

/**
 * Adds nothing to VideoSource but a factory, and the uri may be null.
 */
interface FileVideoSource : VideoSource {
    companion object {
        @JvmStatic
        fun createFileVideoSource(name: String, core: Core, format: VideoFormat, uri: Uri?): VideoSource =
            FileVideoSourceImpl(name, core, format, uri)
    }
}

/** The last pipe: hands the frames to the [Render]; starting it starts the chain's source. */
interface RenderingVideoSink : VideoPipe {
    fun start(): AnuraError
    fun stop(): AnuraError

    companion object {
        @JvmStatic
        fun createRenderingVideoSink(name: String, core: Core, format: VideoFormat, render: Render,
                                     config: RenderingVideoSinkConfig, listener: RenderingVideoSinkListener): RenderingVideoSink =
            RenderingVideoSinkImpl(name, core, format, render, config, listener)
    }
}

/** Runs the DFX collector on the frames and hands its chunks to the listeners. */
interface DfxPipe : VideoPipe {
    /**
     * Collecting starts from either a property map or a questionnaire, and stopCollect ends
     * either.
     */
    fun startCollect(propertyMap: Map<String, String>): AnuraError
    fun startCollect(measurementQuestionnaire: MeasurementQuestionnaire): AnuraError
    fun stopCollect(): AnuraError
    fun updateRuntimeConfig(): AnuraError
    /**
     * Narrows the return type so callers get the DFX pipe's own configuration without a cast.
     */
    override fun getConfiguration(): DfxPipeConfiguration

    companion object {
        /**
         * Passes core.dfxHandler, which AnuraCore builds on its DFX thread. Each listener given
         * here is a DfxPipeListener, such as a CloudAnalyzer, which takes chunk payloads in
         * onChunkPayloadReceived.
         */
        @JvmStatic
        fun createDfxPipe(name: String, core: Core, format: VideoFormat, dfxFactory: DFXFactory, config: String?,
                          vararg listeners: DfxPipeListener): DfxPipe =
            DfxPipeImpl(name, core, format, dfxFactory, config, core.dfxHandler, *listeners)
    }
}

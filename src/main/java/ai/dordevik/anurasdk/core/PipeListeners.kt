package ai.dordevik.anurasdk.core

import ai.dordevik.anurasdk.error.AnuraError

/** Told by the face tracker pipe whether the frames show a face. */
interface FaceTrackerPipeListener {
    fun onFaceDetected(histogramList: List<String>)
    fun onNoFaceDetected()
    fun onFaceTrackerError(error: AnuraError)
}

/** Told by the rendering sink about what it drew. */
interface RenderingVideoSinkListener {
    fun onHistogramReceived(greenHistogram: FloatArray, redHistogram: FloatArray)
    fun onAnuraApp()
}

/** Told by the signal analysis pipe the frame rate of the frames passing through. */
interface VideoSignalAnalysisListener {
    fun onFrameRateEvent(frameNumber: Long, frameRate: Float, timestamp: Long)
}

package ai.dordevik.anurasdk.face

import ai.dordevik.anurasdk.core.AnuraVideoFrame
import ai.dordevik.anurasdk.error.AnuraError
import ai.dordevik.dfx.Face

/** Finds the face on the frames it is given and tells its listener, possibly later than [track] returns. */
interface FaceTrackerAdapter {
    fun open(listener: FaceTrackerAdapterListener): AnuraError
    fun track(frame: AnuraVideoFrame, attributes: Array<out String>): AnuraError
    fun stopTrack()
    fun setTrackingRegion(x: Int, y: Int, width: Int, height: Int)
    fun close()
}

interface FaceTrackerAdapterListener {
    /** [error] is OK with the face found, ERROR with an empty face when the frame shows none. */
    fun onFrameTracked(error: AnuraError, face: Face)
}

/*
 * Holds one snapshot of face tracking results and reduces it to a single capture-ready flag.
 */
package ai.dordevik.anurasdk.output.facetracking

import android.graphics.RectF

// 封装人脸追踪状态
data class FaceTrackingState(
    val faceDetected: Boolean,
    val multipleFacesDetected: Boolean,
    val insideTarget: Boolean,
    val distanceStatus: SubjectDistance,
    val isShaking: Boolean,
    val facingForward: Boolean,
    val faceRect: RectF?,
    val viewFaceRect: RectF?,
    val viewLandmarks: List<Any>?
) {
    fun isCaptureReady(): Boolean {
        // One failing check blocks capture, e.g. a single centred face still fails while shaking.
        return faceDetected && !multipleFacesDetected && insideTarget &&
            distanceStatus == SubjectDistance.IDEAL && !isShaking && facingForward
    }
}

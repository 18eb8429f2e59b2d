package ai.dordevik.anurasdk.face

import ai.dordevik.anurasdk.core.VideoFormat
import ai.dordevik.dfx.PosePoint
import kotlin.math.atan2
import kotlin.math.hypot

/** Groups of face mesh landmark indices that make the pose points. */
enum class PoseLandmarks(val indices: List<Int>) {
    LEFT_EYE(listOf(33, 133, 159, 145)),
    RIGHT_EYE(listOf(362, 263, 386, 374)),
    LEFT_BROW(listOf(70, 63, 105, 66, 107)),
    RIGHT_BROW(listOf(336, 296, 334, 293, 300)),
    LIP(listOf(61, 291, 0, 17)),
    FACE_CENTER(listOf(1, 4, 5, 195)),

    /** The face outline, in order around the face. */
    JAW(listOf(10, 338, 297, 332, 284, 251, 389, 356, 454, 323, 361, 288, 397, 365, 379, 378, 400, 377,
        152, 148, 176, 149, 150, 136, 172, 58, 132, 93, 234, 127, 162, 21, 54, 103, 67, 109))
}

data class ImagePoint(val x: Float, val y: Float)

/** Sets this point from a point of the tracker's 180 x 180 pose space, scaled to the video's size. */
fun PosePoint.fillWithVideoFormat(image: ImagePoint, videoFormat: VideoFormat): PosePoint {
    point.x = image.x / 180.0 * videoFormat.width
    point.y = image.y / 180.0 * videoFormat.height
    point.z = 0.0
    return this
}

/**
 * Head pose in degrees as (pitch, yaw, roll) from the eye, brow, lip and face-centre points:
 * roll is the tilt of the eye line; yaw the sideways shift of the face centre from the eyes'
 * midpoint, pitch the shift of the eyes between brows and lips, both against the eye distance.
 */
fun poseCalculator(left: ImagePoint, right: ImagePoint, leftBrow: ImagePoint, rightBrow: ImagePoint,
                   lips: ImagePoint, faceCenter: ImagePoint): Triple<Float, Float, Float> {
    val eyeDistance = hypot(right.x - left.x, right.y - left.y)
    require(eyeDistance > 0f) { "eyes at one point" }
    val roll = Math.toDegrees(atan2((right.y - left.y).toDouble(), (right.x - left.x).toDouble())).toFloat()
    val eyeMidX = (left.x + right.x) / 2
    val eyeMidY = (left.y + right.y) / 2
    val yaw = Math.toDegrees(atan2((faceCenter.x - eyeMidX).toDouble(), eyeDistance.toDouble())).toFloat()
    val browY = (leftBrow.y + rightBrow.y) / 2
    val middle = (browY + lips.y) / 2
    val pitch = Math.toDegrees(atan2((eyeMidY - middle).toDouble() + (lips.y - browY) * 0.25, eyeDistance.toDouble())).toFloat()
    return Triple(pitch, yaw, roll)
}

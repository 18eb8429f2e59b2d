/*
 * Bundles face-tracking state: cached region rectangles, optional landmarks and face bounds, and
 * flags for one or several faces.
 */
package ai.dordevik.anurasdk.output.measure4

import android.graphics.Rect
import android.graphics.RectF

data class StateSnapshot(
    val cachedRois: List<FaceRoi>,
    val landmarks: List<*>?,
    val normalizedRect: RectF?,
    val faceRect: Rect?,
    val faceDetected: Boolean,
    val multipleFacesDetected: Boolean
)

/*
 * Pairs a face region kind with the integer rectangle that bounds it.
 */
package ai.dordevik.anurasdk.output.measure4

import android.graphics.Rect

data class FaceRoi(
    val type: FaceRegion,
    val rect: Rect
)

/*
 * Scales an OpenCV histogram to its peak, converting to 32-bit floats first so any bin type reads
 * into a float array.
 */
package ai.dordevik.anurasdk.utils.internal

import org.opencv.core.CvType
import org.opencv.core.Mat

object ColorHistogramUtils {
    /** The histogram's bins scaled so the largest is 1. */
    @JvmStatic
    fun normalizeBin(histogram: Mat): FloatArray {
        val values = FloatArray(histogram.total().toInt())
        if (values.isEmpty()) return values
        val asFloat = Mat()
        histogram.convertTo(asFloat, CvType.CV_32F)
        asFloat.get(0, 0, values)
        asFloat.release()
        val max = values.maxOrNull() ?: 0f
        // All-zero bins are returned unscaled.
        return if (max > 0f) FloatArray(values.size) { values[it] / max } else values
    }
}

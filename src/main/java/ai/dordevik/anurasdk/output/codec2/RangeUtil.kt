/*
 * Builds a Range taking upper first, passing lower first to Range.create.
 */
package ai.dordevik.anurasdk.output.codec2

import android.util.Range

object RangeUtil {
    fun createRange(upper: Double, lower: Double): Range<Double> {
        return Range.create(lower, upper)
    }
}

package ai.dordevik.anurasdk.output.codec2

import android.util.Range

fun createRange(upper: Double, lower: Double?): Range<Double> {
    return Range.create(lower, upper)
}

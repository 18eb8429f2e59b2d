package ai.dordevik.anurasdk.output.math

/** Arithmetic steps of the reading filter's feed-forward part. */
object FilterMath {
    /** Adds the weighted difference of two samples to a running sum: acc + (a - b) * weight. */
    fun accumulate(a: Double, b: Double, weight: Double, acc: Double): Double = acc + (a - b) * weight
}

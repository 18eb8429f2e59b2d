/*
 * Holds an optional heart rate with RR intervals and a separate count, overriding equality so the
 * interval array is compared by content.
 */
package ai.dordevik.anurasdk.output.measure4

data class HeartRateResult(
        val heartRate: Double?,
        val rrIntervals: DoubleArray,
        val rrCount: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HeartRateResult

        if (heartRate != other.heartRate) return false
        if (rrCount != other.rrCount) return false
        if (!rrIntervals.contentEquals(other.rrIntervals)) return false

        return true
    }

    /**
     * Combines the same three fields that equals checks, so equal results hash alike; a null rate
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = heartRate?.hashCode() ?: 0
        result = 31 * result + rrCount
        result = 31 * result + rrIntervals.contentHashCode()
        return result
    }
}

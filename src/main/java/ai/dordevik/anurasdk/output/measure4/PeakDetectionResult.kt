/*
 * Holds peaks as an integer array plus a separate count; equals and hashCode use both, comparing
 * the array element by element rather than by identity.
 */
package ai.dordevik.anurasdk.output.measure4

data class PeakDetectionResult(
        val peaks: IntArray,
        val count: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PeakDetectionResult

        if (count != other.count) return false
        if (!peaks.contentEquals(other.peaks)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = count
        result = 31 * result + peaks.contentHashCode()
        return result
    }
}

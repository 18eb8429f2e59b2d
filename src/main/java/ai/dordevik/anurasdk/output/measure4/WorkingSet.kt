/*
 * Holds replaceable red, green and blue arrays with their timestamps, each null until set,
 * compared by content.
 */
package ai.dordevik.anurasdk.output.measure4

data class WorkingSet(
    var r: DoubleArray? = null,
    var g: DoubleArray? = null,
    var b: DoubleArray? = null,
    var timestampsSec: DoubleArray? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WorkingSet

        // Kotlin's nullable contentEquals counts two null arrays as equal and a null against a
        // filled array as different.
        if (!r.contentEquals(other.r)) return false
        if (!g.contentEquals(other.g)) return false
        if (!b.contentEquals(other.b)) return false
        if (!timestampsSec.contentEquals(other.timestampsSec)) return false

        return true
    }

    /**
     * A null array hashes as 0; as the fields are vars, replacing or mutating one changes this
     * hash.
     */
    override fun hashCode(): Int {
        var result = r.contentHashCode()
        result = 31 * result + g.contentHashCode()
        result = 31 * result + b.contentHashCode()
        result = 31 * result + timestampsSec.contentHashCode()
        return result
    }
}

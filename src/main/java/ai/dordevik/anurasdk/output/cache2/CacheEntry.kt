/*
 * Works as a value key made of a span count, an item count and a Grid. Equality and the hash cover
 * all three fields, so two entries built from the same values match each other in hash-based
 * collections.
 */
package ai.dordevik.anurasdk.output.cache2

import ai.dordevik.anurasdk.output.layout.Grid

class CacheEntry(
    val spanCount: Int, val itemCount: Int, val grid: Grid
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CacheEntry) return false

        if (spanCount != other.spanCount) return false
        if (itemCount != other.itemCount) return false
        if (grid != other.grid) return false

        return true
    }

    override fun hashCode(): Int {
        var result = spanCount
        result = 31 * result + itemCount
        result = 31 * result + grid.hashCode()
        return result
    }

    override fun toString(): String {
        return "CacheEntry(spanCount=$spanCount, itemCount=$itemCount, grid=$grid)"
    }
}

/*
 * Finds which line of a grid holds an item and builds divider parameters for its four edges.
 */
package ai.dordevik.anurasdk.output.codec2

import ai.dordevik.anurasdk.output.layout.DividerParams
import ai.dordevik.anurasdk.output.layout.Edge
import ai.dordevik.anurasdk.output.layout.Grid
import ai.dordevik.anurasdk.output.layout.Orientation
import java.util.EnumMap

fun Grid.itemSpecs(position: Int): EnumMap<Edge, DividerParams> {
    var lineIndex = 0
    var acc = 0
    // Walks lines adding up cell counts until the running total passes the position; lines with no
    // cells are skipped but still advance lineIndex.
    for (line in lines) {
        val columnOffset = position - acc
        acc += line.cells.count()
        if (acc > position) {
            val specs = EnumMap<Edge, DividerParams>(Edge::class.java)
            // Vertical grids pass (offset, line) and bump the offset for END and the line for
            // BOTTOM.
            if (orientation.isVertical()) {
                specs[Edge.START] = DividerParams(this, columnOffset, lineIndex, Orientation.VERTICAL)
                specs[Edge.TOP] = DividerParams(this, columnOffset, lineIndex, Orientation.HORIZONTAL)
                specs[Edge.END] = DividerParams(this, columnOffset + 1, lineIndex, Orientation.VERTICAL)
                specs[Edge.BOTTOM] = DividerParams(this, columnOffset, lineIndex + 1, Orientation.HORIZONTAL)
                return specs
            }
            // Other orientations swap the pair, so END bumps the line index and BOTTOM bumps the
            // offset.
            specs[Edge.START] = DividerParams(this, lineIndex, columnOffset, Orientation.VERTICAL)
            specs[Edge.TOP] = DividerParams(this, lineIndex, columnOffset, Orientation.HORIZONTAL)
            specs[Edge.END] = DividerParams(this, lineIndex + 1, columnOffset, Orientation.VERTICAL)
            specs[Edge.BOTTOM] = DividerParams(this, lineIndex, columnOffset + 1, Orientation.HORIZONTAL)
            return specs
        }
        lineIndex++

    }
    // Reached when the position is at or past the total cell count.
    throw IndexOutOfBoundsException("The grid doesn't contain the item at position $position.")
}

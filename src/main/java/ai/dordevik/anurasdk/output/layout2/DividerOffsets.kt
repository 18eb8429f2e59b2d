/*
 * Holds a fixed start and end offset and returns them for any divider and grid, ignoring both
 * arguments.
 */
package ai.dordevik.anurasdk.output.layout2

import ai.dordevik.anurasdk.output.layout.DividerParams
import ai.dordevik.anurasdk.output.layout.Grid

class DividerOffsets(val start: Int, val end: Int) {
    
    fun endOffset(divider: DividerParams, grid: Grid): Int {
        return end
    }

    fun startOffset(divider: DividerParams, grid: Grid): Int {
        return start
    }
}

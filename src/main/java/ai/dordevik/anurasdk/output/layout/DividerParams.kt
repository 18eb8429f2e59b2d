package ai.dordevik.anurasdk.output.layout

/**
 * One divider of a [Grid]: its origin as the column and line it starts at, and whether it runs
 * horizontally or vertically.
 */
data class DividerParams(
    val grid: Grid,
    val originX: Int,
    val originY: Int,
    val orientation: Orientation
)

package ai.dordevik.anurasdk.output.layout

/**
 * A list's items laid out in lines of cells (rows of a vertical list, columns of a horizontal one),
 * which the divider geometry walks to find an item's dividers.
 */
data class Grid(
    val orientation: Orientation,
    val lines: List<Line>
)

package ai.dordevik.anurasdk.output.layout

/**
 * Represents a line of cells
 *
 */
internal data class Line(
    val cells: List<Cell?>
)

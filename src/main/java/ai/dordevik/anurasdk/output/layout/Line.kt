package ai.dordevik.anurasdk.output.layout

/**
 * Represents a line of cells
 *
 */
data class Line(
    val cells: List<LayoutCell?>
)

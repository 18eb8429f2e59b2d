package ai.dordevik.anurasdk.output.layout

/**
 * Layout direction
 */
data class LayoutDirection(
    val horizontal: HorizontalDirection,
    val vertical: VerticalDirection
)

package ai.dordevik.anurasdk.output.layout;

/**
 * Direction along the vertical axis.
 */
public enum VerticalDirection {

    /**
     * Items are arranged from top to bottom.
     */
    TOP_TO_BOTTOM,

    /**
     * Items are arranged from bottom to top.
     */
    BOTTOM_TO_TOP
}

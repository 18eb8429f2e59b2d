package ai.dordevik.anurasdk.output.layout;

/**
 * Direction along the horizontal axis.
 */
public enum HorizontalDirection {
    /**
     * Items are arranged from left to right.
     */
    LEFT_TO_RIGHT,

    /**
     * Items are arranged from right to left.
     */
    RIGHT_TO_LEFT
}

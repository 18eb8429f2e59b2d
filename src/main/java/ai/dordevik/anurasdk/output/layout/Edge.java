package ai.dordevik.anurasdk.output.layout;

/**
 * An edge of an element.
 */
public enum Edge {
    /**
     * The top edge of an element.
     */
    TOP,

    /**
     * The bottom edge of an element.
     */
    BOTTOM,

    /**
     * The start edge of an element.
     */
    START,

    /**
     * The end edge of an element.
     */
    END
}

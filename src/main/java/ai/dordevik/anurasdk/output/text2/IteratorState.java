package ai.dordevik.anurasdk.output.text2;

// Finite states the iteration can be in.
public enum IteratorState
{
    /**
     * We have computed the next element and haven't returned it yet.
     */
    READY,

    /**
     * We haven't yet computed or have already returned the element.
     */
    NOT_READY,

    /**
     * We have reached the end of the data and are finished.
     */
    DONE,

    /**
     * We've suffered an exception and are kaput.
     */
    FAILED,;

    /**
     * Enum constructors are implicitly private; this one takes nothing and does nothing.
     */
    IteratorState() {
    }
}

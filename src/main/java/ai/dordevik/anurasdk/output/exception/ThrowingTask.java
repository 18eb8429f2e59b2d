package ai.dordevik.anurasdk.output.exception;

/** Task that produces a result. */
public interface ThrowingTask {
    /**
     * No checked exceptions are declared, so implementations can throw only unchecked ones.
     */
    Object execute();
}

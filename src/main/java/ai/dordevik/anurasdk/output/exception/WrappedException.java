package ai.dordevik.anurasdk.output.exception;

/** Runtime exception carrying a message and a cause. */
public final class WrappedException extends RuntimeException {
    /**
     * This exception is unchecked, so callers need not declare it. The cause stays available
     * through getCause.
     */
    public WrappedException(String message, Throwable cause) { super(message, cause); }
}

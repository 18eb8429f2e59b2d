package ai.dordevik.anurasdk.output.export;

/**
 * Checked exception that passes its message and underlying cause straight to Exception.
 */
public final class ExportException extends Exception {
    public ExportException(String message, Throwable cause) {
        super(message, cause);
    }
}

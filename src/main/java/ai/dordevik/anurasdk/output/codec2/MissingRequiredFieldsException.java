/*
 * Unchecked exception with a fixed message saying a message lacked required fields.
 */
package ai.dordevik.anurasdk.output.codec2;

public final class MissingRequiredFieldsException extends RuntimeException {
    public MissingRequiredFieldsException() {
        super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
    }
}

/*
 * ProtoException with a fixed message for a tag whose wire type is invalid.
 */
package ai.dordevik.anurasdk.output.codec2;

public final class InvalidWireTypeException extends ProtoException {
    public InvalidWireTypeException() {
        super("Protocol message tag had invalid wire type.");
    }
}

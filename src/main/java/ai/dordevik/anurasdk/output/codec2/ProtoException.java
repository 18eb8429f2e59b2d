/*
 * Checked IOException subclass for protocol errors, so handlers catching IOException also catch
 * it.
 */
package ai.dordevik.anurasdk.output.codec2;

import java.io.IOException;

public class ProtoException extends IOException {
    public ProtoException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProtoException(String message) {
        super(message);
    }
}

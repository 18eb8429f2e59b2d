/*
 * Abstract local Binder base for RemoteInterface implementations, with a static protocol version
 * set to zero.
 */
package ai.dordevik.anurasdk.output.binder2;

import android.os.Binder;

public abstract class BinderStub extends Binder implements RemoteInterface {
    public static final int protocolVersion;

    static {
        protocolVersion = 0;
    }
    }

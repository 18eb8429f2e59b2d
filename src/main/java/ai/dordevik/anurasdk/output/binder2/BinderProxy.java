/*
 * Wraps a raw IBinder as a RemoteInterface, and asBinder hands back whatever object is stored in
 * remote.
 */
package ai.dordevik.anurasdk.output.binder2;

import android.os.IBinder;

public final class BinderProxy implements RemoteInterface {
    /**
     * Null until a caller assigns it, and asBinder then returns null.
     */
    public IBinder remote;

        @Override // android.os.IInterface
        public final IBinder asBinder() {
            return this.remote;
        }
    }

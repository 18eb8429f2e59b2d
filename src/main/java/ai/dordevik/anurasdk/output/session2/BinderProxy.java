/*
 * Implements SessionInterface by returning the IBinder stored in the public remote field, which is
 * null until assigned.
 */
package ai.dordevik.anurasdk.output.session2;

import android.os.IBinder;

public final class BinderProxy implements SessionInterface {
    public IBinder remote;

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.remote;
    }
}

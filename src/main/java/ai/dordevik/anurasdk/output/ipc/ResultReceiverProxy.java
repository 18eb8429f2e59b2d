/*
 * The client side of IResultReceiver. send writes its arguments into a Parcel and sends them to
 * the remote binder as transaction 1.
 */
package ai.dordevik.anurasdk.output.ipc;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ResultReceiverProxy implements IResultReceiver {
    /**
     * Must be set before send is called, because send and asBinder both use it directly.
     */
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void send(int resultCode, Bundle resultData) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            // The layout is interface token, result code, a 1/0 presence marker, then the Bundle
            // if present. ResultReceiverStub reads in the same order.
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(resultCode);
            if (resultData != null) {
                data.writeInt(1);
                resultData.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // No reply parcel is passed, so nothing is read back. The finally block recycles the
            // data parcel even if transact throws.
            this.remote.transact(1, data, null, 1);
        } finally {
            data.recycle();
        }
    }
}

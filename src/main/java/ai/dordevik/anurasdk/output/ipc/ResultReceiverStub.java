/*
 * The server side of IResultReceiver. It attaches itself under DESCRIPTOR, so a caller in the same
 * process gets this object back, and for transaction 1 it unpacks the parcel the proxy writes. The
 * unpacked code and Bundle go to the wrapped ResultReceiver through send.
 */
package ai.dordevik.anurasdk.output.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.os.ResultReceiver;

public final class ResultReceiverStub extends Binder implements IResultReceiver {
    public static final int DEFAULT_CODE = 0;
    public final ResultReceiver receiver;

    public ResultReceiverStub(ResultReceiver resultReceiver) {
        this.receiver = resultReceiver;
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final void send(int resultCode, Bundle resultData) {
        this.receiver.b(resultCode, resultData);
    }

    @Override
    public final boolean onTransact(int code, Parcel dataParcel, Parcel replyParcel, int flags) throws RemoteException {
        boolean success = false;
        if (code >= 1 && code <= LAST_CALL_TRANSACTION) {
            dataParcel.enforceInterface(DESCRIPTOR);
        }
        if (code == INTERFACE_TRANSACTION) {
            replyParcel.writeString(DESCRIPTOR);
            success = true;
        } else if (code == 1) {
            // The fields are read in the order the proxy writes them. A presence marker of 0
            // leaves bundle null, so send receives null rather than an empty Bundle.
            int resultCode = dataParcel.readInt();
            Bundle bundle = null;
            boolean hasBundle = dataParcel.readInt() != 0;
            if (hasBundle) {
                bundle = Bundle.CREATOR.createFromParcel(dataParcel);
            }
            send(resultCode, bundle);
            success = true;
        } else {
            // Unknown codes go to Binder's default handling, and its return value becomes the
            // result.
            success = super.onTransact(code, dataParcel, replyParcel, flags);
        }
        return success;
    }
}

/*
 * The Binder contract for sending a result code and an optional Bundle. It is shared by a client
 * proxy and a server stub.
 */
package ai.dordevik.anurasdk.output.ipc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {
    /**
     * At runtime this becomes android.support.v4.os.IResultReceiver. The proxy and the stub must
     * agree on this token.
     */
    String DESCRIPTOR = "android$support$v4$os$IResultReceiver".replace('$', '.');

    void send(int resultCode, Bundle resultData) throws RemoteException;
}

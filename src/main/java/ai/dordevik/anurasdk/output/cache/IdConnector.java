/*
 * Turns a bound IBinder into a remote object and then queries that object for a value.
 */
package ai.dordevik.anurasdk.output.cache;

import android.os.IBinder;
import android.os.RemoteException;

public interface IdConnector {
    Object toInterface(IBinder service);
    Object invokeRemote(Object remote) throws RemoteException;
}

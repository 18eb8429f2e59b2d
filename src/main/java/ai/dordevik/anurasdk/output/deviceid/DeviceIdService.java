package ai.dordevik.anurasdk.output.deviceid;

import android.os.RemoteException;

/** A bound vendor device id service. */
public interface DeviceIdService {
    /** The id the service answers (transaction 1). */
    String getId() throws RemoteException;
}

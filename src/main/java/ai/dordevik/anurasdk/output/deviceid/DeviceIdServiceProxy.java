package ai.dordevik.anurasdk.output.deviceid;

import ai.dordevik.anurasdk.output.codec2.DeviceIdBinderHelper;

import android.os.IBinder;
import android.os.RemoteException;

/** A device id service in another process, reached through its binder under the service's descriptor. */
public final class DeviceIdServiceProxy implements DeviceIdService {
    public final IBinder remote;
    public final String descriptor;

    public DeviceIdServiceProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public String getId() throws RemoteException {
        return DeviceIdBinderHelper.readId(remote, descriptor, 1);
    }
}

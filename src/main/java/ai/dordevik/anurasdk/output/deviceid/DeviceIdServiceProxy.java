package ai.dordevik.anurasdk.output.deviceid;

import android.os.IBinder;

/** A device id service in another process, reached through its binder. */
public final class DeviceIdServiceProxy implements DeviceIdService {
    public final IBinder remote;

    public DeviceIdServiceProxy(IBinder remote) {
        this.remote = remote;
    }
}

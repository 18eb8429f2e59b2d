package ai.dordevik.anurasdk.output.deviceid;

import android.os.IBinder;

/** The Samsung device id service's side of the binder: a proxy over the bound binder. */
public final class DeviceIdStub {
    private DeviceIdStub() {
    }

    public static DeviceIdService asInterface(IBinder binder) {
        return binder == null ? null
                : new DeviceIdServiceProxy(binder, "com.samsung.android.deviceidservice.IDeviceIdService");
    }
}

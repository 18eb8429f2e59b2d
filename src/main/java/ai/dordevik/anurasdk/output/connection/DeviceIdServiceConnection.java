/*
 * Once the device id service binds, wraps its binder in a DeviceIdServiceProxy under the service's
 * interface descriptor and stores it on the holder. When the service disconnects, clears it again.
 */
package ai.dordevik.anurasdk.output.connection;

import ai.dordevik.anurasdk.output.action.ActionBundle;
import ai.dordevik.anurasdk.output.deviceid.DeviceIdServiceProxy;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** Hands the bound device id service to its reader's bundle, and takes it back when it disconnects. */
public final class DeviceIdServiceConnection implements ServiceConnection {
    public final int kind;
    public final ActionBundle holder;

    public DeviceIdServiceConnection(int kind, ActionBundle holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Replaces any proxy the holder kept from an earlier connection.
        holder.service = new DeviceIdServiceProxy(service, "com.zui.deviceidservice.IDeviceidInterface");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The holder's service stays null until the service connects again.
        holder.service = null;
    }
}

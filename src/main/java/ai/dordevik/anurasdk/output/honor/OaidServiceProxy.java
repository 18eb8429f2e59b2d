package ai.dordevik.anurasdk.output.honor;

import android.os.IBinder;

/** Honor's OAID service in another process: the binder the reader transacts with. */
public final class OaidServiceProxy implements OaidService {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }
}

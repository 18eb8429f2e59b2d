package ai.dordevik.anurasdk.output.oaid;

import android.os.IBinder;

/** One read of Honor's OAID: the binders its service answers the id and the limit-tracking state to. */
public final class OaidRequest {
    public IBinder idCallback;
    public IBinder stateCallback;
}

/*
 * Returns the device's OAID string through the DeviceIdentifier singleton and its static state. On
 * an unsupported platform it returns null, and a cached value short-circuits. Otherwise it
 * queries, registers a content observer on the identifier provider URI (descendants included) if
 * none is held yet, and returns the static value.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.identifier.DeviceIdentifier;
import ai.dordevik.anurasdk.output.observer.ContentObserverImpl;
import android.content.Context;
import android.net.Uri;

public abstract class OaidProvider {
    public static String getOaid(Context context) {
        DeviceIdentifier manager = DeviceIdentifier.getInstance(context);
        // getClass() makes a null instance fail here with NullPointerException.
        manager.getClass();
        if (!DeviceIdentifier.supported) {
            return null;
        }
        if (DeviceIdentifier.oaid != null) {
            return DeviceIdentifier.oaid;
        }
        DeviceIdentifier.query(0);
        // Register the observer once so later id changes are picked up
        if (DeviceIdentifier.observer == null) {
            Context appContext = DeviceIdentifier.appContext;
            DeviceIdentifier instance = DeviceIdentifier.instance;
            // The observer targets the singleton and is stored in static state before it is
            // registered, so the null check above skips registration on later calls.
            ContentObserverImpl contentObserver = new ContentObserverImpl(0, null);
            contentObserver.target = instance;
            contentObserver.kind = 0;
            DeviceIdentifier.observer = contentObserver;
            appContext.getContentResolver().registerContentObserver(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"), true, DeviceIdentifier.observer);
        }
        // Returns the static value as the query left it, without checking it for null.
        return DeviceIdentifier.oaid;
    }
}

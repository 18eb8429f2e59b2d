// Stand-in for the Honor advertising identifier SDK's client (not served), under the name the app's
// device/DeviceIdProvider gives it: whether the device has Honor's id service.
package ai.dordevik.anurasdk.output.service;

import android.content.Context;
import android.content.pm.PackageManager;

public final class CustomerServiceBinding {
    public final int kind;

    public CustomerServiceBinding(int kind) {
        this.kind = kind;
    }

    /** Whether Honor's id service (the HONOR ID package) is installed. */
    public static boolean isSupported(Context context) {
        try {
            return context.getPackageManager().getPackageInfo("com.hihonor.id", 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

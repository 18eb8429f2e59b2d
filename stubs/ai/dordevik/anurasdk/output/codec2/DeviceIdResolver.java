// Stand-in for the Honor advertising identifier SDK's id read (not served), under the name the app's
// device/DeviceIdProvider gives it: the SDK's service connection is not rebuilt, so a device with
// Honor's id service installed answers no id.
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.preferences.DeviceIdResult;

import android.content.Context;

public final class DeviceIdResolver {
    private DeviceIdResolver() {
    }

    public static DeviceIdResult resolve(Context context) {
        return null;
    }
}

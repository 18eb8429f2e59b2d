// Stand-in for Huawei HMS's ads identifier client (not served): the members the OAID reader of
// support/DeviceServices calls. HMS itself is not rebuilt: the id is available only where HMS Core
// is installed, and even there this stand-in reads none.
package com.huawei.hms.ads.identifier;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AdvertisingIdClient {
    private AdvertisingIdClient() {
    }

    public static boolean isAdvertisingIdAvailable(Context context) {
        try {
            return context.getPackageManager().getPackageInfo("com.huawei.hwid", 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Info getAdvertisingIdInfo(Context context) {
        return null;
    }

    /** The id and whether ad tracking is limited. */
    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}

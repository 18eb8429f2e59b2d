/*
 * Holds process-wide static state for reporting and offers two lookups on the Android application:
 * the build channel from manifest metadata and the current data network type. getChannel reads the
 * metadata and keeps the result in a static field, so later calls return the stored string. The
 * network type is read again on every call. It comes back as 0 when the telephony service is
 * missing, the phone-state permission is not granted, or any step throws.
 */
package ai.dordevik.anurasdk.output.report;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public abstract class AppInfo {

    /**
     * Shared concurrent map that other reporting classes reference; this class only creates it.
     */
    public static final ConcurrentHashMap cache;

    public static long lastTime;

    public static Boolean flagOne;

    public static Boolean flagTwo;

    public static String cachedValue;

    public static String channel;

    static {
        cache = new ConcurrentHashMap();
        lastTime = -1L;
        flagOne = null;
        flagTwo = null;
        cachedValue = null;
        channel = "";
    }

    public static String getChannel(final Application application) {
        // The channel starts as the empty string, so the first call loads it; once a value such as
        // unknown is stored, later calls skip the lookup.
        if (TextUtils.isEmpty(channel)) {
            try {
                // Flag 128 is PackageManager.GET_META_DATA, needed for the metaData bundle to be
                // filled in.
                final BaseBundle metaData =
                        application.getPackageManager().getApplicationInfo(application.getPackageName(),
                                128).metaData;
                // When the app has no metaData the channel stays empty and an empty string is
                // returned, so the next call tries the lookup again.
                if (metaData != null) {
                    channel = metaData.getString("app.build.channel", "unknown");
                    final boolean debug = SdkCore.debug;
                }
            }
            catch (final PackageManager.NameNotFoundException ex) {
                channel = "unknown";
            }
        }
        return channel;
    }

    public static int getNetworkType(final Application ctx) {
        int n = 0;
        try {
            final Object systemService = ctx.getSystemService("phone");
            if (systemService != null) {
                final TelephonyManager tm = (TelephonyManager)systemService;
                try {
                    // Any result other than 0 (PERMISSION_GRANTED) returns 0 before
                    // getDataNetworkType is called, since that call needs the phone-state
                    // permission.
                    if (ctx.checkPermission("android.permission.READ_PHONE_STATE", android.os.Process.myPid(), android.os.Process.myUid()) != 0) {
                        return n;
                    }
                }
                catch (final Throwable t) {
                    t.printStackTrace();
                    return n;
                }
                n = tm.getDataNetworkType();
            }
        }
        catch (final Throwable t2) {
            t2.printStackTrace();
        }
        return n;
    }
}

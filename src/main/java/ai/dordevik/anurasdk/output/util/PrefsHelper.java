package ai.dordevik.anurasdk.output.util;

import android.content.Context;
import android.provider.Settings;

/** Device and app facts the report SDK sends with its events. */
public final class PrefsHelper {
    private PrefsHelper() {
    }

    /** The android id, or "" when the system has none. */
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}

package ai.dordevik.anurasdk.output.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Device and app facts the report SDK sends with its events. */
public final class PrefsHelper {
    private PrefsHelper() {
    }

    /** The android id, or "" when the system has none. */
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The app's version code as text, "" when the package can't be read. */
    public static String getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info == null ? "" : String.valueOf(info.getLongVersionCode());
    }

    /** The app's version name, "" when the package can't be read or has none. */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The SHA-1 of the app's first signing certificate in hex, "" when it has none. */
    public static String getAppIdentity(Context context) {
        PackageInfo info = getPackageInfo(context, PackageManager.GET_SIGNATURES);
        Signature[] signatures = info == null ? null : info.signatures;
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** URL-safe Base64 of the text's UTF-8 bytes, as the report server takes its codes. */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    private static PackageInfo getPackageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

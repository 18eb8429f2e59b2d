/*
 * Stores single string settings in the private SharedPreferences file "vkeyid_settings",
 * hex-encrypting each value with CryptoUtil on write and decrypting it on read under the key name
 * from buildKeyName. Both methods lock on the class, so reads and writes never interleave, and
 * both swallow every Throwable.
 */
package ai.dordevik.anurasdk.output.settings2;

import ai.dordevik.anurasdk.output.codec2.CryptoUtil;
import ai.dordevik.anurasdk.output.codec2.PreferencesUtil;
import ai.dordevik.anurasdk.output.codec2.StringUtils2;

import android.content.Context;

import java.util.HashMap;

public abstract class SettingsStore {
    public static String readSetting(Context context, String key) {
        synchronized (SettingsStore.class) {
            String decryptHex = null;
            // A null context or blank key returns null; an absent key reads as the blank default
            // "", which also yields null.
            if (context != null && !StringUtils2.isBlank("vkeyid_settings") && !StringUtils2.isBlank(key)) {
                try {
                    String string = context.getSharedPreferences("vkeyid_settings", Context.MODE_PRIVATE).getString(key, "");
                    if (!StringUtils2.isBlank(string)) {
                        decryptHex = CryptoUtil.decryptHex(CryptoUtil.buildKeyName(), string);
                    }
                } catch (Throwable unused) {
                }
                return decryptHex;
            }
            return null;
        }
    }

    public static void writeSetting(Context context, String key, String str) {
        synchronized (SettingsStore.class) {
            // Writes with a blank key or null context are dropped silently.
            if (!StringUtils2.isBlank("vkeyid_settings") && !StringUtils2.isBlank(key)) {
                if (context != null) {
                    try {
                        // Encryption or saving errors are swallowed, so callers cannot tell
                        // whether the value was stored.
                        String encryptHex = CryptoUtil.encryptHex(CryptoUtil.buildKeyName(), str);
                        HashMap hashMap = new HashMap();
                        // Only this one key and its encrypted value are passed to PreferencesUtil
                        // for the named file.
                        hashMap.put(key, encryptHex);
                        PreferencesUtil.saveMapToPreferences(context, "vkeyid_settings", hashMap);
                    } catch (Throwable unused) {
                    }
                }
            }
        }
    }
}

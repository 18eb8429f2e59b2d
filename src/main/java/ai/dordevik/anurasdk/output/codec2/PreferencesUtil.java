/*
 * Copies every map entry as a string into the named SharedPreferences file, opened in private mode
 * (0).
 */
package ai.dordevik.anurasdk.output.codec2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Set;

public abstract class PreferencesUtil {
    public static void saveMapToPreferences(Context context, String str, HashMap map) {
        SharedPreferences.Editor edit = context.getSharedPreferences(str, 0).edit();
        if (edit != null) {
            Set<String> setKeySet = map.keySet();
            for (String str2 : setKeySet) {
                // Each value is cast to String, so a non-String value throws ClassCastException.
                // commit then writes synchronously.
                edit.putString(str2, (String) map.get(str2));
            }
            edit.commit();
        }
    }

}

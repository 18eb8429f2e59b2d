/*
 * Clears a named JVM system property, then deletes a file with the same name under a .SystemConfig
 * folder in external storage. Returns a non-null result only when that file existed and its
 * deletion was attempted.
 */
package ai.dordevik.anurasdk.output.codec2;

import android.os.Environment;

import ai.dordevik.anurasdk.output.concat.SdkUtils;

import java.io.File;

public abstract class SystemConfigUtil {
    public static String clearSystemConfig(String str) {
        try {
            // Any error from clearing the property is swallowed, so the file step still runs.
            System.clearProperty(str);
        } catch (Throwable unused) {
        }
        String concat = "";
        if (StringUtils2.isBlank(concat)) {
            // The relative path is built from ".SystemConfig", the platform path separator and the
            // given name.
            String sAppendTwoStrings = SdkUtils.appendTwoStrings(new StringBuilder(".SystemConfig"), File.separator, str);
            try {
                if (StorageAccess.isAvailable()) {
                    String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File file = new File(absolutePath, sAppendTwoStrings);
                    // Returns at once after calling delete; the boolean result of delete is not
                    // checked.
                    if (file.exists()) {
                        file.delete();
                        return concat;
                    }
                }
            } catch (Exception unused2) {
            }
            // Nothing was deleted
            concat = null;
        }
        return concat;
    }
}

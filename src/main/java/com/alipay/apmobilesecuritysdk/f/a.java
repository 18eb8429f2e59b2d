/*
 * Stores and reads string values filed under a key plus a config key, passing each value through
 * c0.b with c0.a() on write and through c0.d with c0.a() on read. The two-argument reader parses
 * the text from k0.a(key) as a JSON object and decodes its confKey entry. The three-argument
 * writer rebuilds that object with the new entry, then clears the system property named by key and
 * the .SystemConfig file under external storage. The Context overloads do the same per key in a
 * private SharedPreferences file, reading it directly and writing through m0.a. Every method
 * swallows any Throwable, so a failure shows only as null or as no effect.
 */
package com.alipay.apmobilesecuritysdk.f;

import ai.dordevik.anurasdk.output.F8.X;
import ai.dordevik.anurasdk.output.F8.c0;
import ai.dordevik.anurasdk.output.F8.k0;
import ai.dordevik.anurasdk.output.F8.l0;
import ai.dordevik.anurasdk.output.F8.m0;
import ai.dordevik.anurasdk.output.X0.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class a {
    /**
     * Holds the class lock so this read cannot interleave with the writer below. It returns null
     * when X.b is true for either argument or for the text from k0.a. It also returns null when
     * confKey is absent, because JSONObject.getString throws and the catch turns that into null.
     */
    public static String a(String key, String confKey) {
        synchronized (a.class) {
            if (X.b(key) || X.b(confKey)) {
                return null;
            }
            JSONObject jsonObject;
            try {
                String value = k0.a(key);
                if (X.b(value)) {
                    return null;
                }
                jsonObject = new JSONObject(value);
                String result = jsonObject.getString(confKey);
                return X.b(result) ? null : c0.d(c0.a(), result);
            } catch (Throwable e) {
            }
            return null;
        }
    }

    public static void a(String key, String confKey, String value) {
        synchronized (a.class) {
            if (X.b(key) || X.b(confKey)) {
                return;
            }
            try {
                JSONObject jsonObject;
                String json = k0.a(key);
                // If the stored text passes X.d but is not valid JSON, the write starts from an
                // empty object instead of aborting, so any earlier entries are dropped.
                if (X.d(json)) {
                    try {
                        jsonObject = new JSONObject(json);
                    } catch (Exception e) {
                        jsonObject = new JSONObject();
                    }
                } else {
                    jsonObject = new JSONObject();
                }
                jsonObject.put(confKey, c0.b(c0.a(), value));
                jsonObject.toString();
                // Drop the cached system property and the external .SystemConfig copy
                try {
                    System.clearProperty(key);
                } catch (Throwable e) {
                }
                if (l0.a()) {
                    String path = b.s(new StringBuilder(".SystemConfig"), File.separator, key);
                    try {
                        if (l0.a()) {
                            File file = new File(Environment.getExternalStorageDirectory(), path);
                            if (file.exists() && file.isFile()) {
                                file.delete();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Throwable th) {
            }
        }
    }


    public static String a(Context context, String sharedPreferenceKey, String key) {
        if (context == null || X.b(sharedPreferenceKey) || X.b(key)) {
            return null;
        }
        try {
            SharedPreferences vidSharedPreferences2 = context.getSharedPreferences(sharedPreferenceKey, Context.MODE_PRIVATE);
            // A missing entry reads as the empty-string default, and that value goes to X.b before
            // any c0.d call.
            String hExValue = vidSharedPreferences2.getString(key, "");
            if (X.b(hExValue)) {
                return null;
            } else {
                return c0.d(c0.a(), hExValue);
            }

        } catch (Throwable e) {
        }
        return null;
    }

    public static void a(Context context, String sharedPreferenceKey, String key, String value) {
        // Does nothing when context is null or either name fails X.b. Otherwise m0.a receives the
        // context, the file name and a one-entry map from key to the c0.b result.
        if (X.b(sharedPreferenceKey) || X.b(key) || context == null) {
            return;
        }
        try {
            String hexRes = c0.b(c0.a(), value);
            Map<String, String> tempMap = new HashMap<>();
            tempMap.put(key, hexRes);
            m0.a(context, sharedPreferenceKey, tempMap);
        } catch (Throwable e) {
        }
    }
}

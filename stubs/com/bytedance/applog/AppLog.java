package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for ByteDance applog's AppLog (not served), an ad attribution and analytics SDK: only
 * the members the report SDK calls. init keeps the settings; an event is logged, as no ByteDance
 * server is rebuilt.
 */
public final class AppLog {
    private static final AppLog INSTANCE = new AppLog();
    public static InitConfig config;
    public static boolean encryptAndCompress;

    public static AppLog getInstance() {
        return INSTANCE;
    }

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    public static void onEventV3(String event, JSONObject params, Integer eventType) {
        Log.i("AppLog", "event " + event + " " + params + " type " + eventType);
    }
}

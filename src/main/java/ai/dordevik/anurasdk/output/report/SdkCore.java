package ai.dordevik.anurasdk.output.report;

import android.app.Application;
import android.provider.Settings;
import java.io.IOException;
import java.util.Map;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;

/**
 * The report SDK's shared state (the application it runs in and the token it was given) and the
 * entry that sends one event to the report server.
 */
public final class SdkCore {
    public static Application appContext;
    public static String appKey = "";
    /** Debug logging of the SDK; off unless the host turns it on. */
    public static boolean debug;
    /** True once the SDK has been initialised; events only queue up before. */
    public static boolean initialized;
    /** The host's SDK settings, null until init. */
    public static Object sdkConfig;
    /** A host-given code sent encoded as o_code; empty sends "". */
    public static String cachedString;
    private static final ConfigPolicy configPolicy = new ConfigPolicy();
    private static final OkHttpClient client = new OkHttpClient();

    private SdkCore() {
    }

    /** The setting that points the SDK's requests at another report server. */
    public static final String SERVER_PROPERTY = "report.server.url";

    /** The report server; the "report.server.url" setting points it elsewhere. */
    public static String getBaseUrl() {
        return System.getProperty(SERVER_PROPERTY, "https://report.service.example");
    }

    /** The policy that reads the device facts the SDK sends. */
    public static ConfigPolicy getConfigPolicy() {
        return configPolicy;
    }

    public static boolean isDebugEnabled() {
        return debug;
    }

    /** Whether USB debugging is on; false when the setting can't be read. */
    public static Boolean isAdbEnabled() {
        return Settings.Global.getInt(appContext.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }

    /** The device token the SDK was given at init, "" before. */
    public static String getAppKey() {
        return appKey;
    }

    /** Sends one event with its parameters, the time and the token; a failed send is dropped. */
    public static void reportEvent(String eventKey, Map params, boolean immediate) {
        JSONObject body = new JSONObject();
        try {
            body.put("event", eventKey);
            body.put("params", params == null ? new JSONObject() : new JSONObject(params));
            body.put("ts", System.currentTimeMillis());
            body.put("tk", appKey);
        } catch (org.json.JSONException e) {
            return;
        }
        Request request = new Request.Builder().url(getBaseUrl() + "/jevent")
                .post(RequestBody.create(body.toString(), MediaType.get("application/json"))).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}

package ai.dordevik.anurasdk.output.report;

import android.app.Application;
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
    private static final OkHttpClient client = new OkHttpClient();

    private SdkCore() {
    }

    /** The report server; the "report.server.url" setting points it elsewhere. */
    public static String getBaseUrl() {
        return System.getProperty("report.server.url", "https://report.service.example");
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

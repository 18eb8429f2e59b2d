/*
 * Provides the /ibu endpoint, the preference key name, response handling and an enabled check to
 * BaseOaidProvider. A response whose result is 1 stores result and iss as JSON under
 * key_ibu_config in the report preferences. It then notifies the AppStatusListener held in
 * SdkCore.sdkConfig.extra and reports an xh_is_ibu event. isEnabled returns true only while SDK
 * config exists and no stored config parses, so once a response has been saved it returns false.
 */
package ai.dordevik.anurasdk.output.report;

import android.content.SharedPreferences;
import android.text.TextUtils;

import ai.dordevik.anurasdk.output.cache.BaseOaidProvider;
import ai.dordevik.anurasdk.output.model.IbuConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class IbuConfigLoader extends BaseOaidProvider {
    public static final IbuConfigLoader INSTANCE = new IbuConfigLoader();

    @Override // ai.dordevik.anurasdk.output.cache.BaseOaidProvider
    public final String getBaseUrl() {
        return SdkCore.getBaseUrl() + "/ibu";
    }

    @Override // ai.dordevik.anurasdk.output.cache.BaseOaidProvider
    public final String getSpKey() {
        return "IbuConfigLoader";
    }

    @Override // ai.dordevik.anurasdk.output.cache.BaseOaidProvider
    public final boolean parseResponse(JSONObject response) {
        // Missing fields default to 0. Any result other than 1 leaves the preferences untouched
        // and returns false.
        int result = response.optInt("result", 0);
        int iss = response.optInt("iss", 0);
        if (result == 1) {
            JSONObject config = null;
            try {
                JSONObject json = new JSONObject();
                json.put("result", result);
                json.put("iss", iss);
                config = json;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (config != null) {
                SharedPreferences.Editor edit = ReportHelper.getReportPrefs().edit();
                edit.putString("key_ibu_config", config.toString());
                edit.apply();
            }
            ConnectionFailureHandler sdkConfig = SdkCore.sdkConfig;
            // The listener is skipped when there is no SDK config or its extra field is null.
            AppStatusListener listener = sdkConfig != null ? (AppStatusListener) sdkConfig.extra : null;
            if (listener != null) {
                listener.onPaidUserIdentified();
            }
            // Reported on every result-1 response this loader parses.
            SdkCore.reportEvent("xh_is_ibu", null, false);
            return true;
        }
        return false;
    }

    @Override // ai.dordevik.anurasdk.output.cache.BaseOaidProvider
    public final boolean isEnabled() {
        ConnectionFailureHandler sdkConfig = SdkCore.sdkConfig;
        if (sdkConfig == null) {
            return false;
        }
        IbuConfig config = null;
        String json = ReportHelper.getReportPrefs().getString("key_ibu_config", null);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Only a successful parse matters here. It makes config non-null, so isEnabled
                // returns false.
                config = new IbuConfig(9);
                jsonObject.optInt("result", 0);
                jsonObject.optInt("iss", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        boolean missing = config == null;
        if (missing) {
            boolean initialized = SdkCore.initialized;
        }
        return missing;
    }
}

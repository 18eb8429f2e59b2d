/*
 * Provides the /einit endpoint, the preference key name, response handling and an enabled check to
 * BaseOaidProvider. parseResponse turns the reply into an InitConfig2 and saves its twelve fields
 * as JSON under key_init_config. While holding ReportHelper.initLock it also publishes the config
 * in ReportHelper. It then passes content to the listener's onExtraConfigLoad and runs
 * reportEventIfHappened. isEnabled returns true only while ReportHelper has no init config;
 * otherwise it runs reportEventIfHappened and returns false.
 */
package ai.dordevik.anurasdk.output.report;

import android.content.SharedPreferences;
import android.text.TextUtils;

import ai.dordevik.anurasdk.output.cache.BaseOaidProvider;

import org.json.JSONException;
import org.json.JSONObject;

public final class InitConfigLoader extends BaseOaidProvider {
    public static final InitConfigLoader INSTANCE = new InitConfigLoader();

    /**
     * Expects a config instance with string fields. Without SDK config nothing happens. A null or
     * empty jkey schedules an AppLog retry with delay 0, and "0" does nothing. Any other jkey
     * starts AppLog with jappkey only if the flag for that key is set: for jkey "abc" the
     * preference checked is key_event_happened_abc.
     */
    public static void reportEventIfHappened(InitConfig2 config) {
        if (SdkCore.sdkConfig == null) {
            return;
        }
        if (TextUtils.isEmpty((String) config.jkey)) {
            AppLogLoader.INSTANCE.scheduleRetry(0L);
            return;
        }
        if ("0".equals((String) config.jkey)) {
            return;
        }
        String key = (String) config.jkey;
        if (ReportHelper.getReportPrefs().getBoolean("key_event_happened_" + key, false)) {
            AppLogLoader.INSTANCE.startAppLog((String) config.jappKey);
        }
    }

    @Override // ai.dordevik.anurasdk.output.cache.BaseOaidProvider
    public final String getBaseUrl() {
        return SdkCore.getBaseUrl() + "/einit";
    }

    @Override // ai.dordevik.anurasdk.output.cache.BaseOaidProvider
    public final String getSpKey() {
        return "InitConfigLoader";
    }

    @Override // ai.dordevik.anurasdk.output.cache.BaseOaidProvider
    public final boolean parseResponse(JSONObject response) {
        // Fields come back as strings or null. JSONObject.put with a null value leaves that key
        // out, and fromJson reads a missing key back as null.
        InitConfig2 config = InitConfig2.fromJson(response);
        JSONObject json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ma", (String) config.maId);
            jsonObject.put("channel", (String) config.channel);
            jsonObject.put("cpid", (String) config.cpid);
            jsonObject.put("aid", (String) config.aid);
            jsonObject.put("cid", (String) config.cid);
            jsonObject.put("promotion_name", (String) config.promotionName);
            jsonObject.put("project_name", (String) config.projectName);
            jsonObject.put("ad_cpname", (String) config.adCpName);
            jsonObject.put("ad_aname", (String) config.adAName);
            jsonObject.put("content", (String) config.content);
            jsonObject.put("jkey", (String) config.jkey);
            jsonObject.put("jappkey", (String) config.jappKey);
            json = jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json != null) {
            // The preference write and the two ReportHelper fields are updated together while
            // holding initLock.
            synchronized (ReportHelper.initLock) {
                SharedPreferences.Editor edit = ReportHelper.getReportPrefs().edit();
                edit.putString("key_init_config", json.toString());
                edit.apply();
                ReportHelper.initConfig = config;
                ReportHelper.initConfigLoaded = true;
            }
        }
        ConnectionFailureHandler sdkConfig = SdkCore.sdkConfig;
        AppStatusListener listener = sdkConfig != null ? (AppStatusListener) sdkConfig.extra : null;
        if (listener != null) {
            listener.onExtraConfigLoad((String) config.content);
        }
        // Runs even if building the JSON failed, and the method returns true in every case.
        reportEventIfHappened(config);
        return true;
    }

    @Override // ai.dordevik.anurasdk.output.cache.BaseOaidProvider
    public final boolean isEnabled() {
        InitConfig2 initConfig = ReportHelper.getInitConfig();
        if (initConfig == null) {
            SdkCore.isDebugEnabled();
            return true;
        }
        reportEventIfHappened(initConfig);
        return false;
    }
}

/*
 * Decides whether and when to start the AppLog analytics SDK. The decision rests on a config made
 * of a code and an app key, which arrives in a server response and is cached in preferences. A
 * static initializer probes once whether the AppLog and BDConvert classes are present, and
 * isAppLogAvailable combines that probe with SdkCore.sdkConfig. isEnabled reads the cached code
 * and parseResponse reads the fresh one; in both, code 1 starts AppLog with the key and code 0
 * starts nothing. retryLoad spaces out later attempts by a stored attempt count, and stops after
 * 200 attempts or when the stored alive time is more than two days from now.
 */
package ai.dordevik.anurasdk.output.report;

import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ai.dordevik.anurasdk.output.callback3.ActionRunnable;
import ai.dordevik.anurasdk.output.cache.BaseOaidProvider;
import ai.dordevik.anurasdk.output.callback.TaskRunnable;
import ai.dordevik.anurasdk.output.config.AppLogConfig;

public final class AppLogLoader extends BaseOaidProvider {
    /**
     * Set once in the static block; true only if the AppLog class could be loaded, so the library
     * is optional at runtime.
     */
    public static boolean hasAppLog = false;
    public static boolean hasConvert = false;
    public static final AppLogLoader INSTANCE;

    static
    {
        final AppLogLoader loader = new AppLogLoader();

        try
        {
            // Class.forName throws when the class is absent, which the catch turns into false
            // instead of failing this initializer.
            Class.forName("com.bytedance.applog.AppLog");
            hasAppLog = true;
        }
        catch (Throwable throwable)
        {
            hasAppLog = false;
        }

        try
        {
            // Reading the singleton forces the class to load; any Throwable, such as
            // NoClassDefFoundError, marks the library as absent.
            final BDConvert bdConvert = BDConvert.INSTANCE;
            hasConvert = true;
        }
        catch (Throwable th)
        {
            String stackTrace = Log.getStackTraceString(th);
            hasConvert = false;
        }

        INSTANCE = loader;
    }

    /**
     * Logs each missing precondition under the caller's tag and returns true only when both the
     * library and SdkCore.sdkConfig exist.
     */
    public static boolean isAppLogAvailable(String method) {
        final boolean hasAppLog = AppLogLoader.hasAppLog;

        if (!hasAppLog)
        {
            ReportHelper.debugLog(method, "AppLog not implementation. ignore");
        }

        final boolean sdkConfigReady = SdkCore.sdkConfig != null;
        if (!sdkConfigReady)
        {
            ReportHelper.debugLog(method, "AppLog not enable. ignore");
        }

        return hasAppLog && sdkConfigReady;
    }

    @Override
    public final boolean isEnabled()
    {
        // Reads the config that parseResponse cached; a missing, empty or unparsable value leaves
        // config null, and the method then returns true.
        final SharedPreferences sp = ReportHelper.getReportPrefs();
        final String appLogConfig = sp.getString("key_applog_config", null);

        AppLogConfig config = null;
        if (!TextUtils.isEmpty(appLogConfig))
        {
            try
            {
                final JSONObject jsonObject = new JSONObject(appLogConfig);
                final AppLogConfig appLogConfig2 = new AppLogConfig();
                appLogConfig2.code = -1;
                // A missing code field gives -1, which reaches the default branch and returns
                // false.
                appLogConfig2.code = jsonObject.optInt("code", -1);
                final ConcurrentHashMap cache = AppInfo.cache;
                // The isNull check keeps a missing key or a JSON null as Java null instead of a
                // string.
                appLogConfig2.appKey = jsonObject.isNull("jappkey") ? null : jsonObject.optString("jappkey");
                config = appLogConfig2;
            }
            catch (final JSONException ex) {
            }
        }
        if (config != null) {
            switch (config.code) {
                case 1: {
                    final boolean debug = SdkCore.debug;

                    // Code 1 starts AppLog with the cached key; startAppLog returns early if that
                    // key is empty.
                    this.startAppLog((String) config.appKey);

                    return false;
                }
                case 0: {
                    final boolean debug = SdkCore.debug;

                    return false;
                }
                case 2: {
                    final boolean debug = SdkCore.debug;

                    // Code 2 returns true, the same result as having no cache at all.
                    return true;
                }
                default:
                    return false;
            }
        }

        final boolean debug = SdkCore.debug;
        return true;
    }

    public final void startAppLog(String key) {

        // Posted before any check, so this task runs even when AppLog is unavailable or the key is
        // empty.
        SdkCore.mainHandler.post(new TaskRunnable(27, this));

        String channel;
        if (!isAppLogAvailable("AppLogLoader.startAppLog") || TextUtils.isEmpty(key)) {
            return;
        }
        final String sdkConfig;
        // Both branches give a null or empty value, so the channel is always read from the app's
        // metadata through AppInfo.getChannel.
        if (SdkCore.sdkConfig != null) {
            sdkConfig = null;
        }
        else {
            sdkConfig = "";
        }
        if (TextUtils.isEmpty(sdkConfig)) {

            channel = AppInfo.getChannel(SdkCore.appContext);
        }
        else {

            channel = sdkConfig;
        }
        final InitConfig initConfig = new InitConfig(key, channel);
        initConfig.setUriConfig(0);
        boolean debug = SdkCore.debug;
        initConfig.setImeiEnable(false);
        initConfig.setMacEnable(false);
        initConfig.setIccIdEnabled(true);
        initConfig.setSerialNumberEnable(true);
        initConfig.setGaidEnabled(false);
        initConfig.setOperatorInfoEnabled(true);
        initConfig.setAutoTrackEnabled(false);
        initConfig.enableDeferredALink();
        initConfig.setLogEnable(SdkCore.isDebugEnabled());
        initConfig.setEnablePlay(true);
        AppLog.setEncryptAndCompress(true);
        AppLog.init(SdkCore.appContext, initConfig);
        // Reported only after AppLog.init returns, so this event marks a finished start.
        SdkCore.reportEvent("applog_init", null, true);
    }

    @Override
    public final String getBaseUrl() {
        return SdkCore.getBaseUrl() + "/jinit";
    }

    @Override
    public final String getSpKey() {
        // Also serves as the suffix of the key_event_time_ and key_event_count_ preference keys
        // read in retryLoad.
        return "AppLogLoader";
    }

    @Override
    public final boolean parseResponse(final JSONObject jsonObject) {
        // A missing code field reads as -1.
        final int optInt = jsonObject.optInt("code", -1);
        final ConcurrentHashMap cache = AppInfo.cache;
        String appKey;
        if (jsonObject.isNull("jappkey")) {
            appKey = null;
        }
        else {
            appKey = jsonObject.optString("jappkey");
        }
        // The key and code are written to preferences before any action, so isEnabled on a later
        // run reaches the same decision; a failed write is ignored.
        try {
            final JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("jappkey", (Object)appKey);
            jsonObject2.put("code", optInt);
            ReportHelper.getReportPrefs().edit().putString("key_applog_config", jsonObject2.toString()).apply();
        }
        catch (final Exception ex) {}
        // Code 2 returns false and starts nothing; every other code returns true, and only code 1
        // starts AppLog.
        if (optInt == 2) {
            final boolean debug = SdkCore.debug;
            return false;
        }
        if (optInt == 1) {
            final boolean debug = SdkCore.debug;

            this.startAppLog(appKey);
        }
        else {
            final boolean debug2 = SdkCore.debug;
        }
        return true;
    }

    @Override
    public final void retryLoad(boolean b) {
        final SharedPreferences reportPrefs = ReportHelper.getReportPrefs();
        final StringBuilder append = new StringBuilder();
        final String s = "key_event_time_";
        // Time of this loader's last event, stored under key_event_time_AppLogLoader.
        final long long1 = reportPrefs.getLong(append.append(s).append(this.getSpKey()).toString(), 0L);
        final SharedPreferences reportPrefs2 = ReportHelper.getReportPrefs();
        final StringBuilder append2 = new StringBuilder();
        final String str = "xh_alive";
        final long long2 = reportPrefs2.getLong(append2.append(s).append(str).toString(), 0L);
        // Stops when both times are set and the xh_alive time is more than 172800000 ms (48 hours)
        // from now in either direction; a zero in either one skips this check.
        if (long1 > 0L && long2 > 0L && Math.abs(System.currentTimeMillis() - long2) > 172800000L) {
            final boolean debug = SdkCore.debug;
            return;
        }
        final int int1 = ReportHelper.getReportPrefs().getInt("key_event_count_" + this.getSpKey(), 0);
        // The stored attempt count caps retries at 200.
        if (int1 >= 200) {
            final boolean debug2 = SdkCore.debug;
            return;
        }
        long n = 0L;
        // The delay grows with the attempt count: count 2 gives 1000 ms, count 7 gives 10000 ms,
        // count 25 gives 60000 ms, and 30 or more gives 120000 ms.
        if (!b) {
            if (int1 < 3) {
                n = 1000L;
            }
            else if (int1 < 5) {
                n = 3000L;
            }
            else if (int1 < 10) {
                n = 10000L;
            }
            else if (int1 < 20) {
                n = 15000L;
            }
            else if (int1 < 30) {
                n = 60000L;
            }
            else {
                n = 120000L;
            }
        }
        final boolean debug3 = SdkCore.debug;
        // When b is set no delayed task is posted; the count goes to recordRetry instead.
        if (b) {
            this.recordRetry(int1);
            return;
        }
        ((Handler) this.handler).postDelayed(new ActionRunnable(int1, 2, this), n);
    }
}

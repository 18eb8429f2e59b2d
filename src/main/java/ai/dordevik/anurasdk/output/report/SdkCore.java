package ai.dordevik.anurasdk.output.report;

import ai.dordevik.anurasdk.output.navigation2.DeviceSupport;
import ai.dordevik.anurasdk.output.cache.BindingHolder;
import ai.dordevik.anurasdk.output.identifier.DeviceIdentifier;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.Map;

import org.json.JSONObject;

/**
 * The report SDK's shared state: the application it runs in (set by XHLifecycleProvider), the
 * settings the host gave at init, the live activities, and the entry that reports one event.
 */
public final class SdkCore {
    public static Application appContext;
    /** Debug logging of the SDK; off unless the host turns it on. */
    public static boolean debug;
    /** Set once init has begun; until then events only queue up. */
    public static boolean initialized;
    /** The host's SDK settings, null until init. */
    public static ConnectionFailureHandler sdkConfig;
    /** The device's OAID once read, sent encoded as o_code; empty sends "". */
    public static String cachedString;
    /** The custom id handed to BDConvert; the host sets none. */
    public static String customId;
    public static ActivityTracker activityTracker;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final DeviceSupport configPolicy = new DeviceSupport(0);

    private SdkCore() {
    }

    /** The setting that points the SDK's requests at another report server. */
    public static final String SERVER_PROPERTY = "report.server.url";

    /** The report server; the "report.server.url" setting points it elsewhere. */
    public static String getBaseUrl() {
        return System.getProperty(SERVER_PROPERTY, "https://report.service.example");
    }

    /** The policy that reads the device facts the SDK sends (DeviceSupport's network operator). */
    public static DeviceSupport getConfigPolicy() {
        return configPolicy;
    }

    public static boolean isDebugEnabled() {
        return debug;
    }

    /** Whether USB debugging is on; false when the setting can't be read. */
    public static Boolean isAdbEnabled() {
        return Settings.Global.getInt(appContext.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }

    /** The token the host gave at init, "" before. */
    public static String getAppKey() {
        return sdkConfig == null || sdkConfig.accountKey == null ? "" : (String) sdkConfig.accountKey;
    }

    /** Marks that the event happened: once the attribution's key event has, the loaders start AppLog. */
    public static void onEventTriggered(String key) {
        ReportHelper.getReportPrefs().edit().putBoolean("key_event_happened_" + key, true).apply();
    }

    /**
     * Queues one report event with a copy of its parameters and the time; immediate sends the
     * queue at once instead of after the usual second.
     */
    public static void reportEvent(String eventKey, Map params, boolean immediate) {
        ReportHelper.postXhReport(eventKey, System.currentTimeMillis(), ReportHelper.copyMap(params));
        if (immediate && initialized) {
            ReportHelper.flushXhReport();
        }
    }

    /**
     * Starts the SDK's work once the device's ids are known: the events queued so far go out, and
     * the server is asked about the app's status and its latest version, and the attribution and
     * paid-user config loaders begin a second later. The code hides the server's own paths for the
     * two questions; these are names the server's stand-in shares.
     */
    public static void start() {
        ReportHelper.startBehaviorReport();
        ReportHelper.flushXhReport();
        new BindingHolder(ReportHelper.buildQuery(appContext, getBaseUrl() + "/estatus"), new JSONObject(), new DeviceIdentifier()).refresh();
        new BindingHolder(ReportHelper.buildQuery(appContext, getBaseUrl() + "/eupgrade"), new JSONObject(), new UpgradeCallback()).refresh();
        // The config loaders ask a second later, after the app's first page is up.
        InitConfigLoader.INSTANCE.scheduleRetry(1000L);
        IbuConfigLoader.INSTANCE.scheduleRetry(1000L);
        AppLogReporter.retryPendingEvents();
    }
}

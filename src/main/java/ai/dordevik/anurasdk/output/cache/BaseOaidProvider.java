/*
 * Base for identifier sources that fetch an OAID through a service binding and report failed
 * attempts with a growing delay. getOaid takes an intent and a connector from subclass hooks,
 * passes them to BindingHolder, and wraps any non-empty string in an OaidResult. isSupported
 * relies on a PackageInstalledChecker, which reads the package name stored in handler. retryLoad
 * reads a per-provider attempt counter from the report preferences and picks a delay from it. It
 * then either records the retry at once or posts an ActionRunnable on handler. recordRetry bumps
 * the counter, stamps the time and sends a query built from getBaseUrl.
 */
package ai.dordevik.anurasdk.output.cache;

import ai.dordevik.anurasdk.output.identifier.IdentifierSource;
import ai.dordevik.anurasdk.output.identifier.OaidResult;
import ai.dordevik.anurasdk.output.callback3.ActionRunnable;
import ai.dordevik.anurasdk.output.callback.TaskRunnable;
import ai.dordevik.anurasdk.output.report.ActivityTracker;
import ai.dordevik.anurasdk.output.adapters2.WxApiHolder;
import ai.dordevik.anurasdk.output.report.LoaderHolder;
import ai.dordevik.anurasdk.output.report.ReportHelper;
import ai.dordevik.anurasdk.output.report.SdkCore;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

public abstract class BaseOaidProvider implements IdentifierSource {

    public static boolean sdkReady = false;
    /** A retry kept while the SDK is not ready (callback3.ActionRunnable); the newest only. */
    public Runnable pendingTask;
    /**
     * Holds one of two things depending on the constructor: the package name from the one-argument
     * constructor, or a main-looper Handler from the no-argument one. PackageInstalledChecker
     * reads it as a String, and the retry methods read it as a Handler.
     */
    public final Object handler;

    public BaseOaidProvider(String pkg) {
        // The checker is created only in this constructor. A provider built with the no-argument
        // constructor keeps it null, so isSupported returns false.
        checker = new PackageInstalledChecker(this);
        handler = pkg;
    }

    public Object checker;

    /**
     * Suffix for this provider's preference keys, so each provider keeps its own attempt count and
     * timestamp.
     */
    public abstract String getSpKey();

    /** 重试上报 URL */
    public abstract String getBaseUrl();

    public abstract boolean isEnabled();

    /** The report SDK's loaders bind no vendor service: getOaid then finds none and gives null. */
    public Intent createIntent(Context context) {
        return null;
    }

    public IdConnector createConnector() {
        return null;
    }

    public abstract boolean parseResponse(JSONObject json);

    @Override
    public OaidResult getOaid(Context context) {
        Intent intent = createIntent(context);
        IdConnector connector = createConnector();
        // The bound result is taken as a String. Null and empty both mean no OAID, so the caller
        // gets null rather than an empty result.
        String oaid = (String)new BindingHolder(context,intent,connector).bindServiceForResult();
       if (TextUtils.isEmpty(oaid)){
           return null;
       }else {
           OaidResult oaidResult = new OaidResult();
           oaidResult.oaid = oaid;
           return oaidResult;
       }
    }

    @Override
    public boolean isSupported(Context context) {
        // A null context or a provider without a package check returns false without running it.
        return context != null && this.checker != null
                && (Boolean) ((PackageInstalledChecker)this.checker).check(context);
    }

    /**
     * Stores count + 1 as the new attempt count along with the current wall-clock time, and sends
     * the count from before the increment. For example, count 4 stores 5 and sends retryCount=4.
     */
    public void recordRetry(int count) {
        SharedPreferences preferences = ReportHelper.getReportPrefs();
        preferences.edit().putInt("key_event_count_".concat(getSpKey()), count + 1).apply();
        preferences = ReportHelper.getReportPrefs();
        preferences.edit().putLong("key_event_time_".concat(getSpKey()), System.currentTimeMillis()).apply();
        String link = ReportHelper.buildQuery(SdkCore.appContext, getBaseUrl() + "?retryCount=" + count);
        JSONObject json = new JSONObject();
        // The request goes through BindingHolder with an empty JSON body and a WxApiHolder built
        // from kind 8 and this provider.
        new BindingHolder(link, json, new WxApiHolder(8, this)).refresh();
    }

    /**
     * 统一安排重试：延迟后执行。
     *
     * @param delayMs 延迟毫秒
     */
    public void scheduleRetry(final long delayMs) {
        // A disabled provider schedules nothing: neither the delayed task nor the tracker entry.
        if (!this.isEnabled()){
            return;
        }
        Handler h1 = (Handler)this.handler;
        TaskRunnable task = new TaskRunnable(28, this);
        h1.postDelayed(task, delayMs);

        // Besides the delayed post, a LoaderHolder for this provider is added to the tracker's
        // pendingHolders when SdkCore has a tracker. With no tracker, only the delayed post
        // happens.
        LoaderHolder holder = new LoaderHolder(this);
        ActivityTracker t = SdkCore.activityTracker;
        if (t != null) {
            t.pendingHolders.add(holder);
        }
    }

    /**
     * foreground true skips the wait and records the retry immediately. Otherwise a task carrying
     * the stored count is posted after a delay chosen from that count.
     */
    public void retryLoad(boolean foreground) {
        String key = getSpKey();
        SharedPreferences preferences = ReportHelper.getReportPrefs();
        int count = preferences.getInt("key_event_count_".concat(key), 0);

        // At 100 or more stored attempts nothing is recorded or posted. The message built on the
        // next line is discarded.
        if (count >= 100) {
            getSpKey().concat(" retry load：重试次数已经用尽，后续不会再重试");
            boolean initialized = SdkCore.initialized;
            return;
        }

        // 按已重试次数递增延迟
        long delay;
        // Worked delays by stored count: 0–2 wait 1 s, 3–4 wait 3 s, 5–9 wait 10 s, 10–19 wait 15
        // s, 20–29 wait 60 s, and 30–99 wait 120 s. A foreground call picks 0 but never posts.
        if (foreground) {
            delay = 0L;
        } else if (count < 3) {
            delay = 1000L;
        } else if (count < 5) {
            delay = 3000L;
        } else if (count < 10) {
            delay = 10000L;
        } else if (count < 20) {
            delay = 15000L;
        } else if (count < 30) {
            delay = 60000L;
        } else {
            delay = 120000L;
        }

        boolean initialized = SdkCore.initialized;

        // A foreground call reports straight away with the current count. A background call posts
        // ActionRunnable(count, 3, this) on handler after the chosen delay.
        if (foreground) {
            recordRetry(count);
            return;
        }
        ((Handler)this.handler).postDelayed(new ActionRunnable(count,3,this), delay);
    }

    public BaseOaidProvider() {
        // Uses the main looper, so posted retries run on the UI thread. No checker is created
        // here.
        this.handler = new Handler(Looper.getMainLooper());
    }
}

/*
 * Reads a string for a cache key through CacheLoader.load in two ways, each building its own fixed
 * set of load arguments and casting the result to String. fetchCachedString checks the SDK enabled
 * flag first and uses an AppContextTask with a short timeout, while fetchLatestString has no such
 * check and uses a RequestTask with a longer one.
 */
package ai.dordevik.anurasdk.output.codec2;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import ai.dordevik.anurasdk.output.cache.AppContextTask;
import ai.dordevik.anurasdk.output.cache.CacheLoader;
import ai.dordevik.anurasdk.output.cache.RequestTask;
import ai.dordevik.anurasdk.output.config.SdkConfig;
import ai.dordevik.anurasdk.output.intent.CacheKey;
import ai.dordevik.anurasdk.output.navigation2.DeviceSupport;
import ai.dordevik.anurasdk.output.support.DeviceServices;

public abstract class StringCache {

    /**
     * Returns an empty string as soon as SdkConfig reports disabled, so no loader call or task
     * creation happens then.
     */
    public static String fetchCachedString(CacheKey cacheKey, Context context) {
        if (!SdkConfig.getInstance().enabled) {
            return "";
        }
        ConcurrentHashMap cache = CacheLoader.cache;

        // A null context gives a null application context, which is handed to the task rather than
        // rejected here.
        Context applicationContext = context == null ? null : context.getApplicationContext();

        int i = 1;
        long duration = 1;
        TimeUnit units = TimeUnit.DAYS;

        int capacity = i;
        long expiration = duration;
        TimeUnit timeUnit = units;
        DeviceSupport weigher = new DeviceSupport(3);
        AppContextTask task = new AppContextTask(applicationContext, 0);
        boolean fetchOnExpired = true;
        // Waits 200 milliseconds, far shorter than the 3 seconds allowed in fetchLatestString.
        long timeout = 200;
        TimeUnit timeoutUnit = TimeUnit.MILLISECONDS;

        return (String) CacheLoader.load(
                capacity,
                expiration,
                timeUnit,
                weigher,
                task,
                fetchOnExpired,
                timeout,
                timeoutUnit,
                cacheKey,
                true);
    }

    /**
     * Runs even when the SDK is disabled, passing capacity 3, a task built from the key and a
     * final flag of false.
     */
    public static String fetchLatestString(CacheKey cacheKey, Context context) {
        ConcurrentHashMap cache = CacheLoader.cache;

        Context applicationContext = context == null ? null : context.getApplicationContext();

        long duration = 1;
        TimeUnit units = TimeUnit.DAYS;

        int capacity = 3;
        long expiration = duration;
        TimeUnit timeUnit = units;
        DeviceServices weigher = new DeviceServices(3);
        RequestTask task = new RequestTask(cacheKey, applicationContext);
        boolean fetchOnExpired = true;
        long timeout = 3;
        TimeUnit timeoutUnit = TimeUnit.SECONDS;

        // The cast assumes the loader yields a String for this key.
        return (String) CacheLoader.load(
                capacity,
                expiration,
                timeUnit,
                weigher,
                task,
                fetchOnExpired,
                timeout,
                timeoutUnit,
                cacheKey,
                false);
    }
}

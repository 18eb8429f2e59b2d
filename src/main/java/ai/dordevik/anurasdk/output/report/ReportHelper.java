/*
 * Static helpers that queue report events and build the device and app parameters sent with them.
 * Events are checked against the current process, then wrapped in EventTask objects and posted to
 * one of two HandlerThreads, "behavior_report" and "xh_report". Each thread is created lazily
 * under the class lock. Once SdkCore.initialized is true, each post reschedules a shared FlushTask
 * for one second later, so a burst of events is flushed once. buildLocaleParams and buildQuery
 * both start from the cached device-info map and add app identity, network and channel values;
 * buildQuery also adds root, VPN, adb and accessibility signals. Most lookups are cached in static
 * fields or in AppInfo.cache with a 60-second lifetime, and state that must outlive the process is
 * kept in the private "report_ad_counter" preferences.
 */
package ai.dordevik.anurasdk.output.report;

import ai.dordevik.anurasdk.output.navigation2.DeviceSupport;
import ai.dordevik.anurasdk.output.codec2.StringConstants;
import ai.dordevik.anurasdk.output.emulator.EmulatorDetector;
import ai.dordevik.anurasdk.output.util.PrefsHelper;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReportHelper {
    /**
     * Preferences file opened by getReportPrefs; it holds the heartbeat time, the init config JSON
     * and the nested maps read by loadNestedMap.
     */
    private static final String REPORT_SP_NAME = "report_ad_counter";
    private static final String KEY_INIT_CONFIG = "key_init_config";
    /**
     * Epoch millis of the last heartbeat sent; a missing value reads as 0, which triggerHeartbeat
     * treats as never sent.
     */
    private static final String KEY_HEARTBEAT_TRIGGER_TIME = "key_heartbeat_trigger_time";
    /**
     * Sent as the "sdkna" parameter by both buildLocaleParams and buildQuery.
     */
    private static final String STUNT_STR = "4.1.6";

    /**
     * Filled on the first getReportPrefs call and reused afterwards.
     */
    public static SharedPreferences sReportPrefs;
    /**
     * Handler for the "behavior_report" thread, created by reportBehavior or startBehaviorReport,
     * whichever runs first.
     */
    public static Handler sBehaviorHandler;
    /**
     * Handler for the "xh_report" thread, created by postXhReport or flushXhReport, whichever runs
     * first.
     */
    public static Handler sXhHandler;
    public static boolean reportEnabled;
    public static boolean forceFlag;
    public static boolean debugFlag;

    /**
     * Process name resolved once by isMainProcess; if the lookup throws, the package name is
     * stored instead.
     */
    public static String sProcessName;

    /**
     * Null until buildQuery first checks for enabled accessibility services; after that the first
     * answer is reused for the life of the process.
     */
    public static Boolean sAccessibilityCache;
    /**
     * Encoded app identity, computed on first use by either builder; it is recomputed only while
     * it is still empty.
     */
    public static String sAppCode;
    /**
     * Encoded form of SdkCore.cachedString, computed the first time that string is non-empty;
     * later changes to cachedString do not update it.
     */
    public static String sOrderCode;

    /**
     * Drops the event when called from any process other than the main one; otherwise it is handed
     * straight to SdkCore with no extra data.
     */
    public static void reportEvent(String eventCode) {
        Application appContext = SdkCore.appContext;

        // A null sub-process name means the check passes only in the process named exactly after
        // the package.
        if (!isMainProcess(appContext, null)) {

            return;
        }
        SdkCore.reportEvent(eventCode, null, false);
    }


    /**
     * Queues a behavior event on the behavior thread, stamped with the time of this call rather
     * than the time it is processed.
     */
    public static void reportBehavior(String eventCode, Map data) {
        Application appContext = SdkCore.appContext;

        if (!isMainProcess(appContext, null)) {

            return;
        }

        long ts = System.currentTimeMillis();
        // The map is copied first, so changes the caller makes after this returns do not reach the
        // queued event.
        HashMap dataCopy = copyMap(data);

        // The lock stops two first callers from each creating a thread. start() must come before
        // getLooper(), which waits for the started thread's looper.
        synchronized (ReportHelper.class) {
            if (sBehaviorHandler == null) {
                HandlerThread thread = new HandlerThread("behavior_report");
                thread.start();
                sBehaviorHandler = new Handler(thread.getLooper());
            }
        }
        // Kind 0 marks a behavior event; postXhReport queues kind 1.
        sBehaviorHandler.post(new EventTask(eventCode, ts, dataCopy, 0));

        // Debounce: each event cancels the pending flush and posts it 1000 ms later. Events at 0,
        // 400 and 900 ms are therefore flushed once, at about 1900 ms. Before initialization,
        // events only queue, and startBehaviorReport posts the flush later.
        if (SdkCore.initialized) {
            sBehaviorHandler.removeCallbacks(behaviorFlushTask);
            sBehaviorHandler.postDelayed(behaviorFlushTask, 1000);
        }
    }

    /**
     * Shallow copy: keys and values are shared with the original, and a null map stays null.
     */
    public static HashMap copyMap(Map data) {
        if (data == null) return null;
        HashMap dataCopy = new HashMap(data);

        return dataCopy;
    }

    /**
     * One shared instance, so removeCallbacks can find and cancel the previously posted flush.
     */
    public static final FlushTask behaviorFlushTask = new FlushTask(4);


    /**
     * Needs SdkCore.appContext to be set before the first call, because the preferences are opened
     * from it.
     */
    public static SharedPreferences getReportPrefs() {
        Context context = SdkCore.appContext;
        if (sReportPrefs == null) {
            sReportPrefs = context.getSharedPreferences(REPORT_SP_NAME, Context.MODE_PRIVATE);
        }
        return sReportPrefs;
    }

    /**
     * volatile so that a reader outside the lock in getDeviceInfo sees the finished map, not a
     * partly built one.
     */
    public static volatile Map DEVICE_INFO_CACHE;

    // Screen size, device and locale data, collected once and cached.
    public static Map getDeviceInfo(Application application) {
        // Double-checked locking: only the first caller builds the map. The values are captured
        // once, so a later rotation (which swaps width and height) or a locale change is not
        // reflected.
        if (DEVICE_INFO_CACHE == null) {
            synchronized (ReportHelper.class) {
                if (DEVICE_INFO_CACHE == null) {
                    DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
                    String w = String.valueOf(displayMetrics.widthPixels);
                    String h = String.valueOf(displayMetrics.heightPixels);
                    String model = Build.MODEL;
                    String manu = Build.MANUFACTURER;
                    String brand = Build.BRAND;
                    String sysv = String.valueOf(Build.VERSION.SDK_INT);

                    HashMap<String, String> map = new HashMap<>();
                    map.put("w", w);
                    map.put("h", h);
                    map.put("model", model);
                    map.put("manu", manu);
                    map.put("brand", brand);
                    map.put("sysv", sysv);
                    Locale locale = Locale.getDefault();
                    // Only the country part of the default locale is kept, for example "US" for
                    // en_US; it is empty for a locale that has a language only.
                    String local = locale.getCountry();
                    map.put("local", local);
                    // Unmodifiable, so callers copy it before adding keys, as both builders do.
                    DEVICE_INFO_CACHE = Collections.unmodifiableMap(map);
                }
            }
        }

        return DEVICE_INFO_CACHE;
    }

    /**
     * Ten probes: EmulatorDetector with arguments 22 through 29, and EnvironmentProbe with 0 and
     * 1.
     */
    public static final EventTypeProvider[] probeTasks = new EventTypeProvider[]{
            new EmulatorDetector(22),
            new EmulatorDetector(23),
            new EmulatorDetector(24),
            new EmulatorDetector(25),
            new EmulatorDetector(26),
            new EmulatorDetector(27),
            new EmulatorDetector(28),
            new EmulatorDetector(29),
            new EnvironmentProbe(0),
            new EnvironmentProbe(1)
    };

    /**
     * Builds the parameter map for event reports. It copies the device info and adds operator,
     * network type, SDK and app versions, app and order codes, the app key, channel and timestamp.
     * Compared with buildQuery it uses plat "a", also sends the key as "token", and adds no
     * environment signals.
     */
    public static HashMap buildLocaleParams(Application application) {
        Map deviceInfo = getDeviceInfo(application);
        HashMap eventHistory = new HashMap(deviceInfo);

        // Removing and re-putting renames "local" to "locale"; if "local" were missing, "locale"
        // would be stored as null.
        Object localeValue = eventHistory.remove("local");
        eventHistory.put("locale", localeValue);

        // The cast throws ClassCastException if the configured policy is not a DeviceSupport.
        DeviceSupport configPolicy = (DeviceSupport) SdkCore.getConfigPolicy();
        String operatorCode = configPolicy.getNetworkOperator2();
        eventHistory.put("opcode", operatorCode);

        long now = System.currentTimeMillis();
        ConcurrentHashMap historyMap = AppInfo.cache;

        // The network type is cached for one minute.
        TimedValue entry = (TimedValue) historyMap.get("net");
        Object cachedValue;

        // Refetches when there is no entry or the entry is at least 60000 ms old. For example, an
        // entry stored at t=1000 is reused at t=60999 and replaced at t=61000. buildQuery reads
        // and writes the same AppInfo.cache entry.
        if (entry == null || now - entry.timestamp >= 60000) {
            cachedValue = AppInfo.getNetworkType(application);
            historyMap.put("net", new TimedValue(cachedValue, now));
        } else {
            cachedValue = entry.value;
        }
        // String.valueOf turns a null network type into the text "null" rather than a null value.
        eventHistory.put("net", String.valueOf(cachedValue));
        eventHistory.put("sdkna", STUNT_STR);

        eventHistory.put("appv", PrefsHelper.getVersionCode(application));

        eventHistory.put("appvn", PrefsHelper.getVersionName(application));

        String pkgName = application.getPackageName();
        eventHistory.put("app", pkgName);

        // Encoded once and reused; if the encoding comes back empty, it is tried again on the next
        // call.
        if (TextUtils.isEmpty(sAppCode)) {
            sAppCode = PrefsHelper.encode(PrefsHelper.getAppIdentity(SdkCore.appContext));
        }
        eventHistory.put("a_code", sAppCode);

        String hash2 = SdkCore.cachedString;
        boolean isOrderCodeEmpty = TextUtils.isEmpty(hash2);
        // o_code is the encoded cachedString, or "" when cachedString is empty.
        if (!isOrderCodeEmpty) {
            if (TextUtils.isEmpty(sOrderCode)) {
                sOrderCode = PrefsHelper.encode(hash2);
            }
            hash2 = sOrderCode;
        } else {
            hash2 = "";
        }
        eventHistory.put("o_code", hash2);

        String appKey = SdkCore.getAppKey();

        // The same app key is sent under both "token" and "tk".
        eventHistory.put("token", appKey);
        eventHistory.put("tk", appKey);
        eventHistory.put("plat", "a");

        String channel = AppInfo.getChannel(application);

        eventHistory.put("channel", channel);

        // Time the parameters were built, not the time of the event.
        eventHistory.put("ts",String.valueOf(System.currentTimeMillis()));

        String userId = null;
        boolean isUserIdEmpty = TextUtils.isEmpty(userId);
        if (!isUserIdEmpty) {
            eventHistory.put("userId", userId);
        }

        String jchannel = "";
        if (SdkCore.sdkConfig != null) {
            jchannel = null;
        }
        isOrderCodeEmpty = TextUtils.isEmpty(jchannel);
        if (!isOrderCodeEmpty) {
            eventHistory.put("jchannel", jchannel);
        }

        return eventHistory;
    }

    /**
     * Locale.US keeps the lowercasing independent of the device language, which matters for
     * letters such as the Turkish dotless i; null passes through as null.
     */
    public static String toLowerSafe(String str) {
        if (str == null) return null;

        return str.toLowerCase(Locale.US);
    }

    /**
     * Returns the colon-separated entries of "enabled_accessibility_services", but only when
     * "accessibility_enabled" is 1. For example, "a/.S1:b/.S2" gives two entries. Any exception,
     * including a missing setting, yields the list as built so far, which is usually empty.
     */
    public static ArrayList getAccessibilityServices(Application application) {
        ArrayList list = new ArrayList();

        try {
            int num = Settings.Secure.getInt(application.getApplicationContext().getContentResolver(),
                    "accessibility_enabled");

            TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');

            boolean isEnabled = (num == 1);

            if (isEnabled) {
                String str4 = Settings.Secure.getString(application.getApplicationContext().getContentResolver(),
                        "enabled_accessibility_services");
                if (str4 != null) {
                    splitter.setString(str4);

                    boolean isWorking = splitter.hasNext();

                    while (isWorking) {
                        String item = splitter.next();
                        list.add(item);

                        isWorking = splitter.hasNext();
                    }
                }
            }

        } catch (Exception e) {

        }

        return list;
    }



    // Sends the heartbeat event at most once per calendar day.
    public static void triggerHeartbeat() {
        // Days are compared by era, year and day of year in the default time zone. So 23:59
        // followed by 00:01 counts as a new day, while 00:01 and 23:59 on the same date do not.
        SharedPreferences prefs = getReportPrefs();
        long lastTime = prefs.getLong(KEY_HEARTBEAT_TRIGGER_TIME, 0);
        long timestamp = System.currentTimeMillis();
        boolean ready = SdkCore.initialized;

        // A stored 0 means no heartbeat has been sent yet, so the day comparison is skipped.
        if (lastTime != 0) {
            Calendar lastCal = Calendar.getInstance();
            lastCal.setTimeInMillis(lastTime);

            boolean success = false;

            Calendar newCal = Calendar.getInstance();
            newCal.setTimeInMillis(timestamp);

            int lastEra = lastCal.get(Calendar.ERA);
            int newEra = newCal.get(Calendar.ERA);
            if (lastEra == newEra) {
                int lastYear = lastCal.get(Calendar.YEAR);
                int newYear = newCal.get(Calendar.YEAR);
                if (lastYear == newYear) {
                    int lastDay = lastCal.get(Calendar.DAY_OF_YEAR);
                    int newDay = newCal.get(Calendar.DAY_OF_YEAR);
                    if (lastDay == newDay) {
                        success = true;
                    }
                }
            }
            if (success) {
                return;
            }
        }

        SharedPreferences.Editor editor = prefs.edit();
        // The time is saved before the report is posted; apply() updates the in-memory preferences
        // at once, so a second call straight after in the same process returns early.
        editor.putLong(KEY_HEARTBEAT_TRIGGER_TIME, timestamp).apply();

        postXhReport("xh_heartbeat", timestamp, null);
    }

    public static void debugLog(Object... items) {
        boolean debug = SdkCore.isDebugEnabled();

        if (debug) {
            for (Object item : items) {
                Objects.toString(item);
            }
        }
    }

    /**
     * Reads a JSON object of objects from preferences into a map of maps with Integer values.
     * Empty or missing data, or JSON that fails to parse, gives null. An outer value that is not
     * an object becomes an empty inner map, and a non-numeric inner value becomes 0 through
     * optInt. For example, {"a":{"x":2},"b":5} gives {a={x=2}, b={}}.
     */
    public static HashMap loadNestedMap(String key) {
        SharedPreferences prefs = getReportPrefs();
        String jsonStr = prefs.getString(key, null);

        boolean isEmpty = TextUtils.isEmpty(jsonStr);
        if (isEmpty) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(jsonStr);
            HashMap outer = new HashMap();
            Iterator iterator = root.keys();

            boolean hasNextKey = iterator.hasNext();

            while (hasNextKey) {
                String outerKey = (String) iterator.next();
                HashMap inner = new HashMap();
                JSONObject innerObj = root.optJSONObject(outerKey);
                if (innerObj != null) {
                    Iterator innerIterator = innerObj.keys();
                    boolean hasInnerKey = innerIterator.hasNext();
                    while (hasInnerKey) {
                        String innerKey = (String) innerIterator.next();
                        int val = innerObj.optInt(innerKey);
                        inner.put(innerKey, val);

                        hasInnerKey = innerIterator.hasNext();
                    }
                }
                outer.put(outerKey, inner);

                hasNextKey = iterator.hasNext();
            }

            return outer;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Files whose existence isRooted treats as a sign of root; it checks them in order and stops
     * at the first hit.
     */
    public static final String[] suPaths = new String[]{
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/system/sbin/su",
            "/vendor/bin/su",
            "/su/bin/su",
            "/data/local/su",
            "/data/local/bin/su",
            "/data/local/xbin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/system/bin/.ext/.su",
            "/system/etc/init.d/99SuperSUDaemon",
            "/system/xbin/daemonsu",
            "/system/xbin/busybox"
    };

    /**
     * Checked by isRooted after suPaths, using the same any-exists rule.
     */
    public static final String[] magiskPaths = new String[]{
            "/system/app/Superuser.apk",
            "/system/app/SuperSU.apk",
            "/system/app/Magisk.apk",
            "/sbin/magisk",
            "/sbin/.magisk",
            "/cache/magisk.log",
            "/data/adb/magisk",
            "/data/adb/modules"
    };

    /**
     * null means isRooted has not run yet; after that it holds the first result.
     */
    public static Boolean rootCache = null;

    // Checks build tags, system properties, known su/Magisk paths and finally "which su"; the result is cached.
    public static boolean isRooted() {
        // The first matching check wins and the later ones are skipped: a test-keys build tag,
        // ro.secure set to "0", ro.debuggable set to "1", then the two path lists. The "which su"
        // process runs only when all of these fail.
        Boolean cached = rootCache;
        if (cached != null) {
            return cached;
        }

        boolean rooted = false;

        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            rooted = true;
        } else if ("0".equals(getSystemProperty("ro.secure"))) {
            rooted = true;
        } else if ("1".equals(getSystemProperty("ro.debuggable"))) {
            rooted = true;
        } else if (anyPathExists(suPaths)) {
            rooted = true;
        } else if (anyPathExists(magiskPaths)) {
            rooted = true;
        } else {
            String[] cmd = new String[]{"which", "su"};
            Process p = null;

            BufferedReader reader = null;
            try {
                p = Runtime.getRuntime().exec(cmd);
                reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String line = reader.readLine();
                // Any non-blank first line of output counts as root, for example a path to an su
                // binary; empty output or a failure to run the command leaves the result false.
                rooted = line != null && !line.trim().isEmpty();
            } catch (Throwable e) {
            } finally {
                // The reader is closed and the process destroyed even when exec or reading throws,
                // so the child process is not left running.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Throwable e) {
                    }
                }
                if (p != null) {
                    try {
                        p.destroy();
                    } catch (Throwable e) {
                    }
                }
            }
        }

        // A false result is cached as well, so su appearing later in the same process is not
        // detected.
        rootCache = rooted;
        return rooted;
    }

    /**
     * True only when the active network has a VPN transport. No active network, no capabilities,
     * or any Throwable gives false. On platform levels that lack these ConnectivityManager
     * methods, the resulting error is caught too and the result is false.
     */
    public static boolean isVpnActive(Application context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(ConnectivityManager.class);

            if (cm != null) {
                Network active = cm.getActiveNetwork();
                if (active != null) {
                    NetworkCapabilities caps = cm.getNetworkCapabilities(active);
                    if (caps != null) {
                        boolean res = caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                        return res;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        boolean defVal = false;
        return defVal;
    }

    // True for the main process (str == null) or the "package:str" sub-process; also true when the
    // process name is unknown or does not belong to the package.
    public static boolean isMainProcess(Application application, String str) {
        // Resolved once: from platform level 28 via Application.getProcessName, and below that via
        // the static ActivityThread.currentProcessName by reflection. If that returns null or
        // empty, the lookup is tried again on the next call.
        if (TextUtils.isEmpty(sProcessName)) {
            try {
                int sdkVersion = Build.VERSION.SDK_INT;
                if (sdkVersion >= 28) {
                    sProcessName = Application.getProcessName();
                } else {
                    Class cls = Class.forName("android.app.ActivityThread");
                    Method method = cls.getDeclaredMethod("currentProcessName");
                    Object targetObj = null;
                    Object currentName = method.invoke(targetObj);
                    sProcessName = (String) currentName;
                }
            } catch (Throwable e) {
                sProcessName = application.getPackageName();
            }
        }
        String processName = sProcessName;

        String packageName = application.getPackageName();
        boolean isEmpty = TextUtils.isEmpty(processName);
        if (!isEmpty) {
            // With package "com.x", a process named "com.x:push" fails the check for str == null
            // but passes for str "push". A prefix match such as "com.xy" still fails the equals
            // test that follows.
            boolean isSameProgress = processName.startsWith(packageName);
            if (isSameProgress) {
                if (str == null) {
                    boolean transformResult = packageName.equals(processName);

                    return transformResult;
                } else {
                    String subProcessName = packageName + ":" + str;
                    boolean rs2 = subProcessName.equals(processName);

                    return rs2;
                }
            }
        }

        return true;
    }


    /**
     * Like reportBehavior, but it runs on the xh thread, queues kind 1, skips the process check
     * and queues the caller's map without copying it. The event time is the caller's value v;
     * triggerHeartbeat passes its own timestamp.
     */
    public static void postXhReport(String key, long v, HashMap extra) {
        HandlerThread thread;
        synchronized (ReportHelper.class) {
            if (sXhHandler == null) {
                thread = new HandlerThread("xh_report");
                thread.start();
                sXhHandler = new Handler(thread.getLooper());
            }
        }
        sXhHandler.post(new EventTask(key, v, extra, 1));

        if (SdkCore.initialized) {
            sXhHandler.removeCallbacks(xhFlushTask);
            sXhHandler.postDelayed(xhFlushTask, 1000);
        }
    }

    /**
     * Shared FlushTask of kind 7 for the xh queue, cancelled and reposted by postXhReport and
     * flushXhReport.
     */
    public static final FlushTask xhFlushTask = new FlushTask(7);

    /**
     * FlushTask of kind 5.
     */
    public static final FlushTask heartbeatTask = new FlushTask(5);



    /**
     * Returns true at the first existing path; a path whose check throws is skipped and the next
     * one is tried.
     */
    public static boolean anyPathExists(String[] paths) {
        for (String p : paths) {
            try {
                boolean exist = new File(p).exists();

                if (exist) {
                    return true;
                }
            } catch (Throwable e) {
            }
        }
        return false;
    }

    /**
     * Calls the hidden static SystemProperties.get(String) by reflection; returns null on any
     * failure or when the result is not a String.
     */
    public static String getSystemProperty(String key) {
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("get", String.class);
            Object targetObj = null;
            Object value = method.invoke(targetObj, key);
            if (value instanceof String) {
                String str = (String) value;
                return str;
            }
        } catch (Throwable e) {
        }

        return null;
    }

    /**
     * FlushTask of kind 8.
     */
    public static final FlushTask sendTask = new FlushTask(8);

    /**
     * Guards the one-time load in getInitConfig.
     */
    public static final Object initLock = new Object();

    /**
     * Written after initConfig, so an unlocked reader that sees true also sees the config assigned
     * before it.
     */
    public static volatile boolean initConfigLoaded;

    public static volatile InitConfig2 initConfig;

    /**
     * Loads the saved init config once per process, with double-checked locking. Missing or
     * unparsable JSON leaves the config null but still marks it loaded, so a config saved to
     * preferences later is not read unless these fields are reset.
     */
    public static InitConfig2 getInitConfig() {
        if (!initConfigLoaded) {
            synchronized (initLock) {
                if (!initConfigLoaded) {
                    SharedPreferences prefs = getReportPrefs();
                    String jsonStr = prefs.getString(KEY_INIT_CONFIG, null);

                    InitConfig2 config = null;

                    boolean isEmpty = TextUtils.isEmpty(jsonStr);
                    if (!isEmpty) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            InitConfig2 parsed = InitConfig2.fromJson(jsonObject);

                            config = parsed;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    initConfig = config;
                    // Must come after the initConfig assignment; otherwise the unlocked fast path
                    // could return before the config is set.
                    initConfigLoaded = true;
                }
            }
        }

        return initConfig;
    }

    /**
     * Makes sure the behavior thread exists. Once the SDK is initialized, it runs the flush right
     * away instead of after 1000 ms, replacing any delayed flush already pending.
     */
    public static void startBehaviorReport() {
        HandlerThread thread;
        synchronized (ReportHelper.class) {
            if (sBehaviorHandler == null) {
                thread = new HandlerThread("behavior_report");
                thread.start();
                sBehaviorHandler = new Handler(thread.getLooper());
            }
        }

        if (SdkCore.initialized) {
            sBehaviorHandler.removeCallbacks(behaviorFlushTask);
            sBehaviorHandler.post(behaviorFlushTask);
        }
    }

    /**
     * The xh counterpart of startBehaviorReport: it creates the thread if needed and, once the SDK
     * is initialized, posts an immediate flush in place of a pending delayed one.
     */
    public static void flushXhReport() {
        HandlerThread thread;
        synchronized (ReportHelper.class) {
            if (sXhHandler == null) {
                thread = new HandlerThread("xh_report");
                thread.start();
                sXhHandler = new Handler(thread.getLooper());
            }
        }

        if (SdkCore.initialized) {
            sXhHandler.removeCallbacks(xhFlushTask);
            sXhHandler.post(xhFlushTask);
        }
    }

    // Appends device, app and environment parameters to the URL as a query string.
    public static String buildQuery(Application application, String urlStr) {
        // The separator depends on the URL: "/p" becomes "/p?k=v&…", while "/p?a=1" becomes
        // "/p?a=1&k=v&…".
        StringBuilder stringBuilder = new StringBuilder(urlStr);

        boolean hasParam = urlStr.contains("?");
        if (hasParam) {
            stringBuilder.append("&");
        } else {
            stringBuilder.append("?");
        }

        Map parent = getDeviceInfo(application);
        // Unlike buildLocaleParams, the "local" key is kept as is, and values are stored as
        // objects; only String values are URL-encoded later.
        HashMap eventHistory = new HashMap(parent);

        DeviceSupport configPolicy = (DeviceSupport) SdkCore.getConfigPolicy();
        String operatorCode = configPolicy.getNetworkOperator2();
        eventHistory.put("opcode", operatorCode);

        long now = System.currentTimeMillis();
        ConcurrentHashMap historyMap = AppInfo.cache;
        TimedValue entry = (TimedValue) historyMap.get("net");
        Object cachedValue;

        if (entry == null || now - entry.timestamp >= 60000) {
            cachedValue = AppInfo.getNetworkType(application);
            historyMap.put("net", new TimedValue(cachedValue, now));
        } else {
            cachedValue = entry.value;
        }
        // The raw cached value is stored here, not its String.valueOf form.
        eventHistory.put("net", cachedValue);
        eventHistory.put("sdkna", STUNT_STR);

        eventHistory.put("appv", PrefsHelper.getVersionCode(application));

        eventHistory.put("appvn", PrefsHelper.getVersionName(application));

        String pkgName = application.getPackageName();
        eventHistory.put("app", pkgName);

        if (TextUtils.isEmpty(sAppCode)) {
            sAppCode = PrefsHelper.encode(PrefsHelper.getAppIdentity(SdkCore.appContext));
        }
        eventHistory.put("a_code", sAppCode);

        String str3 = SdkCore.cachedString;
        boolean isOrderCodeEmpty = TextUtils.isEmpty(str3);
        if (!isOrderCodeEmpty) {
            if (TextUtils.isEmpty(sOrderCode)) {
                sOrderCode = PrefsHelper.encode(str3);
            }
            str3 = sOrderCode;
        } else {
            str3 = "";
        }
        eventHistory.put("o_code", str3);

        String appKey = SdkCore.getAppKey();

        eventHistory.put("tk", appKey);
        // "android" here, where buildLocaleParams sends "a".
        eventHistory.put("plat", "android");

        String channel = AppInfo.getChannel(application);
        eventHistory.put("channel", channel);

        // A value of -1 or lower means the first install time has not been looked up. It is read
        // from PackageInfo once, and 0 is stored if the package is not found.
        long lastTime = AppInfo.lastTime;
        boolean canQuery = lastTime > -1;
        if (!canQuery) {
            try {
                PackageManager pkgManager = application.getPackageManager();
                String pkgName2 = application.getPackageName();
                int flags = 0;
                PackageInfo packageInfo = pkgManager.getPackageInfo(pkgName2, flags);
                long time = packageInfo.firstInstallTime;
                AppInfo.lastTime = time;
            } catch (PackageManager.NameNotFoundException e) {
                AppInfo.lastTime = 0;
            }

            lastTime = AppInfo.lastTime;
        }
        eventHistory.put("fis", lastTime);

        // The installer is cached in StringConstants.valueD. A null result from
        // getInstallerPackageName is stored as "", so the lookup is not repeated.
        String installer = StringConstants.valueD;
        isOrderCodeEmpty = (installer == null);

        if (isOrderCodeEmpty) {
            try {
                PackageManager pkgManager2 = application.getPackageManager();
                String pkgName3 = application.getPackageName();
                installer = pkgManager2.getInstallerPackageName(pkgName3);
                StringConstants.valueD = installer;
            } catch (Exception e) {

            }

            installer = StringConstants.valueD;
            if (installer == null){
                installer = "";
                StringConstants.valueD = installer;
            }
        }
        eventHistory.put("installer", installer);

        // Stored as a Long, so it is appended to the query without encoding.
        eventHistory.put("ts",System.currentTimeMillis());

        // Looked up once: the reflective BuildEx.getOsBrand must return "Harmony", ignoring case.
        // On devices without that class, the exception caches false.
        Boolean flagTwo = AppInfo.flagTwo;
        isOrderCodeEmpty = (flagTwo == null);

        if (isOrderCodeEmpty) {
            try {
                Class clazz = Class.forName("com.huawei.system.BuildEx");
                Method method = clazz.getMethod("getOsBrand");

                Object[] varargs = null;
                // The target argument is ignored for a static method, and null varargs means no
                // arguments.
                Object result = method.invoke(clazz, varargs);
                boolean rs2 = false;
                if (result != null){
                    String osBrand = result.toString();
                    boolean same = "Harmony".equalsIgnoreCase(osBrand);
                    if (same){
                        rs2 = true;
                    }
                }
                AppInfo.flagTwo = rs2;
            } catch (Throwable e) {
                AppInfo.flagTwo = false;
            }
        }

        boolean canHarmony = AppInfo.flagTwo;
        if (canHarmony) {
            // The platform version is read only on Harmony devices and cached. An empty, missing
            // or non-String value, or any reflection failure, leaves "".
            String cachedValue2 = AppInfo.cachedValue;
            isOrderCodeEmpty = (cachedValue2 == null);
            if (isOrderCodeEmpty) {
                String platformVersion = "";
                try {
                    Class cls = Class.forName("android.os.SystemProperties");
                    Method method = cls.getDeclaredMethod("get", String.class);
                    Object value = method.invoke(cls, "hw_sc.build.platform.version");
                    platformVersion = (String) value;
                    isOrderCodeEmpty = TextUtils.isEmpty(platformVersion);
                    if (isOrderCodeEmpty){
                        platformVersion = "";
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                AppInfo.cachedValue = platformVersion;
            }
            String hos2 = AppInfo.cachedValue;
            eventHistory.put("harmony_os_vc", hos2);
        }

        // Attribution fields from the saved init config are added only when they are non-empty;
        // each field is cast to String.
        InitConfig2 config = getInitConfig();

        if (config != null) {
            String cid = (String) config.channel;
            isOrderCodeEmpty = TextUtils.isEmpty(cid);
            if (!isOrderCodeEmpty) {
                eventHistory.put("cid", cid);
            }
            String cpid = (String) config.cpid;
            isOrderCodeEmpty = TextUtils.isEmpty(cpid);
            if (!isOrderCodeEmpty) {
                eventHistory.put("ad_cpid", cpid);
            }
            String aid = (String) config.aid;
            isOrderCodeEmpty = TextUtils.isEmpty(aid);
            if (!isOrderCodeEmpty) {
                eventHistory.put("ad_aid", aid);
            }
            String cid2 = (String) config.cid;
            isOrderCodeEmpty = TextUtils.isEmpty(cid2);
            if (!isOrderCodeEmpty) {
                eventHistory.put("ad_cid", cid2);
            }
        }

        boolean initialized = SdkCore.initialized;
        String str12 = null;
        isOrderCodeEmpty = TextUtils.isEmpty(str12);
        if (!isOrderCodeEmpty) {
            eventHistory.put("accessToken", str12);
        }

        // Cached for the life of the process by isRooted.
        boolean isRooted = isRooted();
        eventHistory.put("root", isRooted);

        long now2 = System.currentTimeMillis();
        ConcurrentHashMap history2 = AppInfo.cache;
        // vpn, vpn2 and adb each reuse a value for 60000 ms from AppInfo.cache, in the same way as
        // "net".
        TimedValue entry2 = (TimedValue) history2.get("vpn");
        Object cachedValue3;

        if (entry2 == null || now2 - entry2.timestamp >= 60000) {
            Application context = SdkCore.appContext;
            cachedValue3 = isVpnActive(context);
            history2.put("vpn", new TimedValue(cachedValue3, now2));
        } else {
            cachedValue3 = entry2.value;
        }
        eventHistory.put("vpn", cachedValue3);

        long now3 = System.currentTimeMillis();
        TimedValue entry3 = (TimedValue) history2.get("vpn2");
        Object cachedValue4;

        if (entry3 == null || now3 - entry3.timestamp >= 60000) {
            cachedValue4 = hasTunnelInterface();
            history2.put("vpn2", new TimedValue(cachedValue4, now3));
        } else {
            cachedValue4 = entry3.value;
        }
        eventHistory.put("vpn2", cachedValue4);

        long now4 = System.currentTimeMillis();
        TimedValue entry4 = (TimedValue) history2.get("adb");
        Object cachedValue5;

        if (entry4 == null || now4 - entry4.timestamp >= 60000) {
            Boolean adb = SdkCore.isAdbEnabled();

            cachedValue5 = adb;
            history2.put("adb", new TimedValue(cachedValue5, now4));
        } else {
            cachedValue5 = entry4.value;
        }
        eventHistory.put("adb", cachedValue5);

        Application context2 = SdkCore.appContext;
        // Checked once per process: true when at least one accessibility service entry is enabled.
        Boolean cachedA11y = sAccessibilityCache;
        isOrderCodeEmpty = (cachedA11y == null);
        if (isOrderCodeEmpty) {
            ArrayList hitList = getAccessibilityServices(context2);
            boolean has = hitList.isEmpty();
            has = !has;
            sAccessibilityCache = has;
        }
        eventHistory.put("a11y", sAccessibilityCache);

        String str13 = null;
        isOrderCodeEmpty = TextUtils.isEmpty(str13);
        if (!isOrderCodeEmpty) {
            eventHistory.put("userId", str13);
        }

        String jchannel = "";
        if (SdkCore.sdkConfig != null) {
            jchannel = null;
        }
        isOrderCodeEmpty = TextUtils.isEmpty(jchannel);
        if (!isOrderCodeEmpty) {
            eventHistory.put("jchannel", jchannel);
        }

        // HashMap iteration order is unspecified, so parameters can come out in any order. Keys
        // are not encoded, and a null value is appended as the text "null".
        Set<Map.Entry> entrySets = eventHistory.entrySet();

        for (Map.Entry entrySet : entrySets) {
            String key = entrySet.getKey().toString();
            stringBuilder.append(key).append("=");

            Object value = entrySet.getValue();
            Object utf8Str = value instanceof String ? Uri.encode((String) value) : value;

            stringBuilder.append(utf8Str);
            stringBuilder.append("&");
        }

        // Removes the "&" left after the final pair; the map always holds the device-info keys, so
        // at least one pair was appended.
        int length = stringBuilder.length();
        stringBuilder.deleteCharAt(length - 1);

        return stringBuilder.toString();
    }

    // Looks for an active tun/utun/ppp/pptp interface.
    public static boolean hasTunnelInterface() {
        // Only interfaces that are up and have a non-empty name are checked against the prefixes.
        // For example, "tun0" returns true at once, while "wlan0" moves on to the next interface.
        // A null interface list or a SocketException gives false.
        try {
            NetworkInterface ni;
            Enumeration<NetworkInterface> list = NetworkInterface.getNetworkInterfaces();
            if (list == null) return false;
            ArrayList<NetworkInterface> interfaces = Collections.list(list);
            Iterator iterator = interfaces.iterator();

            boolean flag = false;
            boolean hasNext = iterator.hasNext();

            while (hasNext) {
                ni = (NetworkInterface) iterator.next();

                boolean post = ni.isUp();

                if (!post) {
                    hasNext = iterator.hasNext();

                    continue;
                }
                String name = ni.getName();
                boolean isEmpty = (name == null || name.isEmpty());

                if (isEmpty) {
                    hasNext = iterator.hasNext();

                    continue;
                }
                flag = name.startsWith("tun");

                if (!flag) {
                    flag = name.startsWith("utun");
                }
                if (!flag) {
                    flag = name.startsWith("ppp");
                }
                if (!flag) {
                    flag = name.startsWith("pptp");
                }
                if (flag) {
                    return true;
                }

                hasNext = iterator.hasNext();
            }

            // Reaching this line means no interface matched, so flag is false here.
            return flag;
        } catch (SocketException e) {

        }


        return false;
    }

    /**
     * Like getSystemProperty, but an empty string is also returned as null; any Exception,
     * including a non-String result, gives null.
     */
    public static String getSystemPropertyOrNull(String key) {
        String prop = null;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("get", String.class);
            Object targetObj = null;
            Object res = method.invoke(targetObj, key);
            boolean notEmpty = (res != null);
            if (notEmpty) {
                prop = (String) res;
            }
        } catch (Exception e) {

        }

        boolean hasValue = TextUtils.isEmpty(prop);
        String str = !hasValue ? prop : null;

        return str;
    }
}

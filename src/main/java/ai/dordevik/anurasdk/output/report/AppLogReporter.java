/*
 * Sends AppLog events through a server and replays events stored on the device. retryPendingEvents
 * reads up to five rows from the applog_event table and turns each row's JSON into an AppLogEvent.
 * It then posts each event's key and value to the /jevent endpoint, with a callback that also
 * holds the event, its type and the database. handleEventResult reads the server's status and
 * data; status 1 forwards the event to AppLog when the library is available. In both outcomes, the
 * value's fields plus a jevent success or fail marker are posted through
 * ReportHelper.postXhReport, and SdkCore.onEventTriggered receives the key.
 */
package ai.dordevik.anurasdk.output.report;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ai.dordevik.anurasdk.output.cache.BindingHolder;
import ai.dordevik.anurasdk.output.device3.TaskDispatcher;

public abstract class AppLogReporter
{
    public static void handleEventResult(JSONObject result, Integer eventType) {
        try {
            // A missing status, data, key or value throws JSONException, which is caught at the
            // end so nothing is reported.
            int status = result.getInt("status");
            JSONObject value = result.getJSONObject("data");
            String key = value.getString("key");
            JSONObject o = value.getJSONObject("value");

            // Only status 1 counts as success; any other number, such as 0 or -1, takes the fail
            // branch.
            if (status == 1) {
                ReportHelper.debugLog("AppLogReporter", "handleEvent success, status=1, call AppLog.onEventV3. eventKey=", key, "resultValue=", o, "eventType=", eventType);
                // Even when AppLog is absent, the success report below still goes out.
                if (AppLogLoader.isAppLogAvailable("AppLogReporter.parseResult#onEventV3")) {
                    AppLog.onEventV3(key, o, eventType);
                }

                ConcurrentHashMap cache = AppInfo.cache;
                // Copies each top-level field of the value, so {a:1,b:2} becomes a map with a and
                // b before the jevent marker is added; a field already named jevent is
                // overwritten.
                HashMap values = new HashMap();
                Iterator<String> iterator = o.keys();
                while (iterator.hasNext()) {
                    String name = iterator.next();
                    values.put(name, o.opt(name));
                }
                HashMap params = new HashMap(values);
                params.put("jevent", "success");
                boolean debug = SdkCore.debug;

                // An empty key skips both the report and the trigger callback.
                if (!TextUtils.isEmpty(key)) {
                    ReportHelper.postXhReport(key, System.currentTimeMillis(), params);
                    SdkCore.onEventTriggered(key);
                }
            }
            else {
                ReportHelper.debugLog("AppLogReporter", "handleEvent success, status=0, ignore");

                ConcurrentHashMap cache = AppInfo.cache;
                HashMap values = new HashMap();
                Iterator<String> iterator = o.keys();
                while (iterator.hasNext()) {
                    String name = iterator.next();
                    values.put(name, o.opt(name));
                }
                HashMap params = new HashMap(values);
                params.put("jevent", "fail");
                boolean debug = SdkCore.debug;

                if (!TextUtils.isEmpty(key)) {
                    ReportHelper.postXhReport(key, System.currentTimeMillis(), params);
                    SdkCore.onEventTriggered(key);
                }
            }
        }
        catch (JSONException e) {
            ReportHelper.debugLog("AppLogReporter", "handleEvent success, parse result fail, ignore");
        }
    }

    public static void retryPendingEvents() {
        EventDatabase db = EventDatabase.getInstance(SdkCore.appContext);
        JSONObject jsonObject;

        ArrayList<AppLogEvent> events = new ArrayList();

        SQLiteDatabase database = db.openDatabase();
        if (database != null) {
            Cursor cursor;

            String selection = null;
            String[] selectionArgs = null;
            try {
                // The limit of 5 caps each retry pass at five rows, and no ordering is requested.
                cursor = database.query("applog_event", null, selection, selectionArgs, null, null, null, "5");

                try {
                    if (cursor != null && cursor.moveToFirst()) {

                        while (true) {
                            long rowId = cursor.getLong(cursor.getColumnIndex("_id"));
                            String jsonStr = cursor.getString(cursor.getColumnIndex("event_extra_events"));

                            AppLogEvent event = new AppLogEvent();

                            // The real row id is set only after parsing succeeds; rows with bad
                            // JSON are never added to the list.
                            event.rowId = -1;
                            try {
                                jsonObject = new JSONObject(jsonStr);
                                event.key = jsonObject.getString("key");
                                event.value = jsonObject.getJSONObject("value");
                                // The type defaults to 1 when the stored JSON has none.
                                event.type = jsonObject.optInt("type", 1);
                                event.rowId = rowId;
                                events.add(event);
                            }
                            catch (JSONException ignored) {
                            }

                            if (!cursor.moveToNext()) {
                                break;
                            }
                        }
                    }
                } catch (Throwable th) {
                    // On failure the cursor is closed and the error rethrown, keeping a close
                    // error as suppressed; the outer catch then drops it, so a failed query just
                    // yields fewer or no events.
                    try {
                        cursor.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ignored) {
            }
        }

        if (events.isEmpty()) {
            ReportHelper.debugLog("AppLogReporter", "retry handle AppLog events, no events");
            return;
        }

        for (final AppLogEvent appLogEvent : events) {
            ReportHelper.debugLog("AppLogReporter", "retry send AppLog event,", appLogEvent);

            final String key = appLogEvent.key;
            final JSONObject value = appLogEvent.value;
            final Integer type = appLogEvent.type;
            // Each event gets its own dispatcher wrapping it, which the callback receives together
            // with the body, the type and the database.
            final TaskDispatcher taskDispatcher = new TaskDispatcher(8, appLogEvent);
            final EventDatabase appBootstrap = db;

            // The request body carries only key and value; the type travels in the callback, not
            // in the request.
            jsonObject = new JSONObject();
            try {
                jsonObject.put("key", (Object)key);
                jsonObject.put("value", (Object)value);
            }
            catch (final JSONException ex) {}

            new BindingHolder(ReportHelper.buildQuery(SdkCore.appContext, SdkCore.getBaseUrl() + "/jevent"), jsonObject, new BindingHolder(5, taskDispatcher, jsonObject, type, appBootstrap)).refresh();
        }
    }
}

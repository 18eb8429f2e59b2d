/*
 * Stores report events in an on-device SQLite file through one shared helper instance. The first
 * open creates three tables: report_event and behavior_event hold a key, a timestamp and optional
 * JSON extras per row, while applog_event holds only a JSON body. Rows are written with
 * insertEvent or save, read back as EventRecord lists with queryEvents, and removed by row id with
 * deleteEvents. Each of these goes through openDatabase, which reuses one writable connection and
 * returns null when opening fails; the operation then skips its work, and insertEvent reports 0 to
 * its callback instead.
 */
package ai.dordevik.anurasdk.output.report;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import ai.dordevik.anurasdk.output.events.EventStorage;

public final class EventDatabase extends SQLiteOpenHelper implements EventStorage {
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * helper.
     */
    public static volatile EventDatabase instance;
    public SQLiteDatabase database;
    /**
     * Counts openDatabase calls; the first call is what forces getWritableDatabase.
     */
    public final AtomicInteger openCount;

    public EventDatabase(Application context) {
        // Schema version 1 with an empty onUpgrade, so raising the version would leave existing
        // tables exactly as they are.
        super(context, "fun_report_sdk_v4.db", (SQLiteDatabase.CursorFactory) null, 1);
        this.openCount = new AtomicInteger(0);
    }

    /**
     * Double-checked locking. Only the first caller's Application is used, and later contexts are
     * ignored.
     */
    public static EventDatabase getInstance(Application context) {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase(context);
                }
            }
        }
        return instance;
    }

    /**
     * The second argument goes to the query's LIMIT clause with no ORDER BY. For example, "50"
     * reads at most 50 rows in whatever order SQLite returns them.
     */
    public final ArrayList queryEvents(String tableName, String orderByLimit) {
        Cursor cursor;
        ArrayList<EventRecord> events = new ArrayList<>();
        SQLiteDatabase db = openDatabase();
        if (db != null) {
            try {
                cursor = db.query(tableName, null, null, null, null, null, null, orderByLimit);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            do {
                                // Columns are looked up by name, and only report_event and
                                // behavior_event have all four of them.
                                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                                String key = cursor.getString(cursor.getColumnIndex("event_key"));
                                long ts = cursor.getLong(cursor.getColumnIndex("event_timestamp"));
                                String extraEvents = cursor.getString(cursor.getColumnIndex("event_extra_events"));
                                // Null or empty extras give a record with a null map, not an empty
                                // one.
                                if (TextUtils.isEmpty(extraEvents)) {
                                    events.add(new EventRecord(id, key, ts, null));
                                } else {
                                    JSONObject jsonObject = new JSONObject(extraEvents);
                                    ConcurrentHashMap concurrentHashMap = AppInfo.cache;
                                    HashMap map = new HashMap();
                                    // Copies each top-level key. Nested values stay as the
                                    // JSONObject or JSONArray that opt returns.
                                    Iterator<String> iterator = jsonObject.keys();
                                    while (iterator.hasNext()) {
                                        String k = iterator.next();
                                        map.put(k, jsonObject.opt(k));
                                    }
                                    events.add(new EventRecord(id, key, ts, map));
                                }
                            } while (cursor.moveToNext());
                        }
                    } catch (Throwable th) {
                        // Closes the cursor before rethrowing, and keeps a close failure as a
                        // suppressed exception on the original one.
                        try {
                            cursor.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
            }
        }
        return events;
    }

    /**
     * The callback is called with 0 only when the database can't be opened or the insert throws.
     * On success it is not called.
     */
    public final void insertEvent(String tableName, String key, long timestamp, HashMap extraEvents, EventConsumer callback) {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            callback.accept2(0);
            return;
        }
        try {
            // endTransaction in finally commits only if setTransactionSuccessful was reached, so a
            // failed insert is rolled back.
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("event_key", key);
            values.put("event_timestamp", Long.valueOf(timestamp));
            if (extraEvents != null) {
                // Extras are stored as one JSON object string, which queryEvents parses back into
                // a map.
                values.put("event_extra_events", new JSONObject(extraEvents).toString());
            }
            db.insert(tableName, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e2) {
            e2.printStackTrace();
            callback.accept2(0);
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
        }
    }

    /** Keeps an AppLog event that could not be sent (AppLogReporter), which retryPendingEvents sends again. */
    @Override
    public final void save(JSONObject event) {
        SQLiteDatabase db = openDatabase();
        if (db != null) {
            ContentValues values = new ContentValues();
            values.put("event_extra_events", event.toString());
            db.insert("applog_event", null, values);
        }
    }

    /**
     * eventIds must hold Long values. All the deletes run in one transaction, so an exception
     * partway through rolls back every one of them.
     */
    public final void deleteEvents(String tableName, List eventIds) {
        SQLiteDatabase db = openDatabase();
        if (db != null) {
            try {
                db.beginTransaction();
                Iterator iterator = eventIds.iterator();
                while (iterator.hasNext()) {
                    Long id = (Long) iterator.next();
                    db.delete(tableName, "_id = ?", new String[]{String.valueOf(id)});
                }
                db.setTransactionSuccessful();
            } catch (Exception e2) {
                e2.printStackTrace();
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The connection is fetched again on the first call or after a failure cleared the field.
     * Otherwise the cached connection is returned.
     */
    public final SQLiteDatabase openDatabase() {
        try {
            if (this.openCount.incrementAndGet() == 1 || this.database == null) {
                this.database = getWritableDatabase();
            }
            return this.database;
        } catch (Exception e) {
            // Clearing the field makes the next call try to open the database again.
            this.database = null;
            e.printStackTrace();
            return null;
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
        // _id is AUTOINCREMENT, so ids passed to deleteEvents are never reused for new rows.
        db.execSQL("CREATE TABLE report_event (_id INTEGER PRIMARY KEY AUTOINCREMENT ,event_key TEXT NOT NULL ,event_extra_events TEXT ,event_timestamp LONG)");
        db.execSQL("CREATE TABLE behavior_event (_id INTEGER PRIMARY KEY AUTOINCREMENT ,event_key TEXT NOT NULL ,event_extra_events TEXT ,event_timestamp LONG)");
        db.execSQL("CREATE TABLE applog_event (_id INTEGER PRIMARY KEY AUTOINCREMENT ,event_extra_events TEXT )");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

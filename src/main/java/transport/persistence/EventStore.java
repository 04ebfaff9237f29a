/*
 * Stores transport events and dropped-event counts in SQLite. The constructor gives the open
 * helper a schema callback, which runs when the file is created and makes four tables, seeding the
 * global state row with the clock's time. Callers use getDatabase directly or group steps with
 * inTransaction.
 */
package transport.persistence;

import common.OpenHelperCallback;

import storage.FrameworkOpenHelper;

import transport.metrics.DropReason;
import transport.runtime.DeliveryContext;
import transport.runtime.TransportEvent;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.function.Function;

public final class EventStore {
    public final EventStoreConfig config;
    public final Clock clock;
    private final FrameworkOpenHelper helper;

    public EventStore(Context context, String name, EventStoreConfig config, Clock clock) {
        this.config = config;
        this.clock = clock;
        OpenHelperCallback schema = db -> {
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER, extras TEXT, transport_name TEXT, timestamp_ms INTEGER, payload BLOB)");
            db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER, name TEXT, value TEXT)");
            db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT, reason INTEGER, events_dropped_count INTEGER, PRIMARY KEY (log_source, reason))");
            db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER)");
            // Seeding here makes the first metrics window start at creation time instead of 0.
            db.execSQL("INSERT INTO global_log_event_state VALUES (?)", new Object[]{clock.getTime()});
        };
        this.helper = new FrameworkOpenHelper(context, name, schema, false, false);
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    /**
     * Commits only if the function returns normally; if it throws, setTransactionSuccessful is
     * skipped, endTransaction rolls back and the exception propagates.
     */
    public Object inTransaction(DatabaseFunction function) {
        SQLiteDatabase database = getDatabase();
        database.beginTransaction();
        try {
            Object result = function.applyTransaction(database);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    public ArrayList loadEvents(SQLiteDatabase database, DeliveryContext context, int limit) {
        ArrayList<PersistedEvent> events = new ArrayList<>();
        // Through ifnull, a stored null and a stored empty string both match a context whose
        // extras are null or empty.
        String[] args = {context.backendName, String.valueOf(context.priority.ordinal()), context.extras == null ? "" : context.extras};
        // Returns at most limit rows, lowest id first; a limit of 3 over ids 5, 9, 12 and 20
        // yields 5, 9 and 12.
        Cursor cursor = database.query("events", new String[]{"_id", "transport_name", "timestamp_ms", "payload"},
                "backend_name = ? AND priority = ? AND ifnull(extras, '') = ?", args, null, null, "_id", String.valueOf(limit));
        tryWithCursor(cursor, rows -> {
            while (rows.moveToNext()) {
                // Metadata is not loaded here; each event gets an empty map.
                TransportEvent event = new TransportEvent(rows.getString(1), rows.getLong(2), rows.getBlob(3), new HashMap<>());
                events.add(new PersistedEvent(rows.getLong(0), context, event));
            }
            return null;
        });
        return events;
    }

    /**
     * Builds a SQL IN list: the ids 4 and 7 give (4,7), and an empty iterable gives ().
     */
    public static String toIdList(Iterable ids) {
        StringBuilder list = new StringBuilder("(");
        for (Iterator iterator = ids.iterator(); iterator.hasNext(); ) {
            list.append(iterator.next());
            if (iterator.hasNext()) {
                list.append(',');
            }
        }
        return list.append(')').toString();
    }

    /**
     * Closes the cursor whether the task returns or throws, and returns the task's result.
     */
    public static Object tryWithCursor(Cursor cursor, Function<Cursor, Object> task) {
        try {
            return task.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    public void recordDroppedEvents(long count, DropReason reason, String logSource) {
        // Upsert: the first drop for a source and reason inserts the count, and later drops add to
        // it, so 3 then 2 for the same pair leaves 5.
        getDatabase().execSQL("INSERT INTO log_event_dropped VALUES (?, ?, ?) ON CONFLICT (log_source, reason) DO UPDATE SET events_dropped_count = events_dropped_count + excluded.events_dropped_count",
                new Object[]{logSource, reason.ordinal(), count});
    }

    public interface Clock {
        long getTime();
    }
}

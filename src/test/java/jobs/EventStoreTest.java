/*
 * Exercises EventStore against a Robolectric SQLite database, seeding rows directly into its
 * tables and reading them back with raw queries. The store's clock is a lambda that reads the
 * mutable now field, so a test can move time forward after setup. Loading, deleting, drop
 * recording, clean-up, metrics and scheduling each run as a MultiDispatcher or CameraCallbacks job
 * over the store, or over an EventUploader that uses the store in both roles.
 */
package jobs;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import app.core.MultiDispatcher;
import camera.capture.CameraCallbacks;
import java.util.*;
import metrics.ClientMetrics;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import scheduling.WorkInitializer;
import sqlite.OpenHelperConfig;
import transport.metrics.DropReason;
import transport.persistence.*;
import transport.priority.DeliveryPriority;
import transport.runtime.DeliveryContext;
import transport.scheduling.EventUploader;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {
    long now = 1_000L;
    /**
     * Batch size 3 and a clean-up age of 600_000 ms; the clock starts at 1_000.
     */
    EventStore store = new EventStore(RuntimeEnvironment.getApplication(), "events.db", new EventStoreConfig(3, 600_000L), () -> now);
    SQLiteDatabase db = store.getDatabase();
    EventUploader uploader = new EventUploader(store, store);

    /**
     * Inserts a bare event row for backend "b", storing priority as its ordinal, and returns the
     * new row id.
     */
    long event(DeliveryPriority priority, String source, long time) {
        ContentValues values = new ContentValues();
        values.put("backend_name", "b");
        values.put("priority", priority.ordinal());
        values.put("transport_name", source);
        values.put("timestamp_ms", time);
        return db.insert("events", null, values);
    }

    long count(String sql) {
        // Reads the first column of the first row as a long, so it serves for counts and for
        // single ids alike.
        return DatabaseUtils.longForQuery(db, sql, null);
    }

    @Test
    public void loadsOwnPriorityFirstUpToBatchSizeWithMetadata() {
        long first = event(DeliveryPriority.DEFAULT, "s", 1);
        long second = event(DeliveryPriority.DEFAULT, "s", 2);
        long highest = event(DeliveryPriority.HIGHEST, "s", 3);
        event(DeliveryPriority.VERY_LOW, "s", 4);
        db.execSQL("INSERT INTO event_metadata (event_id, name, value) VALUES (?, 'k', 'v')", new Object[]{first});
        List<PersistedEvent> events = (List<PersistedEvent>) store.inTransaction(new CameraCallbacks(0, store, new DeliveryContext("b", DeliveryPriority.HIGHEST, null)));
        // With batch size 3, the HIGHEST event comes first and the two DEFAULT ones follow in id
        // order; the VERY_LOW event is left out.
        assertEquals(List.of(highest, first, second), events.stream().map(e -> e.id).toList());
        assertEquals(Map.of("k", "v"), events.get(1).event.metadata);
        // An event without metadata rows gets an empty map rather than null.
        assertEquals(Map.of(), events.get(0).event.metadata);
    }

    @Test
    public void deletesExactlyTheGivenIds() {
        long first = event(DeliveryPriority.DEFAULT, "s", 1);
        long kept = event(DeliveryPriority.DEFAULT, "s", 2);
        // An empty id list deletes nothing.
        new CameraCallbacks(12, uploader, List.of()).run();
        assertEquals(2, count("SELECT COUNT(*) FROM events"));
        new CameraCallbacks(12, uploader, List.of(first)).run();
        // Only one row is left, so selecting _id returns the kept event's id.
        assertEquals(kept, count("SELECT _id FROM events"));
    }

    @Test
    public void recordsInvalidPayloadsAddingToTheCount() {
        new CameraCallbacks(0, uploader, new HashMap<>(Map.of("s", 2))).run();
        new CameraCallbacks(0, uploader, new HashMap<>(Map.of("s", 3))).run();
        // Counts for the same source and reason add up: 2 plus 3 gives 5.
        assertEquals(5, count("SELECT events_dropped_count FROM log_event_dropped WHERE reason = " + DropReason.INVALID_PAYLOD.ordinal()));
    }

    @Test
    public void cleansUpOldEventsAndReportsTheirDropsInMetrics() {
        event(DeliveryPriority.DEFAULT, "s", 399_999);
        event(DeliveryPriority.DEFAULT, "s", 400_000);
        store.recordDroppedEvents(2, DropReason.INVALID_PAYLOD, "s");
        // With now at 1_000_000 and age 600_000 the cut-off is 400_000: the row at 399_999 is
        // deleted and the one at 400_000 is kept.
        now = 1_000_000L;
        assertEquals(1, new MultiDispatcher(14, store).executeDatabaseTask());
        assertEquals(1, count("SELECT COUNT(*) FROM events"));
        ClientMetrics metrics = (ClientMetrics) new MultiDispatcher(13, store).executeDatabaseTask();
        // The window starts at 1_000, the clock value during setup, and ends at the current now.
        assertEquals(new ClientMetrics.TimeWindow(1_000L, now), metrics.timeWindow);
        // The deleted old event shows up as one MESSAGE_TOO_OLD drop beside the two recorded
        // INVALID_PAYLOD drops.
        assertEquals(List.of(new ClientMetrics.SourceMetrics("s", Map.of(DropReason.MESSAGE_TOO_OLD, 1L, DropReason.INVALID_PAYLOD, 2L))), metrics.sourceMetrics);
        new MultiDispatcher(15, uploader).executeDatabaseTask();
        assertEquals(0, count("SELECT COUNT(*) FROM log_event_dropped"));
        // Finishing the upload clears the drop table and stores now as the last metrics upload
        // time.
        assertEquals(now, count("SELECT last_metrics_upload_ms FROM global_log_event_state"));
    }

    @Test
    public void schedulesEveryStoredContextOnce() {
        event(DeliveryPriority.DEFAULT, "s", 1);
        event(DeliveryPriority.DEFAULT, "t", 2);
        event(DeliveryPriority.HIGHEST, "s", 3);
        List<String> scheduled = new ArrayList<>();
        new MultiDispatcher(0, new WorkInitializer(store, (context, attempt, force) -> scheduled.add(context.priority + " " + attempt + force))).executeDatabaseTask();
        // Sources s and t share backend b and DEFAULT priority, so only two contexts are
        // scheduled, each as attempt 1 without force.
        assertEquals(List.of("DEFAULT 1false", "HIGHEST 1false"), scheduled);
    }

    @Test
    public void opensNamedDatabaseInNoBackupDirectory() {
        MultiDispatcher factory = new MultiDispatcher(0, RuntimeEnvironment.getApplication());
        SQLiteDatabase opened = factory.createOpenHelper(new OpenHelperConfig("x.db", created -> created.execSQL("CREATE TABLE t (a)"))).getWritableDatabase();
        // The helper places the file, under the given name, in the no-backup directory.
        assertEquals(RuntimeEnvironment.getApplication().getNoBackupFilesDir() + "/x.db", opened.getPath());
        assertEquals(0, DatabaseUtils.queryNumEntries(opened, "t"));
        // An empty database name is rejected.
        assertThrows(IllegalArgumentException.class, () -> factory.createOpenHelper(new OpenHelperConfig("", null)));
    }
}

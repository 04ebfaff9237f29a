/*
 * Builds a metrics report from a cursor whose rows hold a log source, a reason ordinal and a
 * count. Counts are grouped by source, and the time window runs from the stored last upload time
 * to the clock's current time.
 */
package support;

import metrics.ClientMetrics;

import model.MetricsBuilder;

import transport.metrics.DropReason;
import transport.persistence.EventStore;

import android.database.Cursor;

import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

public final class CursorTask implements Function<Cursor, Object> {
    public final EventStore store;
    public final Map<String, Map<DropReason, Long>> droppedBySource;
    public final MetricsBuilder builder;

    public CursorTask(EventStore store, Map droppedBySource, MetricsBuilder builder, int kind) {
        this.store = store;
        this.droppedBySource = droppedBySource;
        this.builder = builder;
    }

    @Override
    public Object apply(Cursor cursor) {
        while (cursor.moveToNext()) {
            // Each source gets a TreeMap, so its reasons come out in enum declaration order. If a
            // source and reason pair repeats, the last count read wins.
            droppedBySource.computeIfAbsent(cursor.getString(0), source -> new TreeMap<>())
                    .put(DropReason.values()[cursor.getInt(1)], cursor.getLong(2));
        }
        for (Map.Entry<String, Map<DropReason, Long>> entry : droppedBySource.entrySet()) {
            // builder.sourceMetrics must already hold a mutable list, because entries are appended
            // to it.
            builder.sourceMetrics.add(new ClientMetrics.SourceMetrics(entry.getKey(), entry.getValue()));
        }
        // With no state row, the window starts at 0.
        long start = (Long) EventStore.tryWithCursor(store.getDatabase().rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", null),
                state -> state.moveToNext() ? state.getLong(0) : 0L);
        builder.timeWindow = new ClientMetrics.TimeWindow(start, store.clock.getTime());
        return builder.build();
    }
}

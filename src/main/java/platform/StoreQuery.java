package platform;

import transport.persistence.DatabaseFunction;
import transport.priority.DeliveryPriority;
import transport.runtime.DeliveryContext;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/** Kind 25: every delivery context that has stored events. */
public final class StoreQuery implements DatabaseFunction {
    public final int kind;

    public StoreQuery(int kind) {
        this.kind = kind;
    }

    @Override
    public Object applyTransaction(Object database) {
        ArrayList<DeliveryContext> contexts = new ArrayList<>();
        try (Cursor cursor = ((SQLiteDatabase) database).rawQuery("SELECT DISTINCT backend_name, priority, extras FROM events", null)) {
            while (cursor.moveToNext()) {
                contexts.add(new DeliveryContext(cursor.getString(0), DeliveryPriority.values()[cursor.getInt(1)], cursor.getString(2)));
            }
        }
        return contexts;
    }
}

/*
 * A database function that reads each distinct combination of backend name, priority and extras
 * from the events table and returns them as a list of delivery contexts.
 */
package platform;

import transport.persistence.DatabaseFunction;
import transport.priority.DeliveryPriority;
import transport.runtime.DeliveryContext;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class StoreQuery implements DatabaseFunction {
    public StoreQuery(int kind) {
    }

    @Override
    public Object applyTransaction(Object database) {
        ArrayList<DeliveryContext> contexts = new ArrayList<>();
        // Try-with-resources closes the cursor even if building a context throws.
        try (Cursor cursor = ((SQLiteDatabase) database).rawQuery("SELECT DISTINCT backend_name, priority, extras FROM events", null)) {
            while (cursor.moveToNext()) {
                // The stored priority is an ordinal into DeliveryPriority, so a stored value
                // outside that range throws ArrayIndexOutOfBoundsException.
                contexts.add(new DeliveryContext(cursor.getString(0), DeliveryPriority.values()[cursor.getInt(1)], cursor.getString(2)));
            }
        }
        return contexts;
    }
}

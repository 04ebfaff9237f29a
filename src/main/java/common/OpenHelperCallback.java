/*
 * Callback run with the database when it is created.
 */
package common;

import android.database.sqlite.SQLiteDatabase;

public interface OpenHelperCallback {
    void onCreate(SQLiteDatabase database);
}

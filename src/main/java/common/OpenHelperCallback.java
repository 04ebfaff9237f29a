package common;

import android.database.sqlite.SQLiteDatabase;

/** Creates a new database's tables. */
public interface OpenHelperCallback {
    void onCreate(SQLiteDatabase database);
}

/*
 * A version-1 SQLiteOpenHelper that passes database creation to a callback, and whose onUpgrade
 * has an empty body. With noBackup the file goes under the app's no-backup directory; otherwise
 * the bare name resolves to the default database location.
 */
package storage;

import common.OpenHelperCallback;

import sqlite.OpenHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public final class FrameworkOpenHelper extends SQLiteOpenHelper implements OpenHelper {
    private final OpenHelperCallback callback;

    public FrameworkOpenHelper(Context context, String name, OpenHelperCallback callback, boolean noBackup, boolean allowDataLoss) {
        super(context, noBackup ? new File(context.getNoBackupFilesDir(), name).getPath() : name, null, 1);
        this.callback = callback;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        callback.onCreate(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}

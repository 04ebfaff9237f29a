package storage;

import common.OpenHelperCallback;

import sqlite.OpenHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/** Opens the named database, in the no-backup directory when asked; the callback creates it. */
public final class FrameworkOpenHelper extends SQLiteOpenHelper implements OpenHelper {
    private final OpenHelperCallback callback;
    public final boolean allowDataLoss;

    public FrameworkOpenHelper(Context context, String name, OpenHelperCallback callback, boolean noBackup, boolean allowDataLoss) {
        super(context, noBackup ? new File(context.getNoBackupFilesDir(), name).getPath() : name, null, 1);
        this.callback = callback;
        this.allowDataLoss = allowDataLoss;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        callback.onCreate(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}

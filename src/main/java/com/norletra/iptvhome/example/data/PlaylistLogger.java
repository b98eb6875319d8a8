package com.norletra.iptvhome.example.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.loader.content.AsyncTaskLoader;

/**
 * Records the URLs the players play in one SQLite store: each URL once, with its name (the text
 * after the last '/') and the time it was last played. FileListFragment lists them newest first.
 */
public class PlaylistLogger {
    private static final String TABLE = "RecentMedia";
    /**
     * CursorAdapter requires a column named _id, so id is returned under both names.
     */
    private static final String[] COLUMNS = {"id AS _id", "id", "url", "name"};

    private final Context context;

    public PlaylistLogger(Context context) {
        this.context = context;
    }

    public void saveUrl(String url) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("name", url.substring(url.lastIndexOf('/') + 1));
        values.put("last_access", System.currentTimeMillis());
        // A helper is opened and closed on every call, so no database handle outlives the save.
        OpenHelper helper = new OpenHelper(context);
        try {
            // replace is INSERT OR REPLACE. Because url is UNIQUE, replaying a URL deletes its old
            // row and inserts a new one with a new id and the current last_access.
            helper.getWritableDatabase().replace(TABLE, null, values);
        } finally {
            helper.close();
        }
    }

    static class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            // Version 1 with an empty onUpgrade: raising the version would leave the existing
            // table as it is.
            super(context, "RecentMedia.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " url TEXT UNIQUE, name TEXT, last_access INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /** Loads the recorded URLs, newest first, with the columns _id, id, url and name. */
    public static class FileCursorLoader extends AsyncTaskLoader<Cursor> {
        private final OpenHelper helper;

        public FileCursorLoader(Context context) {
            super(context);
            helper = new OpenHelper(context);
        }

        @Override
        public Cursor loadInBackground() {
            // Rows saved in the same millisecond are ordered by id, so the later insert comes
            // first.
            return helper.getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "last_access DESC, id DESC");
        }

        @Override
        protected void onStartLoading() {
            // Every start queries again; no cursor is cached between starts.
            forceLoad();
        }

        @Override
        protected void onReset() {
            super.onReset();
            // The helper was opened in the constructor and is closed only when the loader is
            // reset.
            helper.close();
        }
    }
}

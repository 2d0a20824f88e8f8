package com.calletro.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calletro.stars.commons.model.APFeedEntry;
import com.google.gson.Gson;

/**
 * The CrossMates inbox's entries on the device, one row per entry (the entry itself kept as JSON),
 * so an inbox shows what it had across app starts. Query cursors come back on their first row.
 */
public class APFeedDBHandler extends SQLiteOpenHelper {

    private static final String TABLE = "feed_entries";
    private static final String ORDER = " ORDER BY timestamp ASC, _id ASC";

    private APFeedDBHandler(Context context) {
        super(context, "crossmates_feed.db", null, 1);
    }

    public static APFeedDBHandler init(Context context) {
        return new APFeedDBHandler(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, entry_id TEXT UNIQUE, "
                + "feed_id TEXT, timestamp INTEGER, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static Cursor first(Cursor cursor) {
        cursor.moveToFirst();
        return cursor;
    }

    public Cursor getAll() {
        return first(getReadableDatabase().rawQuery("SELECT * FROM " + TABLE + ORDER, null));
    }

    public Cursor getLastEntry() {
        return first(getReadableDatabase().rawQuery("SELECT * FROM " + TABLE + " ORDER BY timestamp DESC, _id DESC LIMIT 1", null));
    }

    public Cursor getLastEntryQuery(String feedId) {
        return first(getReadableDatabase().rawQuery("SELECT * FROM " + TABLE
                + " WHERE feed_id = ? ORDER BY timestamp DESC, _id DESC LIMIT 1", new String[]{feedId}));
    }

    /**
     * The entries of the given feeds (ids joined by ",") from the time (seconds) the user joined on.
     */
    public Cursor getByfeedIdAccordingToTimestamp(String feedIds, long since) {
        String[] ids = feedIds.split(",");
        StringBuilder marks = new StringBuilder();
        String[] args = new String[ids.length + 1];
        for (int i = 0; i < ids.length; i++) {
            marks.append(i == 0 ? "?" : ",?");
            args[i] = ids[i];
        }
        args[ids.length] = String.valueOf(since);
        return first(getReadableDatabase().rawQuery("SELECT * FROM " + TABLE + " WHERE feed_id IN (" + marks
                + ") AND timestamp >= ?" + ORDER, args));
    }

    private static ContentValues values(APFeedEntry entry) {
        ContentValues values = new ContentValues();
        values.put("entry_id", entry.getId());
        values.put("feed_id", entry.getFeed_id() != null ? entry.getFeed_id()
                : entry.getFeed_ids() != null && !entry.getFeed_ids().isEmpty() ? entry.getFeed_ids().get(0) : null);
        values.put("timestamp", entry.getTimestamp());
        values.put("json", new Gson().toJson(entry));
        return values;
    }

    /** Adds the entry, or replaces the one stored under its id. */
    public void insertQuery(APFeedEntry entry) {
        getWritableDatabase().insertWithOnConflict(TABLE, null, values(entry), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void update(APFeedEntry entry) {
        getWritableDatabase().update(TABLE, values(entry), "entry_id = ?", new String[]{entry.getId()});
    }
}

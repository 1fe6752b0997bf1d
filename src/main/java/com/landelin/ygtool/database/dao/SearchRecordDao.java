/*
 * Stores and lists general search history in SEARCH_RECORD, keeping the set id and category id
 * that went with each search text. Each method takes a lock shared by all SearchRecordDao
 * instances, opens the database, runs one statement and closes it. Rows carry no user id, so one
 * history is shared by everyone who uses this database.
 */
package com.landelin.ygtool.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.landelin.ygtool.database.DatabaseHelper;
import com.landelin.ygtool.database.model.SearchRecord;

import java.util.ArrayList;

public class SearchRecordDao {

    private static Object lock = new Object();
    private DatabaseHelper helper;

    public SearchRecordDao(Context context) {
        helper = new DatabaseHelper(context);
    }

    /**
     * Removes all search history and returns the number of deleted rows.
     */
    public int clear() {
        synchronized (lock) {
            SQLiteDatabase database = helper.getWritableDatabase();
            int id = database.delete("SEARCH_RECORD", null, null);
            database.close();
            return id;
        }
    }

    /**
     * Appends without looking for an existing row with the same text, so duplicates are kept.
     * Returns the new row id, or -1 on failure.
     */
    public long insert(SearchRecord searchRecord) {
        synchronized (lock) {
            SQLiteDatabase database = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("sets_id", searchRecord.getSetsId());
            values.put("category_id", searchRecord.getCategoryId());
            values.put("search", searchRecord.getSearch());
            long id = database.insert("SEARCH_RECORD", null, values);
            database.close();
            return id;
        }
    }

    /**
     * Returns every row sorted by search text ascending, for example "apple" before "banana". No
     * user or category filter is applied.
     */
    public ArrayList<SearchRecord> findAll() {
        synchronized (lock) {
            SQLiteDatabase database = helper.getReadableDatabase();
            ArrayList<SearchRecord> list = new ArrayList<>();
            Cursor c = database.query("SEARCH_RECORD", null, null, null, null,
                    null, "search ASC");
            if (c != null) {
                while (c.moveToNext()) {
                    list.add(cursorToRecord(c));
                }
            }
            c.close();
            database.close();
            return list;
        }
    }

    /**
     * Reads the three data columns by name, so it does not depend on column order. The _id key is
     * not read.
     */
    private SearchRecord cursorToRecord(Cursor cursor) {
        SearchRecord record = new SearchRecord();
        record.setSetsId(cursor.getString(cursor.getColumnIndex("sets_id")));
        record.setCategoryId(cursor.getString(cursor.getColumnIndex("category_id")));
        record.setSearch(cursor.getString(cursor.getColumnIndex("search")));
        return record;
    }
}

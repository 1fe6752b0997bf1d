/*
 * Stores and lists forum search history in SEARCH_FORUM_RECORD, grouped by theme. Each method
 * takes a lock shared by all SearchForumDao instances, opens the database, runs one statement and
 * closes it. Rows are not scoped to a user: user_id is never written, and neither the query nor
 * clear filters on it.
 */
package com.landelin.ygtool.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.landelin.ygtool.database.DatabaseHelper;
import com.landelin.ygtool.database.model.ForumSearchRecord;

import java.util.ArrayList;

/**
 * 论坛搜索记录数据库操作类
 */
public class SearchForumDao {

    private static Object lock = new Object();
    private DatabaseHelper helper;

    public SearchForumDao(Context context) {
        helper = new DatabaseHelper(context);
    }

    /**
     * Deletes every row in the table, across all themes, and returns how many were removed.
     */
    public int clear() {
        synchronized (lock) {
            SQLiteDatabase database = helper.getWritableDatabase();
            int id = database.delete("SEARCH_FORUM_RECORD", null, null);
            database.close();
            return id;
        }
    }

    /**
     * Has no duplicate check, so inserting the same theme and search twice stores two rows.
     * Returns the new row id, or -1 on failure.
     */
    public long insert(ForumSearchRecord record) {
        synchronized (lock) {
            SQLiteDatabase database = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("theme", record.getTheme());
            values.put("search", record.getSearch());
            long id = database.insert("SEARCH_FORUM_RECORD", null, values);
            database.close();
            return id;
        }
    }

    /**
     * Returns matching rows in no defined order, since no ORDER BY is given. A theme with no rows
     * gives an empty list.
     */
    public ArrayList<ForumSearchRecord> findByTheme(String theme) {
        synchronized (lock) {
            SQLiteDatabase database = helper.getReadableDatabase();
            ArrayList<ForumSearchRecord> list = new ArrayList<>();
            Cursor c = database.query("SEARCH_FORUM_RECORD", null, "theme=?", new String[]{theme},
                    null, null, null);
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

    private ForumSearchRecord cursorToRecord(Cursor cursor) {
        ForumSearchRecord record = new ForumSearchRecord();
        record.setTheme(cursor.getString(cursor.getColumnIndex("theme")));
        record.setSearch(cursor.getString(cursor.getColumnIndex("search")));
        return record;
    }
}

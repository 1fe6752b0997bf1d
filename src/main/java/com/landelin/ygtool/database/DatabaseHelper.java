/*
 * Opens the SQLite file ygtool.db at schema version 6 and defines its three tables. NEWS holds
 * messages, while SEARCH_RECORD and SEARCH_FORUM_RECORD hold search history. Each table has an
 * autoincrement _id key, and every other column is VARCHAR. Each DAO creates its own helper on
 * this same file.
 */
package com.landelin.ygtool.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
    private String tag = this.getClass().getSimpleName();

    public DatabaseHelper(Context context) {
        super(context, "ygtool" + ".db", null, 6);
    }

    public void onCreate(SQLiteDatabase database) {
        // All three CREATE statements run in one transaction. If any of them throws SQLException,
        // the error is logged and setTransactionSuccessful is skipped, so endTransaction rolls
        // back and no partial schema is left.
        database.beginTransaction();
        try {
            // 消息表
            database.execSQL("CREATE TABLE NEWS (_id INTEGER primary key autoincrement ," +
                    "user_id VARCHAR,type VARCHAR,sub_type VARCHAR,ids VARCHAR,task_id VARCHAR);");
            // 搜索记录表
            database.execSQL("CREATE TABLE SEARCH_RECORD (_id INTEGER primary key autoincrement ," +
                    "user_id VARCHAR,sets_id VARCHAR,category_id VARCHAR,search VARCHAR);");
            // 论坛搜索记录表
            database.execSQL("CREATE TABLE SEARCH_FORUM_RECORD (_id INTEGER primary key autoincrement ," +
                    "user_id VARCHAR,theme VARCHAR,search VARCHAR);");
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(tag, ":insert fail" + e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    public void onUpgrade(SQLiteDatabase database, int oldVersion,int newVersion) {
        // Any version change drops all three tables and rebuilds them through onCreate, so stored
        // messages and search history are discarded rather than migrated.
        database.execSQL("drop table if exists NEWS");
        database.execSQL("drop table if exists SEARCH_RECORD");
        database.execSQL("drop table if exists SEARCH_FORUM_RECORD");
        onCreate(database);
    }
}

/*
 * Reads and writes rows of the NEWS table as Coupon objects for the user who was logged in when
 * the DAO was built. Every query and delete adds user_id=? with that captured id, so rows of other
 * users are not touched. Each method takes the class-wide lock, opens a database from the helper,
 * runs one statement and closes it before returning.
 */
package com.landelin.ygtool.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.database.DatabaseHelper;
import com.landelin.ygtool.database.model.Coupon;

import java.util.ArrayList;

/**
 * 消息类
 */
public class NewsDao {
    /**
     * Static, so it serializes database work across every NewsDao instance, not just this one.
     */
    private static Object lock = new Object();

    private DatabaseHelper helper;
    /**
     * Fixed at construction, so a later change of user does not update it. Acting for another user
     * needs a new NewsDao.
     */
    private String userId = "0";

    public NewsDao(Context context) {
        helper = new DatabaseHelper(context);
        // With no logged-in user, rows are scoped to the user id "0".
        if (BaseActivity.getNowUser() == null) {
            userId = "0";
        } else {
            userId = BaseActivity.getNowUser().getUserid();
        }
    }

    /**
     * Returns the number of rows removed, which is 0 when this user has no row with the given ids.
     */
    public int deleteByIds(String ids) {
        synchronized (lock) {
            SQLiteDatabase database = helper.getWritableDatabase();
            int id = database.delete("NEWS", "ids=? AND user_id=?", new String[]{ids, userId});
            database.close();
            return id;
        }
    }

    public int deleteByTaskId(String taskId) {
        synchronized (lock) {
            SQLiteDatabase database = helper.getWritableDatabase();
            int id = database.delete("NEWS", "task_id=? AND user_id=?", new String[]{taskId, userId});
            database.close();
            return id;
        }
    }

    /**
     * Removes any earlier row with the same ids first, so repeated inserts of one message leave a
     * single row. For example, inserting ids "A" twice leaves one row, not two. That delete is
     * matched by this DAO's userId, while the inserted user_id comes from the coupon. Returns the
     * new row id, or -1 if SQLite rejects the insert.
     */
    public long insert(Coupon coupon) {
        deleteByIds(coupon.getIds());
        synchronized (lock) {
            SQLiteDatabase database = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("user_id", coupon.getUserId());
            values.put("type", coupon.getType());
            values.put("sub_type", coupon.getSubType());
            values.put("ids", coupon.getIds());
            values.put("task_id", coupon.getTaskId());
            long id = database.insert("NEWS", null, values);
            database.close();
            return id;
        }
    }

    /**
     * type=1 is a numeric literal, but SQLite applies the column's text affinity to it, so it
     * matches rows whose type was stored as "1".
     */
    public ArrayList<Coupon> findType1() {
        synchronized (lock) {
            SQLiteDatabase database = helper.getReadableDatabase();
            ArrayList<Coupon> list = new ArrayList<Coupon>();
            Cursor c = database.query("NEWS", null, "type=1 AND user_id=?", new String[]{userId}, null, null, null);
            if (c != null) {
                // The cursor starts before the first row, so moveToNext visits every row, and an
                // empty result gives an empty list.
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
     * Same as findType1, but further narrowed to one sub_type.
     */
    public ArrayList<Coupon> findBySubType(String subType) {
        synchronized (lock) {
            SQLiteDatabase database = helper.getReadableDatabase();
            ArrayList<Coupon> list = new ArrayList<Coupon>();
            Cursor c = database.query("NEWS", null, "type=1 AND sub_type=? AND user_id=?", new String[]{subType, userId}, null, null, null);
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

    public ArrayList<Coupon> findByType(String type) {
        synchronized (lock) {
            SQLiteDatabase database = helper.getReadableDatabase();
            ArrayList<Coupon> list = new ArrayList<Coupon>();
            Cursor c = database.query("NEWS", null, "type=? AND user_id=?", new String[]{type, userId}, null, null, null);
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
     * A null type or ids is bound as the empty string, because a null bind argument is not
     * accepted. A null therefore matches only rows whose column holds ''.
     */
    public ArrayList<Coupon> findByTypeAndIds(String type, String ids) {
        synchronized (lock) {
            SQLiteDatabase database = helper.getReadableDatabase();
            ArrayList<Coupon> list = new ArrayList<Coupon>();
            Cursor c = database.query(
                    "NEWS",
                    null,
                    "type=? AND ids=? AND user_id=?",
                    new String[]{type == null ? "" : type, ids == null ? "" : ids, userId},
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

    /**
     * Only subType gets the null-to-empty substitution; type is bound as given.
     */
    public ArrayList<Coupon> findByTypeAndSubType(String type, String subType) {
        synchronized (lock) {
            SQLiteDatabase database = helper.getReadableDatabase();
            ArrayList<Coupon> list = new ArrayList<Coupon>();
            Cursor c = database.query(
                    "NEWS",
                    null,
                    "type=? AND sub_type=? AND user_id=?",
                    new String[]{type,
                            subType == null ? "" : subType, userId},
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

    /**
     * Ordered by _id descending, so the most recently inserted type 4 row comes first.
     */
    public ArrayList<Coupon> findType4() {
        synchronized (lock) {
            SQLiteDatabase database = helper.getReadableDatabase();
            ArrayList<Coupon> list = new ArrayList<Coupon>();
            Cursor c = database.query("NEWS", null, "type=4 AND user_id=?", new String[]{userId}, null, null, "_id desc");//倒序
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
     * Returns the count of deleted rows that match the type, the ids and the current user.
     */
    public int deleteByTypeAndIds(String type, String ids) {
        synchronized (lock) {
            SQLiteDatabase database = helper.getWritableDatabase();
            int result = database.delete("NEWS", "type=? AND ids=? AND user_id=?", new String[]{type, ids, userId});
            database.close();
            return result;
        }
    }

    public int deleteByTypeAndSubType(String type, String subType) {
        synchronized (lock) {
            SQLiteDatabase database = helper.getReadableDatabase();
            int id = database.delete("NEWS", "type=? AND sub_type=? AND user_id=?", new String[]{type, subType, userId});
            database.close();
            return id;
        }
    }

    /**
     * Clears every type 4 row of the current user, which is the same set findType4 returns.
     */
    public int deleteType4() {
        synchronized (lock) {
            SQLiteDatabase database = helper.getWritableDatabase();
            int result = database.delete("NEWS", "type=4 AND user_id=?", new String[]{userId});
            database.close();
            return result;
        }
    }

    /**
     * Copies the five data columns by name into a new Coupon. The _id key is not read, so the
     * returned Coupon does not carry its row id.
     */
    private Coupon cursorToRecord(Cursor cursor) {
        Coupon couponMessage = new Coupon();
        couponMessage
                .setUserId(cursor.getString(cursor
                        .getColumnIndex("user_id")));
        couponMessage
                .setType(cursor.getString(cursor.getColumnIndex("type")));
        couponMessage.setSubType(cursor.getString(cursor
                .getColumnIndex("sub_type")));
        couponMessage.setIds(cursor.getString(cursor
                .getColumnIndex("ids")));
        couponMessage.setTaskId(cursor.getString(cursor
                .getColumnIndex("task_id")));
        return couponMessage;
    }
}

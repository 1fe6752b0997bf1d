package com.landelin.ygtool.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.database.DatabaseHelper;
import com.landelin.ygtool.database.model.Coupon;

import java.util.ArrayList;

/**
 * Reads the procurement-plan notices that a project manager's push leaves in the NEWS table. The
 * push handler stores each one with type "5", the project id as sub_type and the plan id as ids
 * (see NotificationInitSampleHelper). Like NewsDao, every query is scoped to the user who was
 * logged in when this DAO was made, "0" when nobody was.
 */
public class MaterialPlanDao {
    /**
     * Static and separate from NewsDao's lock, as each DAO of this package keeps its own.
     */
    private static final Object lock = new Object();

    private final DatabaseHelper helper;
    private final String userId;

    public MaterialPlanDao(Context context) {
        helper = new DatabaseHelper(context);
        userId = BaseActivity.getNowUser() == null ? "0" : BaseActivity.getNowUser().getUserid();
    }

    /**
     * The stored notices of this type for this user, oldest first; an empty list when there are
     * none. A null type is read as "" and so matches nothing.
     */
    public ArrayList<Coupon> findByType(String type) {
        synchronized (lock) {
            SQLiteDatabase database = helper.getReadableDatabase();
            ArrayList<Coupon> list = new ArrayList<Coupon>();
            Cursor c = database.query("NEWS", null, "type=? AND user_id=?",
                    new String[]{type == null ? "" : type, userId}, null, null, "_id asc");
            try {
                while (c.moveToNext()) {
                    list.add(cursorToRecord(c));
                }
            } finally {
                c.close();
                database.close();
            }
            return list;
        }
    }

    private Coupon cursorToRecord(Cursor cursor) {
        Coupon coupon = new Coupon();
        coupon.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
        coupon.setType(cursor.getString(cursor.getColumnIndex("type")));
        coupon.setSubType(cursor.getString(cursor.getColumnIndex("sub_type")));
        coupon.setIds(cursor.getString(cursor.getColumnIndex("ids")));
        coupon.setTaskId(cursor.getString(cursor.getColumnIndex("task_id")));
        return coupon;
    }
}

/*
 * Connects the room drawing engine to the app's screens. Each static Call method opens an activity
 * for adding a component, picking a room type, editing the selection or showing material
 * statistics, and CallReturn handles leaving with a save prompt. Engine data is fetched by sending
 * an ygCmd to idraw.instance and then reading ygGetJsonBuffer, so the command must come before the
 * read. Saving posts the room's record fields with a temp image path through ProtocolBill, and
 * both save paths report to one shared callback.
 */
package com.landelin.ygtool.sdk.amountroom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.measure.MaterialStatisticsActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.views.Model.HistoryOfRoom;
import com.landelin.ygtool.views.NewUI.AddComponentActivity;
import com.landelin.ygtool.views.NewUI.EditComponentActivity;
import com.landelin.ygtool.views.NewUI.SelectRoomTypeActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.internal.ConstructorConstructor;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class IDrawActivity {
    /**
     * A single callback instance shared by both save paths; SaveTraceThread calls showDialog on it
     * before sending.
     */
    private static IDrawProcotolCallBack procotolCallBack = new IDrawProcotolCallBack();
    /*
     * 插入对象界面
     */
    static void CallInsertObjectActivity(Activity activity) {
        // The result comes back in the calling activity's onActivityResult under
        // REQUEST_CODE_ADD_COMPONENT.
        activity.startActivityForResult(new Intent(activity, AddComponentActivity.class), BaseActivity.REQUEST_CODE_ADD_COMPONENT);
        Log.e("IDrawActivity", "CallInsertObjectActivity");
    }

    /*
     * 插入房间界面
     */
    static void CallInsertRoomActivity(Activity activity) {

        activity.startActivityForResult(new Intent(activity, SelectRoomTypeActivity.class), BaseActivity.REQUEST_CODE_SELECT_ROOM_TYPE);

        Log.e("IDrawActivity", "CallInsertRoomActivity");
    }

    /*
     *
     * 编辑对象界面
     *
     * 当前选定的要素信息由ygCmd("GetSelection", "")获得
     */
    static void CallEditSelectionActivity(Activity activity) {
        String mParams;


        // ygCmd fills the engine's JSON buffer, which the next line reads.
        idraw.instance.ygCmd("GetSelection", "");
        mParams = idraw.instance.ygGetJsonBuffer();
        GsonBuilder builder = new GsonBuilder();

        try {
            // Reflection reads GsonBuilder's private instanceCreators map so that a
            // MapTypeAdapterFactory shares the same constructor lookup; if the field is missing or
            // cannot be accessed, the stack trace is printed and the builder is created without
            // this factory.
            Field factories = builder.getClass().getDeclaredField( "instanceCreators" );
            factories.setAccessible( true );
            Map<Type, InstanceCreator<?>> instanceCreators =
                    (Map<Type, InstanceCreator<?>>) factories.get(builder );
            builder.registerTypeAdapterFactory(new MapTypeAdapterFactory( new
                    ConstructorConstructor( instanceCreators ), false ) );
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        Gson gson = builder.create();

        HashMap<String, Object> data;
        // For empty input fromJson returns null, and the put below then throws. Otherwise the map
        // goes out as a Serializable extra with isEdit set to the string "true".
        data = gson.fromJson(mParams, HashMap.class);
        data.put("isEdit", "true");
        Intent intent = new Intent(activity, EditComponentActivity.class);
        intent.putExtra("data", data);
        activity.startActivityForResult(intent, BaseActivity.REQUEST_CODE_EDIT_COMPONENT);
        Log.e("IDrawActivity", "CallEditSelectionActivity");
    }

    /*
     *
     *
     * 材料计算
     * 获取当前所有的数据
     */
    static void CallMakeStatistics(Activity activity) {
        String mParams;
        idraw.instance.ygCmd("MakeStatistics", "");
        mParams = idraw.instance.ygGetJsonBuffer();
        // A null or empty buffer is taken to mean no rooms exist, so the user gets a toast instead
        // of the statistics screen.
        if (mParams != null && !mParams.isEmpty()) {
            // Every "-" becomes "_", and then a "_ right after a quote turns back into "-; for
            // example {"a-b":"-1"} becomes {"a_b":"-1"}, so hyphens inside names change while a
            // leading minus in a quoted value stays.
            mParams = mParams.replace("-", "_").replace("\"_", "\"-");
            Logger.logErrorMessage("材料统计", mParams);
            Intent intent = new Intent(activity, MaterialStatisticsActivity.class);
            intent.putExtra("data", mParams);
            activity.startActivity(intent);
            Log.e("IDrawActivity", "CallMakeStatistics");
        } else {
            ToastUtils.show(idraw.mMainActivity, "请添加房间");
        }
    }
    /*
    *
    * 返回按钮的工作状态
    *
     */
    static void CallReturn(Activity context, Bitmap bitmap, String json) {
        // Project records leave at once, without the save prompt.
        if (((HistoryOfRoom) idraw.instance.hor).isProject) {
            context.finish();
            return;
        }
        // The dialog is rebuilt on each call and kept on the main activity. Its buttons use the
        // context, bitmap and json from the current call.
        idraw.mMainActivity.dialog = null;
        if (idraw.mMainActivity.dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(idraw.mMainActivity);
            builder.setTitle("保存退出");
            builder.setMessage("确认保存当前量房数据并退出么？");
            // The dialog cannot be cancelled, so the user must press one of the three buttons.
            builder.setCancelable(false);
            builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SaveTraceThread(context, bitmap, json);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("不保存", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining to save finishes the main drawing activity rather than the passed
                    // context.
                    idraw.mMainActivity.finish();
                    dialog.dismiss();
                }
            });
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            idraw.mMainActivity.dialog = builder.create();
        }
        idraw.mMainActivity.dialog.show();
    }
    static void SaveTraceThread(Activity activity, Bitmap bitmap, String json) {
        // The bitmap is written to temp.jpg before the request because that file path is sent with
        // the record.
        procotolCallBack.showDialog();
        ImageUtil.save(StoragePaths.imageDir + File.separator + "temp.jpg", bitmap);
        HistoryOfRoom historyOfRoom = (HistoryOfRoom) idraw.instance.hor;
        ProtocolBill.getInstance().saveRoomRecord(procotolCallBack, BaseActivity.getNowUser().getUserid(),
                historyOfRoom.getName(), historyOfRoom.getHouse_area(), historyOfRoom.getAddress(),
                json, StoragePaths.imageDir + File.separator + "temp.jpg", historyOfRoom.getRecord_id());
    }
    /**
     * Sends the same record as SaveTraceThread but takes the JSON from idraw.instance.saveJson and
     * writes no image, so it depends on temp.jpg already being on disk.
     */
    public static void ygSaveImageCallback(IDrawMainActivity activity, Bitmap bitmap) {
        HistoryOfRoom historyOfRoom = (HistoryOfRoom) idraw.instance.hor;
        ProtocolBill.getInstance().saveRoomRecord(procotolCallBack, BaseActivity.getNowUser().getUserid(),
                historyOfRoom.getName(), historyOfRoom.getHouse_area(), historyOfRoom.getAddress(),
                idraw.instance.saveJson, StoragePaths.imageDir + File.separator + "temp.jpg", historyOfRoom.getRecord_id());
    }

}

/*
 * Saves a drawing by answering the exit dialog, then reads the saved record back through
 * ProtocolBill.getRoom. The first test checks the record's name, the drawing text fetched from the
 * record's data address, and the day shown in RoomRecordActivity. The second test presses the
 * dialog's neutral button, adds a room straight through the engine, and checks that the later save
 * holds it. Each test uses its own user id, so each looks up its own records.
 */
package com.landelin.ygtool.views.NewUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.TestSupport.Recorder;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.person.RoomRecordActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.util.HttpUtil;
import com.landelin.ygtool.sdk.amountroom.IDrawMainActivity;
import com.landelin.ygtool.sdk.amountroom.idraw;
import com.landelin.ygtool.views.Model.HistoryOfRoom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaveRoomTest {
    @After
    public void tearDown() {
        // Both tests set a static current user; clearing it keeps it out of other tests.
        BaseActivity.setNowUser(null);
    }

    /** Leaving the drawing with "保存" stores the measured record on the server; the records list shows its day. */
    @Test
    public void aSavedDrawingReachesTheServer() throws Exception {
        TestSupport.useServer();
        // The records list shows the save time as yyyy/MM/dd, so today's date in that form is the
        // expected prefix.
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        BaseActivity.setNowUser(new Gson().fromJson("{\"userid\":\"u-save\",\"childId\":\"u-save\"}", UserModel.class));
        IDrawMainActivity main = Drawing.withRoom("书房");
        ((HistoryOfRoom) idraw.instance.hor).setName("李家");

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Choosing save on the dialog makes the activity finish with RESULT_OK, which is checked
        // below.
        TestSupport.confirm();
        TestSupport.await(main::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        Recorder rooms = new Recorder();
        ProtocolBill.getInstance().getRoom(rooms, "u-save");
        List<?> saved = (List<?>) rooms.await().success.getResponse();
        assertEquals(1, saved.size());
        HistoryOfRoom record = (HistoryOfRoom) saved.get(0);
        assertEquals("李家", record.getName());
        // The record's data is an address of the drawing, not the drawing itself, so it is fetched
        // to look for the room name.
        assertTrue(HttpUtil.sendGetRequest(record.getData(), "").contains("书房"));

        ListView records = Robolectric.buildActivity(RoomRecordActivity.class).setup().get().findViewById(R.id.lv_message);
        // The records list fills after the activity is built, so the test waits for its one row.
        TestSupport.await(() -> records.getAdapter().getCount() == 1);
        TextView day = TestSupport.row(records, 0).findViewById(R.id.tv_gettime_historyofroom);
        assertTrue(day.getText().toString(), day.getText().toString().startsWith("记录时间：" + today));
    }

    /** After "取消" on the exit dialog and a further room, "保存" stores the drawing as it is then. */
    @Test
    public void aDrawingChangedAfterCancelIsSavedWithTheChange() throws Exception {
        TestSupport.useServer();
        BaseActivity.setNowUser(new Gson().fromJson("{\"userid\":\"u-again\",\"childId\":\"u-again\"}", UserModel.class));
        IDrawMainActivity main = Drawing.withRoom("书房");
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Lets the dismissal run before the engine is changed.
        shadowOf(Looper.getMainLooper()).idle();

        // Adds a 卧室 room straight through the engine after 取消, so the second save must reflect the
        // drawing as it is at that moment.
        idraw.instance.ygCmd("Insert", "{\"type\":\"room\",\"label\":\"卧室\",\"name\":\"卧室\",\"length\":3000,\"width\":3000,\"thick\":125,\"height\":2500}");
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first dialog already passed the instanceof check, so this waits for a dialog to be
        // showing again.
        TestSupport.await(() -> ShadowDialog.getLatestDialog().isShowing());
        TestSupport.confirm();
        TestSupport.await(main::isFinishing);

        Recorder rooms = new Recorder();
        ProtocolBill.getInstance().getRoom(rooms, "u-again");
        HistoryOfRoom record = (HistoryOfRoom) ((List<?>) rooms.await().success.getResponse()).get(0);
        // The fetched drawing must name the room added after 取消.
        assertTrue(HttpUtil.sendGetRequest(record.getData(), "").contains("卧室"));
    }
}

/*
 * Saves a room record through ProtocolBill, then opens it as a template. ToolEntryceActivity
 * starts SelectModeActivity, whose one entry starts NewRoomActivity filled with the record's name,
 * and that screen starts the drawing. The drawing's material statistics button then passes the
 * drawing's rooms to MaterialStatisticsActivity as text, which must contain the saved room.
 */
package com.landelin.ygtool.views.NewUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.Gson;
import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.TestSupport.Recorder;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.measure.MaterialStatisticsActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.amountroom.IDrawMainActivity;
import com.landelin.ygtool.sdk.amountroom.idraw;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectModeTest {
    @After
    public void tearDown() {
        // The test sets a static current user; clearing it keeps it out of other tests.
        BaseActivity.setNowUser(null);
    }

    /** A saved record picked as a template opens its drawing, whose statistics show its room. */
    @Test
    public void aPickedTemplateOpensItsDrawing() throws Exception {
        TestSupport.useServer();
        BaseActivity.setNowUser(new Gson().fromJson("{\"userid\":\"u-tmpl\",\"childId\":\"u-tmpl\"}", UserModel.class));
        idraw.instance.ygCmd("Reset", "");
        // The drawing text holds one 4000×3000×2800 room and no components; its name 主卧 is what
        // the statistics text is checked for.
        String drawing = "{\"rooms\":[{\"type\":\"room\",\"name\":\"主卧\",\"length\":4000,\"width\":3000,"
                + "\"thick\":125,\"height\":2800}],\"components\":[]}";
        Recorder saved = new Recorder();
        // The record is saved under the name 样板间, which NewRoomActivity must show.
        ProtocolBill.getInstance().saveRoomRecord(saved, "u-tmpl", "样板间", "90", "幸福路 8 号", drawing, "", "");
        // Waits for the save to finish so the template list below includes the record.
        saved.await();

        ToolEntryceActivity entry = Robolectric.buildActivity(ToolEntryceActivity.class).setup().get();
        entry.findViewById(R.id.selectMode).performClick();
        SelectModeActivity modes = Robolectric.buildActivity(SelectModeActivity.class,
                shadowOf(entry).getNextStartedActivity()).setup().get();
        GridView grid = modes.findViewById(R.id.gv_selectmode);
        // Exactly one template is expected: the one saved above.
        TestSupport.await(() -> grid.getCount() == 1);
        grid.performItemClick(null, 0, 0);

        NewRoomActivity newRoom = Robolectric.buildActivity(NewRoomActivity.class,
                shadowOf(modes).getNextStartedActivity()).setup().get();
        assertEquals("样板间", ((EditText) newRoom.findViewById(R.id.et_name)).getText().toString());
        newRoom.mTitle.getRightText().performClick();
        // The drawing's intent appears only after the confirm is handled, so the test waits for it
        // before openFrom reads it.
        TestSupport.await(() -> shadowOf(newRoom).peekNextStartedActivity() != null);

        IDrawMainActivity main = Drawing.openFrom(newRoom);
        TestSupport.await(() -> TestSupport.text(main, "材料统计") != null);
        TestSupport.text(main, "材料统计").performClick();
        Intent statistics = shadowOf(main).getNextStartedActivity();
        assertEquals(MaterialStatisticsActivity.class.getName(), statistics.getComponent().getClassName());
        // The statistics data carries the room name under the key "lable", and the check matches
        // that key.
        assertTrue(statistics.getStringExtra("data").contains("\"lable\":\"主卧\""));
    }
}

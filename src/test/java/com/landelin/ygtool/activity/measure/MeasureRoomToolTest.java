/*
 * Drives the room measuring tool through its opening room type pick and through the chain of
 * material pickers. Each screen is built by hand from the intent its caller started, and each
 * result is fed back to the caller with receiveResult. setUp sets a fixed current user parsed from
 * JSON and sends the Reset command through YgViewRender.ygCmd. tearDown clears that static user
 * afterwards. open sets the tool field, which click and the tests then read.
 */
package com.landelin.ygtool.activity.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.amountroom.YgViewRender;
import com.landelin.ygtool.views.Model.HistoryOfRoom;
import com.landelin.ygtool.views.NewUI.ComponentActivity;
import com.landelin.ygtool.views.NewUI.EditComponentActivity;
import com.landelin.ygtool.views.NewUI.SelectMaterialActivity;
import com.landelin.ygtool.views.NewUI.SelectRoomTypeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MeasureRoomToolTest {
    /**
     * Set only by open(), so click and each test must call open() first.
     */
    private MeasureRoomToolActivity tool;

    @Before
    public void setUp() throws Exception {
        TestSupport.useServer();
        // The user JSON carries only userid and childId, both with the same value.
        BaseActivity.setNowUser(new Gson().fromJson("{\"userid\":\"u-tool\",\"childId\":\"u-tool\"}", UserModel.class));
        // Sent in every setUp, after the user is set, so each test's tool starts after a Reset.
        YgViewRender.ygCmd("Reset", "");
    }

    @After
    public void tearDown() {
        // setNowUser is static, so without this the user would outlive the test.
        BaseActivity.setNowUser(null);
    }

    /** Opens the tool for a new record, as a caller hands it one; it asks for a room type first. */
    private Intent open() {
        // A new, empty HistoryOfRoom is handed over as the record being measured.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeasureRoomToolActivity.class)
                .putExtra("data", new HistoryOfRoom());
        tool = Robolectric.buildActivity(MeasureRoomToolActivity.class, intent).setup().get();
        // Returns the first activity the tool started during setup, which the tests expect to be
        // the room type picker.
        return shadowOf(tool).getNextStartedActivity();
    }

    /**
     * Waits until a view with the given text exists in the tool, then clicks that view's parent
     * rather than the text view itself.
     */
    private void click(String button) throws InterruptedException {
        TestSupport.await(() -> TestSupport.text(tool, button) != null);
        ((View) TestSupport.text(tool, button).getParent()).performClick();
    }

    /** Cancelling the first room pick of a new record closes the tool. */
    @Test
    public void cancellingTheFirstRoomCloses() throws Exception {
        Intent pick = open();
        assertEquals(SelectRoomTypeActivity.class.getName(), pick.getComponent().getClassName());

        // The pick is answered as cancelled, with no data intent.
        shadowOf(tool).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(tool.isFinishing());
    }

    /** A material picked in the unfolded room goes into the drawing as a material. */
    @Test
    public void aPickedMaterialGoesIntoTheRoom() throws Exception {
        Intent pick = open();
        SelectRoomTypeActivity types = Robolectric.buildActivity(SelectRoomTypeActivity.class, pick).setup().get();
        ListView typeList = types.findViewById(R.id.lv_selectroomtype);
        TestSupport.await(() -> typeList.getCount() > 0);
        typeList.performItemClick(null, 0, 0);
        // The type list's result intent is fed back to the tool as the answer to the pick intent.
        shadowOf(tool).receiveResult(pick, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        // The test waits for the title's right text to read 展开图 before clicking it and asking for
        // a material.
        TestSupport.await(() -> "展开图".contentEquals(tool.mTitle.getRightText().getText()));
        tool.mTitle.getRightText().performClick();
        click("选择材料");

        Intent groupsIntent = TestSupport.started(tool);
        SelectMaterialActivity groups = Robolectric.buildActivity(SelectMaterialActivity.class, groupsIntent).setup().get();
        ListView groupList = groups.findViewById(R.id.lv_selectmateria);
        // Exactly one material group is expected.
        TestSupport.await(() -> groupList.getCount() == 1);
        groupList.performItemClick(null, 0, 0);

        Intent itemsIntent = TestSupport.started(groups);
        ComponentActivity items = Robolectric.buildActivity(ComponentActivity.class, itemsIntent).setup().get();
        GridView itemGrid = items.findViewById(R.id.gv_selectcomponent);
        TestSupport.await(() -> itemGrid.getCount() > 0);
        itemGrid.performItemClick(null, 0, 0);

        Intent editIntent = TestSupport.started(items);
        EditComponentActivity edit = Robolectric.buildActivity(EditComponentActivity.class, editIntent).setup().get();
        edit.mTitle.getRightText().performClick();
        // Results flow back in reverse order: editor to items, items to groups, and groups to the
        // tool. Each receiveResult uses the intent its receiver started, so Robolectric can match
        // the request.
        shadowOf(items).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        shadowOf(groups).receiveResult(itemsIntent, Activity.RESULT_OK, shadowOf(items).getResultIntent());
        shadowOf(tool).receiveResult(groupsIntent, Activity.RESULT_OK, shadowOf(groups).getResultIntent());

        click("编辑");
        // Clicking 编辑 starts an activity whose "data" extra is a Map; its name and type show that
        // the picked item went in as a material.
        Map<?, ?> picked = (Map<?, ?>) TestSupport.started(tool).getSerializableExtra("data");
        assertEquals("仿古砖", picked.get("name"));
        assertEquals("material", picked.get("type"));
    }
}

/*
 * Follows the insert-component flow from the drawing screen through AddComponentActivity,
 * ComponentActivity and EditComponentActivity, and back again. Robolectric doesn't run started
 * activities on its own. The test therefore builds each screen from the intent its caller started,
 * and hands the results back innermost first. The drawing's surface step is then run again so the
 * inserted component can be read back as the picked object.
 */
package com.landelin.ygtool.views.NewUI;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.amountroom.IDrawMainActivity;
import com.landelin.ygtool.views.Model.CategoryModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddComponentTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.useServer();
        // The screens read the static current user; tearDown sets it back to null so it doesn't
        // reach later tests.
        BaseActivity.setNowUser(new Gson().fromJson("{\"userid\":\"u-comp\",\"childId\":\"u-comp\"}", UserModel.class));
    }

    @After
    public void tearDown() {
        BaseActivity.setNowUser(null);
    }

    /**
     * A group picked in AddComponentActivity lists its components in ComponentActivity; the one
     * confirmed in EditComponentActivity goes into the drawing.
     */
    @Test
    public void aPickedComponentGoesIntoTheDrawing() throws Exception {
        IDrawMainActivity main = Drawing.withRoom("客厅");
        TestSupport.text(main, "插入对象").performClick();

        Intent groupsIntent = shadowOf(main).getNextStartedActivity();
        AddComponentActivity groups = Robolectric.buildActivity(AddComponentActivity.class, groupsIntent).setup().get();
        ListView groupList = groups.findViewById(R.id.lv_selectcomponent);
        // The groups aren't there right after setup, so the test waits for both and then clicks
        // position 1, the second group.
        TestSupport.await(() -> groupList.getCount() == 2);
        groupList.performItemClick(null, 1, 1);

        Intent itemsIntent = shadowOf(groups).getNextStartedActivity();
        ComponentActivity items = Robolectric.buildActivity(ComponentActivity.class, itemsIntent).setup().get();
        GridView itemGrid = items.findViewById(R.id.gv_selectcomponent);
        TestSupport.await(() -> itemGrid.getCount() > 0);
        // The chosen group must list exactly one component, 推拉窗.
        assertEquals(1, itemGrid.getCount());
        assertEquals("推拉窗", ((CategoryModel) itemGrid.getItemAtPosition(0)).getName());
        itemGrid.performItemClick(null, 0, 0);

        // The item screen's started intent is taken from TestSupport.started, and the edit screen
        // is built from it.
        Intent editIntent = TestSupport.started(items);
        EditComponentActivity edit = Robolectric.buildActivity(EditComponentActivity.class, editIntent).setup().get();
        edit.mTitle.getRightText().performClick();

        // Results go back in reverse order of opening: edit to items, items to groups, groups to
        // the drawing. Each result intent is the one the inner screen set.
        shadowOf(items).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        shadowOf(groups).receiveResult(itemsIntent, Activity.RESULT_OK, shadowOf(items).getResultIntent());
        shadowOf(main).receiveResult(groupsIntent, Activity.RESULT_OK, shadowOf(groups).getResultIntent());
        // Runs the surface step again, where the drawing's pending command runs, before the picked
        // object is read.
        Drawing.surfaceReady(main);
        assertEquals("推拉窗", Drawing.picked(main).get("name"));
    }
}

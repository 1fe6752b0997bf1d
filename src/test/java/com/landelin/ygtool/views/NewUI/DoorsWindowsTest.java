/*
 * Builds a room with a door and a window through the same screens a user goes through, then checks
 * the material statistics. sizes fills an edit screen's rows by id. tap presses undo or redo with
 * touch events and waits on the redo button's colour. insert chains the group, item and edit
 * screens and returns each result to its caller. The drawing's surface step is run again after
 * each return, so the pending command takes effect.
 */
package com.landelin.ygtool.views.NewUI;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.measure.MaterialStatisticsActivity;
import com.landelin.ygtool.model.qualityline.DetailsTypeModel;
import com.landelin.ygtool.sdk.amountroom.IDrawMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoorsWindowsTest {
    /** Enters the sizes (key, value, key, value...) on an edit screen and confirms it. */
    private static void sizes(EditComponentActivity edit, String... values) {
        ListView rows = edit.findViewById(R.id.lv_list);
        for (int v = 0; v < values.length; v += 2) {
            for (int i = 0; i < rows.getCount(); i++) {
                // Rows are matched by their DetailsTypeModel id, not by position, so row order
                // doesn't matter; a key with no row is skipped.
                if (values[v].equals(((DetailsTypeModel) rows.getItemAtPosition(i)).getId())) {
                    ((EditText) TestSupport.row(rows, i).findViewById(R.id.et_value)).setText(values[v + 1]);
                }
            }
        }
        // The title's right text confirms the screen and keeps the entered sizes.
        edit.mTitle.getRightText().performClick();
    }

    /** Taps an undo/redo button, then waits until the redo button is lit (something to redo) or grey. */
    private static void tap(IDrawMainActivity main, String button, boolean canRedo) throws InterruptedException {
        // Runs pending main-looper tasks first, so the button reflects the previous step before it
        // is touched.
        shadowOf(Looper.getMainLooper()).idle();
        View view = TestSupport.text(main, button);
        // A full down and up pair reaches any touch listener on the button, which performClick
        // would not.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Drawing.surfaceReady(main);
        // White text means there is something to redo. canRedo picks which state to wait for, so
        // the wait ends only after the tap has taken effect.
        TestSupport.await(() -> (((TextView) TestSupport.text(main, "重做")).getCurrentTextColor() == Color.WHITE) == canRedo);
    }

    /** Inserts the component of the group at this position, with these sizes. */
    private static void insert(IDrawMainActivity main, int group, String... values) throws Exception {
        TestSupport.text(main, "插入对象").performClick();
        AddComponentActivity groups = TestSupport.next(main);
        ListView groupList = groups.findViewById(R.id.lv_selectcomponent);
        TestSupport.await(() -> groupList.getCount() == 2);
        // The list holds two groups: the test passes 0 for the door and 1 for the window.
        groupList.performItemClick(null, group, group);
        ComponentActivity items = TestSupport.next(groups);
        GridView itemGrid = items.findViewById(R.id.gv_selectcomponent);
        TestSupport.await(() -> itemGrid.getCount() > 0);
        itemGrid.performItemClick(null, 0, 0);
        // The edit screen's intent appears only after the item click is handled, so the test waits
        // for it.
        TestSupport.await(() -> shadowOf(items).peekNextStartedActivity() != null);
        EditComponentActivity edit = TestSupport.next(items);
        sizes(edit, values);
        // Results go back innermost first: edit to items, items to groups, groups to the drawing.
        TestSupport.back(items, edit);
        TestSupport.back(groups, items);
        TestSupport.back(main, groups);
        Drawing.surfaceReady(main);
    }

    /** A 4000×3000×2800 room with a 900×2000 door and a 1500×1200 window counts both and nets its wall. */
    @Test
    public void theStatisticsCountTheDoorAndTheWindow() throws Exception {
        TestSupport.useServer();
        TestSupport.logIn(1);
        IDrawMainActivity main = Drawing.withRoom("客厅");
        TestSupport.await(() -> TestSupport.text(main, "编辑") != null);
        TestSupport.text(main, "编辑").performClick();
        EditComponentActivity room = TestSupport.next(main);
        // Sizes are in millimetres, so the room is 4 m by 3 m with walls 2.8 m high.
        sizes(room, "length", "4000", "width", "3000", "height", "2800");
        TestSupport.back(main, room);
        Drawing.surfaceReady(main);

        insert(main, 0, "length", "900", "height", "2000");
        insert(main, 1, "length", "1500", "height", "1200");
        // the stand-in engine hit-tests no tap, so nothing is unpicked by tapping beside the
        // window: it is taken back and put in again instead, which leaves nothing picked
        tap(main, "撤销", true);
        // canRedo false: after redo there is nothing left to redo.
        tap(main, "重做", false);
        TestSupport.await(() -> TestSupport.text(main, "材料统计") != null);
        TestSupport.text(main, "材料统计").performClick();
        MaterialStatisticsActivity statistics = Robolectric.buildActivity(MaterialStatisticsActivity.class,
                TestSupport.started(main)).setup().get();
        // Exactly one door and one window were inserted.
        assertEquals("1个", ((TextView) statistics.findViewById(R.id.tv_door_number)).getText().toString());
        assertEquals("1个", ((TextView) statistics.findViewById(R.id.tv_window_number)).getText().toString());
        // Wall area is 2×(4+3)×2.8 = 39.2 m². Taking off the door (0.9×2.0 = 1.8) and the window
        // (1.5×1.2 = 1.8) leaves 35.6, shown with six decimals.
        assertEquals("35.600000平米", ((TextView) statistics.findViewById(R.id.tv_wall_net_area)).getText().toString());
    }
}

/*
 * Robolectric tests of a project's decoration choices. `project` builds the `data` extra, with a
 * project id derived from the owner's user id. The first test chooses styles, then furniture for a
 * room, and checks what the selection screen lists. The second test picks a style and checks that
 * a newly built screen shows it. `pick` waits until a tapped item reads as selected before going
 * on.
 */
package com.landelin.ygtool.activity.decorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.owner.home.StyleSelectionActivity;
import com.landelin.ygtool.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DecorateSelectionTest {
    /** The extras the project screens open these screens with. */
    private static Intent project(Class<?> screen, UserModel owner) {
        HashMap<String, String> data = new HashMap<>();
        data.put("process_id", "1");
        data.put("project_id", "p" + owner.getUserid());
        // "p" followed by the owner's user id gives each logged-in owner a project id of its own;
        // process id 1 is fixed.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", data);
    }

    private static String name(RecyclerView grid, int position) {
        return ((TextView) TestSupport.row(grid, position).findViewById(R.id.tv_name)).getText().toString();
    }

    /** Picks the grid's item at the position and waits until the server has taken it. */
    private static void pick(RecyclerView grid, int position) throws InterruptedException {
        TestSupport.row(grid, position).findViewById(R.id.iv_select).performClick();
        // The row is looked up again on every check, because the list may rebind its rows once the
        // server answers.
        TestSupport.await(() -> TestSupport.row(grid, position).findViewById(R.id.iv_select).isSelected());
    }

    /**
     * Two styles chosen and a sofa chosen for the living room of one of them show in the decorate
     * selection: the style names, then the room with its furniture.
     */
    @Test
    public void chosenStylesAndFurnitureShow() throws Exception {
        UserModel owner = TestSupport.logIn(1);
        DecorateSelectionActivity selection = Robolectric.buildActivity(DecorateSelectionActivity.class,
                project(DecorateSelectionActivity.class, owner)).setup().get();
        // `ll_add` becomes visible once the screen has loaded, and only then is `btn_add` tapped.
        TestSupport.await(() -> selection.findViewById(R.id.ll_add).getVisibility() == View.VISIBLE);

        selection.findViewById(R.id.btn_add).performClick();
        DecorateSelectionEditActivity styles = TestSupport.next(selection);
        RecyclerView styleGrid = styles.findViewById(R.id.rv_list);
        // Both of the offered styles are picked below.
        TestSupport.await(() -> styleGrid.getAdapter().getItemCount() == 2);
        pick(styleGrid, 0);
        pick(styleGrid, 1);
        styles.findViewById(R.id.btn_save).performClick();
        TestSupport.back(selection, styles);

        RecyclerView rows = selection.findViewById(R.id.rv_list);
        // Two rows, where row 1 holds the grid of chosen styles in the order they were picked.
        TestSupport.await(() -> rows.getAdapter().getItemCount() == 2);
        RecyclerView chosen = TestSupport.row(rows, 1).findViewById(R.id.recyclerView);
        assertEquals("现代简约", name(chosen, 0));
        assertEquals("北欧", name(chosen, 1));

        // Tapping the first chosen style's photo opens the furniture chooser, which names the room
        // 客厅.
        TestSupport.row(chosen, 0).findViewById(R.id.iv_photo).performClick();
        FurnitureChooseActivity furniture = TestSupport.next(selection);
        TextView roomName = furniture.findViewById(R.id.tv_room_name);
        TestSupport.await(() -> "客厅".contentEquals(roomName.getText()));
        RecyclerView items = furniture.findViewById(R.id.rv_list);
        TestSupport.await(() -> items.getAdapter().getItemCount() == 2);
        // Only the first of the two furniture items is picked, so the room's grid below must hold
        // exactly one.
        pick(items, 0);
        furniture.findViewById(R.id.btn_save).performClick();
        TestSupport.back(selection, furniture);

        // Saving the furniture adds two rows: the room's title at position 2 and its furniture
        // grid at position 3.
        TestSupport.await(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals("客厅", ((TextView) TestSupport.row(rows, 2).findViewById(R.id.tv_title)).getText().toString());
        RecyclerView room = TestSupport.row(rows, 3).findViewById(R.id.recyclerView);
        assertEquals(1, room.getAdapter().getItemCount());
        assertEquals("布艺沙发", name(room, 0));
    }

    /** The style chooser offers every style, and the one chosen heads the style screen when it opens again. */
    @Test
    public void aChosenStyleHeadsTheStyleScreen() throws Exception {
        UserModel owner = TestSupport.logIn(1);
        StyleSelectionActivity screen = Robolectric.buildActivity(StyleSelectionActivity.class,
                project(StyleSelectionActivity.class, owner)).setup().get();
        // Waits until the latest dialog is no longer showing before opening the style chooser.
        TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());

        screen.findViewById(R.id.ll_select_style).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, chooser.getListView().getCount());
        // Position 1 of the two styles is 北欧.
        chooser.getListView().performItemClick(null, 1, 1);
        TextView style = screen.findViewById(R.id.tv_select_style);
        TestSupport.await(() -> "北欧".contentEquals(style.getText()));

        // A newly built screen has to load the choice again, so 北欧 showing here means it was
        // saved.
        StyleSelectionActivity again = Robolectric.buildActivity(StyleSelectionActivity.class,
                project(StyleSelectionActivity.class, owner)).setup().get();
        TextView current = again.findViewById(R.id.tv_select_style);
        TestSupport.await(() -> "北欧".contentEquals(current.getText()));
        assertTrue("北欧".contentEquals(current.getText()));
    }
}

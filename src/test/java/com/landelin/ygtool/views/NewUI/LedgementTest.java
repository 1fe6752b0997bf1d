/*
 * Covers two paths through LedgementActivity. First, it opens from EditRoomActivity, and the room
 * name passed as the "data" extra titles the ledger. Second, a pipe is added:
 * SelectPipeLineActivity hands on the pipe chosen in PipeMaterialActivity. Each screen is built
 * from the intent its caller started, and results are delivered by hand through the shadows.
 */
package com.landelin.ygtool.views.NewUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.views.Model.FloorTile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LedgementTest {
    @After
    public void tearDown() {
        // The second test sets a static current user; clearing it keeps the user from reaching
        // other tests.
        BaseActivity.setNowUser(null);
    }

    /** The room's ledger screen opens from its edit screen, named after the room. */
    @Test
    public void theEditedRoomOpensItsLedger() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditRoomActivity.class).putExtra("data", "主卧");
        EditRoomActivity room = Robolectric.buildActivity(EditRoomActivity.class, intent).setup().get();
        // Confirming the edit screen starts the ledger screen, carrying the room's name.
        room.mTitle.getRightText().performClick();

        LedgementActivity ledger = Robolectric.buildActivity(LedgementActivity.class,
                shadowOf(room).getNextStartedActivity()).setup().get();
        assertEquals("主卧", ((TextView) ledger.findViewById(R.id.tv_roomtype)).getText().toString());
    }

    /** A pipe picked from a pipe kind is handed back by the pipe picker. */
    @Test
    public void aPickedPipeIsHandedBack() throws Exception {
        TestSupport.useServer();
        BaseActivity.setNowUser(new Gson().fromJson("{\"userid\":\"u-pipe\",\"childId\":\"u-pipe\"}", UserModel.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LedgementActivity.class).putExtra("data", "厨房");
        LedgementActivity ledger = Robolectric.buildActivity(LedgementActivity.class, intent).setup().get();
        // The add-pipe button starts the kind picker.
        ledger.findViewById(R.id.tv_addpipeline).performClick();

        SelectPipeLineActivity kinds = Robolectric.buildActivity(SelectPipeLineActivity.class,
                shadowOf(ledger).getNextStartedActivity()).setup().get();
        ListView kindList = kinds.findViewById(R.id.lv_selectpipeline);
        // The kinds aren't there right after setup; the test waits for both and picks position 1,
        // the second kind.
        TestSupport.await(() -> kindList.getCount() == 2);
        kindList.performItemClick(null, 1, 1);

        Intent pipesIntent = shadowOf(kinds).getNextStartedActivity();
        PipeMaterialActivity pipes = Robolectric.buildActivity(PipeMaterialActivity.class, pipesIntent).setup().get();
        GridView pipeGrid = pipes.findViewById(R.id.gv_materia);
        TestSupport.await(() -> pipeGrid.getCount() > 0);
        pipeGrid.performItemClick(null, 0, 0);
        // Delivering the material screen's result is what makes the kind screen set its own result
        // and finish; without it the kind screen stays open.
        shadowOf(kinds).receiveResult(pipesIntent, Activity.RESULT_OK, shadowOf(pipes).getResultIntent());

        assertTrue(kinds.isFinishing());
        // The picked pipe comes back as a serializable FloorTile under "data", the same key the
        // screens use for their input.
        FloorTile pipe = (FloorTile) shadowOf(kinds).getResultIntent().getSerializableExtra("data");
        assertEquals("PPR 冷水管", pipe.getName());
    }
}

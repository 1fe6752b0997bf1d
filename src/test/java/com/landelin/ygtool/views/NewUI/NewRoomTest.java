/*
 * Checks that the room type chosen in SelectRoomTypeActivity, started from NewRoomActivity,
 * becomes the room the drawing inserts. The type's result goes back to NewRoomActivity by hand.
 * Drawing.openFrom then builds the drawing screen that NewRoomActivity started, and the picked
 * object is read through the drawing's edit button.
 */
package com.landelin.ygtool.views.NewUI;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.sdk.amountroom.IDrawMainActivity;
import com.landelin.ygtool.sdk.amountroom.idraw;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewRoomTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.useServer();
        // The engine is shared between tests, so it is reset before the drawing adds the new room.
        idraw.instance.ygCmd("Reset", "");
    }

    /** The room type picked for a new room is the room the drawing screen puts in. */
    @Test
    public void aChosenRoomTypeReachesTheDrawing() throws Exception {
        NewRoomActivity newRoom = Robolectric.buildActivity(NewRoomActivity.class).setup().get();
        newRoom.mTitle.getRightText().performClick();

        Intent pick = shadowOf(newRoom).getNextStartedActivity();
        SelectRoomTypeActivity types = Robolectric.buildActivity(SelectRoomTypeActivity.class, pick).setup().get();
        ListView list = types.findViewById(R.id.lv_selectroomtype);
        // Waits for the three room types to appear, then picks position 1, which the assertions
        // below expect to be 卧室.
        TestSupport.await(() -> list.getCount() == 3);
        list.performItemClick(null, 1, 1);
        shadowOf(newRoom).receiveResult(pick, Activity.RESULT_OK, shadowOf(types).getResultIntent());

        // Builds whatever NewRoomActivity started after it received the type.
        IDrawMainActivity main = Drawing.openFrom(newRoom);
        Map<?, ?> room = Drawing.picked(main);
        assertEquals("room", room.get("type"));
        assertEquals("卧室", room.get("name"));
    }
}

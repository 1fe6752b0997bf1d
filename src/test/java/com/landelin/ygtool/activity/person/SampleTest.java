/*
 * Tests saving a sample room from the sample list of the company that is logged in. The list's
 * right button opens SampleEditActivity. A photo is chosen through the album option, the room type
 * is picked from a list dialog, and style and material are typed in. After saving, the edit
 * screen's result is handed back, and the list is expected to hold one sample with the chosen room
 * type and style.
 */
package com.landelin.ygtool.activity.person;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SampleTest {
    /** A sample room saved with its photo, room type and style shows in the company's samples. */
    @Test
    public void aSavedSampleShowsInTheSamples() throws Exception {
        TestSupport.useServer();
        UserModel company = TestSupport.logIn(6);
        SampleDispayActivity samples = Robolectric.buildActivity(SampleDispayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SampleDispayActivity.class)
                        .putExtra("data", company.getUserid())).setup().get();

        samples.findViewById(R.id.tv_right).performClick();
        SampleEditActivity edit = TestSupport.next(samples);
        edit.findViewById(R.id.iv_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_album).performClick();
        // The album pick is answered with a media content URI. The edit screen then starts a
        // second screen, which is also answered with RESULT_OK and an empty intent.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        // The room-type dialog's item at position 2 is clicked, and the list later shows that item
        // as 餐厅.
        edit.findViewById(R.id.ll_room_type).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        ((EditText) edit.findViewById(R.id.et_style)).setText("北欧");
        ((EditText) edit.findViewById(R.id.et_material)).setText("实木");
        edit.findViewById(R.id.btn_ok).performClick();
        // The test waits for the edit screen to finish before handing its result back, so the list
        // reloads only after the save.
        TestSupport.await(edit::isFinishing);
        TestSupport.back(samples, edit);

        ListView list = samples.findViewById(R.id.lv_list);
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("餐厅", ((TextView) TestSupport.row(list, 0).findViewById(R.id.tv_roomtype)).getText().toString());
        assertEquals("北欧", ((TextView) TestSupport.row(list, 0).findViewById(R.id.tv_style)).getText().toString());
    }
}

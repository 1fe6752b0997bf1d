/*
 * Drives the owner's project editor end to end against the test server. A logged-in owner with one
 * saved address picks a photo through the album dialog, renames the project on the rename screen,
 * picks the address from the address list and saves. The test then opens the project chooser as a
 * fresh activity and expects exactly one project with the typed name. Each sub-screen is opened
 * from the editor and returned from before the next step, so the editor's state carries through to
 * the save.
 */
package com.landelin.ygtool.activity.owner.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.TestSupport.Recorder;
import com.landelin.ygtool.activity.forum.ChooseProjectActivity;
import com.landelin.ygtool.activity.person.MyAddressActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.UserModel;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProjectInfoEditTest {
    /**
     * A project saved with its photo, name and one of the owner's addresses shows in the owner's
     * project list.
     */
    @Test
    public void aSavedProjectShowsInTheOwnersProjects() throws Exception {
        TestSupport.useServer();
        UserModel owner = TestSupport.logIn(1);
        // The address is added before the editor opens so that the address list later holds
        // exactly one row, which the await on a count of one relies on.
        ProtocolBill.getInstance().addOrderAddress(new Recorder(), owner.getUserid(), "张三", "110000", "110100",
                "110105", "建国路8号", "", "13600002222");
        ProjectInfoEditActivity edit = Robolectric.buildActivity(ProjectInfoEditActivity.class).setup().get();

        edit.findViewById(R.id.iv_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_album).performClick();
        // Results are fed back in the order the editor started activities, since
        // getNextStartedActivity pops them in start order: first the album pick, with a content
        // URI as its data.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // The second started activity is answered with RESULT_OK and an empty intent, after the
        // album's result.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent());

        edit.findViewById(R.id.ll_project_name).performClick();
        ProjectRenameActivity rename = TestSupport.next(edit);
        ((EditText) rename.findViewById(R.id.et_name)).setText("阳光花园 3-201");
        rename.findViewById(R.id.tv_right).performClick();
        TestSupport.back(edit, rename);

        edit.findViewById(R.id.ll_project_address).performClick();
        MyAddressActivity addresses = TestSupport.next(edit);
        ListView list = addresses.findViewById(R.id.lv_address);
        // Item 0 is clicked only once the adapter holds the one address, because the list fills
        // after the screen opens.
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        TestSupport.back(edit, addresses);

        edit.findViewById(R.id.tv_save).performClick();
        // The chooser is built only after the editor finishes, so it asks for projects after the
        // save has gone through.
        TestSupport.await(edit::isFinishing);

        ChooseProjectActivity projects = Robolectric.buildActivity(ChooseProjectActivity.class).setup().get();
        RecyclerView rows = ((SuperRecyclerView) projects.findViewById(R.id.rv_project)).getRecyclerView();
        TestSupport.await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("阳光花园 3-201",
                ((TextView) TestSupport.row(rows, 0).findViewById(R.id.tv_project_name)).getText().toString());
    }
}

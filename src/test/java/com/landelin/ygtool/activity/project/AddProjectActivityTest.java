/*
 * Checks that an owner can fill in an empty project from the project tab and see the result there.
 * The setup registers a manager, makes them the owner's contact, and uploads an empty project
 * straight through the API. The test then opens the project tab and clicks its header to start the
 * add-project screen for a result. It fills in that screen, picks the manager as staff and steps
 * through to the end. Finally it hands the screen's result back to the tab by hand and reads the
 * project name, address and member list.
 */
package com.landelin.ygtool.activity.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.TestSupport.Recorder;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.HomeActivity;
import com.landelin.ygtool.bill.ApiService;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.bill.RetrofitClient;
import com.landelin.ygtool.model.UserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class AddProjectActivityTest {
    @After
    public void logOut() {
        // Clears the current user after each test, so the next test does not start with this owner
        // still logged in.
        BaseActivity.setNowUser(null);
    }

    /**
     * An owner whose project the server holds still empty opens it from the project tab's header
     * and fills it in on the add-project screen, with a contact as its staff; the tab then shows its
     * name, address and that member.
     */
    @Test
    public void aProjectFilledInShowsOnTheProjectTab() throws Exception {
        UserModel manager = TestSupport.register("13800000102", 2);
        UserModel owner = TestSupport.logIn("13800000101");
        // Makes the manager one of the owner's contacts, the list that `pickContact` chooses staff
        // from below.
        ProtocolBill.getInstance().addContact(new Recorder(), owner.getUserid(), manager.getUserid());
        // The three text parts form the upload: `type` "1", the owner's id and an empty `members`
        // array "[]", which gives the server a project with no name, address or staff.
        Map<String, RequestBody> empty = new HashMap<>();
        empty.put("type", RequestBody.create(MediaType.parse("text/plain"), "1"));
        empty.put("user_id", RequestBody.create(MediaType.parse("text/plain"), owner.getUserid()));
        empty.put("members", RequestBody.create(MediaType.parse("text/plain"), "[]"));
        // `blockingFirst` waits for the upload's reply, so the server already holds the empty
        // project when the home screen loads.
        RetrofitClient.createRetrofit().create(ApiService.class).uploadProject(empty).blockingFirst();

        HomeActivity home = TestSupport.home(2);
        TextView complete = home.findViewById(R.id.tv_complete);
        // Waiting for "项目完成" means the tab has shown the server's project before its header is
        // clicked.
        TestSupport.await(() -> "项目完成".contentEquals(complete.getText()));
        home.findViewById(R.id.ll_address).performClick();
        // The captured request is needed twice: its intent builds the add screen, and
        // `receiveResult` later matches the result to it.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        AddProjectActivity add = Robolectric.buildActivity(AddProjectActivity.class, started.intent).setup().get();
        ((EditText) add.findViewById(R.id.et_project_name)).setText("阳光小区 3 栋");
        ((EditText) add.findViewById(R.id.et_project_address)).setText("幸福路 9 号");
        add.findViewById(R.id.ll_add).performClick();
        TestSupport.pickContact(add);
        // Three clicks on the next button walk through the screen's steps until it saves and
        // finishes. The finish may follow a server reply, so it is awaited.
        for (int step = 0; step < 3; step++) {
            add.findViewById(R.id.btn_next).performClick();
        }
        TestSupport.await(add::isFinishing);
        assertTrue(add.isFinishing());

        // Robolectric does not pass a finished activity's result back on its own, so the add
        // screen's result intent is handed to the home screen here.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        TextView name = home.findViewById(R.id.tv_project_names);
        TestSupport.await(() -> "阳光小区 3 栋".contentEquals(name.getText()));
        assertEquals("阳光小区 3 栋", name.getText().toString());
        // The address shows with a "地址:" label in front of the text typed in.
        assertEquals("地址:幸福路 9 号", ((TextView) home.findViewById(R.id.tv_address)).getText().toString());
        RecyclerView members = home.findViewById(R.id.rv_list);
        TestSupport.await(() -> members.getAdapter().getItemCount() == 1);
        assertEquals("13800000102",
                ((TextView) TestSupport.row(members, 0).findViewById(R.id.tv_user_name)).getText().toString());
    }
}

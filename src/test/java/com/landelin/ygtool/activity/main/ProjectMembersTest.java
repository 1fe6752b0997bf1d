/*
 * Exercises adding a project member through three screens: the home activity's project tab, the
 * owner's project page, and the manager's project page followed by the contacts directory. Each
 * test first sets up the server, registers or logs in its users, creates a project and links the
 * users as contacts through ProtocolBill. It then clicks a member add button and picks a type from
 * the list inside the popup window that opens. Finally it finishes the contact pick and checks the
 * rows of the resulting list.
 */
package com.landelin.ygtool.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.ui.ChattingActivity;
import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.TestSupport.Recorder;
import com.landelin.ygtool.activity.HomeActivity;
import com.landelin.ygtool.activity.person.ContactsDirectoryActivity;
import com.landelin.ygtool.activity.project.OwnerProjectInfoActivity;
import com.landelin.ygtool.activity.project.ProjectInfoActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ProjectMembersTest {
    /**
     * The owner adds a contact to the project as its manager from the project tab's "+"; the tab
     * lists the member with name and type, the member's chat opens from the row and its call
     * button dials the member's phone.
     */
    @Test
    public void aMemberAddedShowsOnTheProjectTabAndItsChatOpens() throws Exception {
        TestSupport.useServer();
        UserModel manager = TestSupport.register("13800001402", 2);
        UserModel owner = TestSupport.logIn("13800001401", 1);
        TestSupport.project("翠湖 2-1");
        // The Recorder from this call is not awaited here, whereas the next test awaits its
        // Recorder before opening its page.
        ProtocolBill.getInstance().addContact(new Recorder(), owner.getUserid(), manager.getUserid());

        HomeActivity home = TestSupport.projectTab("翠湖 2-1");
        home.findViewById(R.id.member_add).performClick();
        // The type list sits in a popup window rather than in the activity's own view tree, so it
        // is reached through the application shadow's latest popup once one exists.
        TestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_classify);
        // The first entry of the type list is chosen; the assertion on tv_user_type below checks
        // the label this choice produces.
        types.performItemClick(null, 0, 0);

        TestSupport.pickContact(home);

        // The member list is looked up through tab(home), inside the OwnerProjectInfoFragment's
        // view, rather than on the whole activity.
        RecyclerView members = tab(home).findViewById(R.id.rv_list);
        // The list fills after the pick, so the test waits for its single row, the manager added
        // above, before reading it.
        TestSupport.await(() -> members.getAdapter().getItemCount() == 1);
        View row = TestSupport.row(members, 0);
        // The name column is expected to show the phone number the manager registered with.
        assertEquals("13800001402", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("项目经理", ((TextView) row.findViewById(R.id.tv_user_type)).getText().toString());
        row.findViewById(R.id.iv_message).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call check sees only
        // the intent started by the call button.
        assertEquals(ChattingActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        row.findViewById(R.id.iv_call).performClick();
        // The call button first asks for confirmation; only after TestSupport.confirm is a tel:
        // intent for the member's phone expected.
        TestSupport.confirm();
        assertEquals("tel:13800001402", shadowOf(home).getNextStartedActivity().getDataString());
    }

    /** On the owner's project page, a contact added as the project's manager shows in its members. */
    @Test
    public void aMemberAddedOnTheOwnersProjectPageShows() throws Exception {
        TestSupport.useServer();
        UserModel manager = TestSupport.register("13800001404", 2);
        UserModel owner = TestSupport.logIn("13800001403", 1);
        HashMap<String, String> ids = new HashMap<>();
        ids.put("project_id", TestSupport.project("翠湖 2-2"));
        Recorder contact = new Recorder();
        ProtocolBill.getInstance().addContact(contact, owner.getUserid(), manager.getUserid());
        // Awaiting the Recorder makes the contact link exist before the page is built.
        contact.await();
        // The page receives a HashMap holding project_id as its "data" extra, and setup() drives
        // it through create, start and resume.
        OwnerProjectInfoActivity page = Robolectric.buildActivity(OwnerProjectInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OwnerProjectInfoActivity.class).putExtra("data", ids)).setup().get();
        TextView name = page.findViewById(R.id.tv_project_name);
        // Waiting for the project name to appear shows the page's project load has answered before
        // the add button is used.
        TestSupport.await(() -> "翠湖 2-2".contentEquals(name.getText()));

        page.findViewById(R.id.member_add).performClick();
        TestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_classify);
        types.performItemClick(null, 0, 0);
        TestSupport.pickContact(page);

        RecyclerView members = page.findViewById(R.id.rv_list);
        TestSupport.await(() -> members.getAdapter().getItemCount() == 1);
        assertEquals(1, members.getAdapter().getItemCount());
        assertEquals("13800001404", ((TextView) TestSupport.row(members, 0).findViewById(R.id.tv_user_name)).getText().toString());
    }

    /**
     * Adding a designer on the manager's project page offers the contacts that are no owners; a
     * search typed and cleared again keeps the owner out.
     */
    @Test
    public void aDesignerPickLeavesOwnersOutAfterASearch() throws Exception {
        TestSupport.useServer();
        UserModel owner = TestSupport.register("13800001405", 1);
        UserModel designer = TestSupport.register("13800001406", 3);
        UserModel manager = TestSupport.logIn("13800001407", 2);
        String projectId = TestSupport.project("翠湖 2-3");
        // The owner and the designer are each linked as contacts of the manager, one after the
        // other, with each link awaited before the next starts.
        for (UserModel contact : new UserModel[]{owner, designer}) {
            Recorder added = new Recorder();
            ProtocolBill.getInstance().addContact(added, manager.getUserid(), contact.getUserid());
            added.await();
        }
        ProjectInfoActivity info = TestSupport.projectPage(projectId, "翠湖 2-3");
        // On the manager's page the add button is inside the first row of rv_list, not on the page
        // itself.
        TestSupport.row((RecyclerView) info.findViewById(R.id.rv_list), 0).findViewById(R.id.member_add).performClick();
        TestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_classify);
        types.performItemClick(null, 2, 0); // 设计师

        // Robolectric does not launch started activities by itself, so the directory is built from
        // the intent the info page started for a result.
        ContactsDirectoryActivity contacts = Robolectric.buildActivity(ContactsDirectoryActivity.class,
                shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView list = contacts.findViewById(R.id.rv_list);
        // Before any search the directory is expected to hold four rows.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 4);
        EditText search = contacts.findViewById(R.id.et_search);
        // Typing a prefix and then clearing it must bring back the full listing; index 3 is the
        // last of the four rows, which is expected to be the designer.
        search.setText("1380000140");
        search.setText("");
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("13800001406", ((TextView) TestSupport.row(list, 3).findViewById(R.id.tv_name)).getText().toString());
    }

    /**
     * Walks the home activity's attached fragments and returns the view of the first
     * OwnerProjectInfoFragment, or null when none is attached.
     */
    private static View tab(HomeActivity home) {
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof OwnerProjectInfoFragment) {
                return tab.getView();
            }
        }
        return null;
    }
}

/*
 * Drives friend requests delivered as IM system messages through the message tab and the requests
 * screen. Contacts are checked against the IM kit's cached contact list. One test accepts a
 * request and expects the sender to become a contact. The other long-presses a request, lets a
 * second one arrive before confirming, and expects only the pressed request to be deleted.
 */
package com.landelin.ygtool.openim.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.IMHub;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.HomeActivity;
import com.landelin.ygtool.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactSystemMessageActivityTest {
    /**
     * Scans the IM kit's cached contacts for an exact user-id match and is false on an empty
     * cache.
     */
    private static boolean isContact(String userId) {
        for (IYWDBContact contact : ApplicationEx.imKit.getContactService().getContactsFromCache()) {
            if (contact.getUserId().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A friend request shows on the message tab's "系统消息" row, which opens the requests; "同意"
     * there adds the sender to the contacts.
     */
    @Test
    public void aFriendRequestAcceptedFromTheMessageTabAddsTheContact() throws Exception {
        TestSupport.useServer();
        UserModel owner = TestSupport.register("13900000301");
        TestSupport.useUser(owner);
        // The home screen is opened with "4" as its data extra, which is what the message tab's
        // list is read under.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("data", "4")).setup().get();
        // IM login is called directly so the system message below is received.
        home.onLoginIM();

        // A friend request to the owner from user "20003", named "李工长", with the text "我是李工长".
        IMHub.deliverSystem(owner.getUserid(), IMHub.FRIEND_REQUEST_CONVERSATION, "20003", "李工长", "我是李工长");
        ListView conversations = home.findViewById(R.id.lv_list);
        // The request text appearing in a row means the conversation list has refreshed. Only then
        // is the "系统消息" row found and clicked.
        TestSupport.await(() -> TestSupport.row(conversations, R.id.item_ll_link_man_tv_content, "我是李工长") != null);
        TestSupport.row(conversations, R.id.item_ll_link_man_tv_name, "系统消息").findViewById(R.id.item_ll_link_man).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        ContactSystemMessageActivity requests = Robolectric.buildActivity(ContactSystemMessageActivity.class, open).setup().get();

        ListView list = requests.findViewById(R.id.lv_list);
        View row = TestSupport.row(list, R.id.tv_name, "李工长");
        assertEquals("我是李工长", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // The action button accepts the request. Its text changes to "已添加" once the contact is
        // added, which is awaited before the contact cache is checked.
        row.findViewById(R.id.tv_action).performClick();
        TestSupport.await(() -> TestSupport.row(list, R.id.tv_action, "已添加") != null);
        assertTrue(isContact("20003"));
        assertEquals("李工长", ((TextView) TestSupport.row(list, R.id.tv_action, "已添加").findViewById(R.id.tv_name)).getText().toString());
    }

    /** A request long-pressed for deleting, another coming in before "删除": the one pressed is deleted. */
    @Test
    public void theRequestPressedIsTheOneDeleted() throws Exception {
        TestSupport.useServer();
        UserModel owner = TestSupport.register("13900000302");
        TestSupport.useUser(owner);
        TestSupport.home(3).onLoginIM();
        IMHub.deliverSystem(owner.getUserid(), IMHub.FRIEND_REQUEST_CONVERSATION, "20003", "李工长", "我是李工长");
        // Here the requests screen is built on its own rather than from the message tab.
        ContactSystemMessageActivity requests = Robolectric.buildActivity(ContactSystemMessageActivity.class).setup().get();
        ListView list = requests.findViewById(R.id.lv_list);
        TestSupport.await(() -> TestSupport.row(list, R.id.tv_name, "李工长") != null);

        // The long-press listener is called directly on row 0, "李工长", the only row so far.
        list.getOnItemLongClickListener().onItemLongClick(list, TestSupport.row(list, 0), 0, 0);
        // A second request arrives while the delete confirmation is still open, so the list
        // refreshes before "删除" is confirmed.
        IMHub.deliverSystem(owner.getUserid(), IMHub.FRIEND_REQUEST_CONVERSATION, "20004", "王师傅", "我是王师傅");
        TestSupport.await(() -> TestSupport.row(list, R.id.tv_name, "王师傅") != null);
        TestSupport.confirm();

        // The pressed request is gone and the one that came in later remains.
        assertNull(TestSupport.row(list, R.id.tv_name, "李工长"));
        assertNotNull(TestSupport.row(list, R.id.tv_name, "王师傅"));
    }
}

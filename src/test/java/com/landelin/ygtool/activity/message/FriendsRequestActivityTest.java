/*
 * Covers the friend request screen for a request that arrives while the screen is open and for one
 * that arrives while it is closed. IMHub.deliverSystem places a request, with a sender id, name
 * and greeting, in the user's friend request conversation. The screen is expected to list it in
 * rv_link_man. The first test also checks that the conversation's unread count is zero while the
 * screen is showing.
 */
package com.landelin.ygtool.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.IMHub;
import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendsRequestActivityTest {
    /** A friend request coming in while the screen is open is listed, read, and the title's left closes it. */
    @Test
    public void aFriendRequestIsListedAndReadAndTheTitleClosesTheScreen() throws Exception {
        TestSupport.useServer();
        UserModel owner = TestSupport.register("13900000401");
        TestSupport.useUser(owner);
        FriendsRequestActivity requests = Robolectric.buildActivity(FriendsRequestActivity.class).setup().get();

        IMHub.deliverSystem(owner.getUserid(), IMHub.FRIEND_REQUEST_CONVERSATION, "20004", "王设计", "我是王设计");
        RecyclerView list = requests.findViewById(R.id.rv_link_man);
        // getChildCount counts only laid-out rows, so the test waits for one child before reading
        // it.
        TestSupport.await(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("王设计", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("我是王设计", ((TextView) row.findViewById(R.id.tv_describe)).getText().toString());
        // The agree control is expected to be visible on a new request.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_agreement).getVisibility());
        // The unread count comes from ApplicationEx.imKit's conversation service, looked up by the
        // same conversation id used for delivery.
        assertEquals(0, ApplicationEx.imKit.getConversationService()
                .getCustomConversationByConversationId(IMHub.FRIEND_REQUEST_CONVERSATION).getUnreadCount());

        requests.findViewById(R.id.tv_left).performClick();
        assertTrue(requests.isFinishing());
    }

    /** A friend request that came in while the screen was closed is listed when it opens again. */
    @Test
    public void aFriendRequestThatCameBeforeIsListedOnOpening() throws Exception {
        TestSupport.useServer();
        UserModel owner = TestSupport.register("13900000402");
        TestSupport.useUser(owner);
        // A first instance is opened and taken through pause, stop and destroy, so the request
        // arrives while no screen is alive.
        Robolectric.buildActivity(FriendsRequestActivity.class).setup().pause().stop().destroy();
        IMHub.deliverSystem(owner.getUserid(), IMHub.FRIEND_REQUEST_CONVERSATION, "20005", "李设计", "我是李设计");

        // A fresh instance is expected to list the stored request once it is created.
        FriendsRequestActivity requests = Robolectric.buildActivity(FriendsRequestActivity.class).setup().get();
        RecyclerView list = requests.findViewById(R.id.rv_link_man);
        TestSupport.await(() -> list.getChildCount() == 1);
        assertEquals("李设计", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }
}

/*
 * Checks the message tab of HomeActivity against messages and tribes delivered through IMHub and
 * YWIMKit. The first test starts HomeActivity with "data" extra "4" and sends a text from account
 * 20001. It then follows the unread badge as it appears, checks the message's row in the list, and
 * waits for the badge to go once the chat screen is built. The second test has another IMKit user
 * create a tribe that includes the owner, logs home into IM, and opens the tribe's chat from its
 * row.
 */
package com.landelin.ygtool.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.IMHub;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.tribe.YWTribeCreationParam;
import com.alibaba.mobileim.ui.ChattingActivity;
import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.HomeActivity;
import com.landelin.ygtool.model.UserModel;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    /** The message tab's list (other tabs have lists of the same id). */
    private static ListView messageList(HomeActivity home) {
        // Returns null while no MessageFragment is attached, which is why the second test waits
        // for a non-null result.
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MessageFragment) {
                return tab.getView().findViewById(R.id.lv_list);
            }
        }
        return null;
    }

    /**
     * A message to the user counts at once on the message tab's menu; the tab, shown again, lists
     * it with its text, and its chat opened from there reads it.
     */
    @Test
    public void aMessageShowsInTheMessageTabAndItsChatReadsIt() throws Exception {
        TestSupport.useServer();
        UserModel owner = TestSupport.register("13900000101");
        TestSupport.useUser(owner);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("data", "4")).setup().get();
        TextView unread = home.findViewById(R.id.tv_home_unread);

        IMHub.sendAs("20001", owner.getUserid(), YWMessageChannel.createTextMessage("明天上午开工"));
        TestSupport.await(() -> unread.getVisibility() == View.VISIBLE);
        // The badge reads "1" for the single message sent.
        assertEquals("1", unread.getText().toString());

        // Clicking menu1 and then menu4 shows the message tab again before its list is read.
        home.findViewById(R.id.tv_home_menu1).performClick();
        home.findViewById(R.id.tv_home_menu4).performClick();
        ListView list = messageList(home);
        // Rows are found by their name text, not by position.
        TestSupport.await(() -> TestSupport.row(list, R.id.item_ll_link_man_tv_name, "20001") != null);
        View row = TestSupport.row(list, R.id.item_ll_link_man_tv_name, "20001");
        assertEquals("明天上午开工", ((TextView) row.findViewById(R.id.item_ll_link_man_tv_content)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.item_tv_link_man_news)).getText().toString());

        row.findViewById(R.id.item_ll_link_man).performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals("20001", chat.getStringExtra(ChattingActivity.EXTRA_TARGET_USER));
        // Building ChattingActivity from the row's intent is what should clear the unread count,
        // so the badge is then awaited to become GONE.
        Robolectric.buildActivity(ChattingActivity.class, chat).setup();
        TestSupport.await(() -> unread.getVisibility() == View.GONE);
        assertEquals(View.GONE, unread.getVisibility());
    }

    /** A tribe the user was added to is a row of the message tab, which opens the tribe's chat. */
    @Test
    public void aTribeOfTheUserOpensItsChatFromTheMessageTab() throws Exception {
        TestSupport.useServer();
        UserModel owner = TestSupport.register("13900000102");
        TestSupport.useUser(owner);
        // A second kit instance for user 20002 logs in with an empty password and creates the
        // tribe, with the owner as its only listed user. Both callbacks are null, so neither call
        // is awaited.
        YWIMKit manager = YWAPI.getIMKitInstance("20002", BaseActivity.appkey);
        manager.getLoginService().login(YWLoginParam.createLoginParam("20002", ""), null);
        YWTribeCreationParam tribe = new YWTribeCreationParam();
        tribe.setTribeName("幸福家园装修群");
        tribe.setUsers(Collections.singletonList(owner.getUserid()));
        manager.getTribeService().createTribe(null, tribe);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // onLoginIM is called directly on the built activity.
        home.onLoginIM();
        home.findViewById(R.id.tv_home_menu4).performClick();
        TestSupport.await(() -> messageList(home) != null);
        ListView list = messageList(home);
        TestSupport.await(() -> TestSupport.row(list, R.id.item_ll_link_man_tv_name, "幸福家园装修群") != null);
        TestSupport.row(list, R.id.item_ll_link_man_tv_name, "幸福家园装修群").findViewById(R.id.item_ll_link_man).performClick();

        Intent chat = shadowOf(home).getNextStartedActivity();
        assertTrue(chat.hasExtra(ChattingActivity.EXTRA_TRIBE_ID));
        ChattingActivity screen = Robolectric.buildActivity(ChattingActivity.class, chat).setup().get();
        // The tribe name is expected as the first child of the screen's root layout under the
        // content view.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("幸福家园装修群", ((TextView) root.getChildAt(0)).getText().toString());
    }
}

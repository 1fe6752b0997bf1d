/*
 * Tests contact handling against the server that TestSupport selects. The first test makes the
 * owner current and runs the owner's IM login before any request is sent. It then injects two bind
 * requests with IMHub.sendAs, refuses one, accepts the other, and reads both the contact list and
 * the add-to-chat list. The second test clears the cached user type and searches for a designer by
 * phone. bindRequest builds the custom-message body that the bind-request list reads.
 */
package com.landelin.ygtool.activity.person;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.IMHub;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.HomeActivity;
import com.landelin.ygtool.activity.message.BindListActivity;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.util.CacheUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LinkManActivityTest {
    /**
     * Of two bind requests, the one accepted makes its sender a contact, listed with its type and
     * offered when people are added to a chat.
     */
    @Test
    public void anAcceptedBindRequestMakesItsSenderAContact() throws Exception {
        TestSupport.useServer();
        // All three accounts are logged in first, and useUser then makes the owner current, so
        // both requests are addressed to the owner.
        UserModel company = TestSupport.logIn(6);
        UserModel designer = TestSupport.logIn(3);
        UserModel owner = TestSupport.logIn(1);
        TestSupport.useUser(owner);
        Robolectric.buildActivity(HomeActivity.class).setup().get().onLoginIM();
        bindRequest(designer, owner);
        bindRequest(company, owner);

        // BindListActivity is started with the data extra "1", the value this test uses to show
        // bind requests.
        BindListActivity requests = Robolectric.buildActivity(BindListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindListActivity.class).putExtra("data", "1")).setup().get();
        ListView list = requests.findViewById(R.id.lv_message);
        TestSupport.await(() -> list.getAdapter().getCount() == 2);
        // Rows are found by the sender's nickname in tv_name1, not by position, so the order in
        // which the two requests arrive does not matter.
        TestSupport.row(list, R.id.tv_name1, designer.getNickname()).findViewById(R.id.tv_cancel).performClick();
        TestSupport.row(list, R.id.tv_name1, company.getNickname()).findViewById(R.id.tv_ok).performClick();
        // Refusing and accepting each remove their row, so an empty list shows that both answers
        // were handled.
        TestSupport.await(() -> list.getAdapter().getCount() == 0);

        LinkManActivity contacts = Robolectric.buildActivity(LinkManActivity.class).setup().get();
        RecyclerView rows = contacts.findViewById(R.id.rv_link_man);
        TestSupport.await(() -> rows.getAdapter().getItemCount() > 0);
        // The test first waits for any row, then asserts exactly one, which shows that the refused
        // designer did not become a contact.
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = TestSupport.row(rows, 0);
        assertEquals(company.getNickname(), ((TextView) row.findViewById(R.id.item_ll_link_man_tv_name)).getText().toString());
        assertEquals("（公司用户）", ((TextView) row.findViewById(R.id.item_ll_link_man_tv_position)).getText().toString());

        // AddManActivity may set its adapter only after loading, so the wait checks for null
        // before reading the count.
        RecyclerView offered = Robolectric.buildActivity(AddManActivity.class).setup().get().findViewById(R.id.rv_add_man);
        TestSupport.await(() -> offered.getAdapter() != null && offered.getAdapter().getItemCount() > 0);
        assertEquals(company.getNickname(), ((TextView) TestSupport.row(offered, 0).findViewById(R.id.item_add_man_name)).getText().toString());
    }

    /** A user whose type is not cached finds a designer by phone, and the designer's card shows. */
    @Test
    public void aUserWithNoTypeCachedFindsAContactToAdd() throws Exception {
        TestSupport.useServer();
        UserModel designer = TestSupport.logIn(3);
        TestSupport.useUser(TestSupport.logIn(1));
        // Putting null under key_type sets up the case this test covers: no user type in the
        // cache.
        CacheUtil.put("key_type", null);

        AddLinkManActivity add = Robolectric.buildActivity(AddLinkManActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddLinkManActivity.class).putExtra("data", "0")).setup().get();
        ((EditText) add.findViewById(R.id.et_phone)).setText(designer.getUsername());
        add.findViewById(R.id.btn_search).performClick();
        // The one-element array lets the lambda hand out the dialog's name view. The wait ends
        // only once the latest alert dialog exists and holds tv_name.
        TextView[] name = new TextView[1];
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && (name[0] = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_name)) != null);

        assertEquals(designer.getNickname(), name[0].getText().toString());
        BaseActivity.setNowType(1); // the owner's type again, as logIn left it for the tests after
    }

    /** The bind request that the server pushes from its system account "1" when a user asks to bind. */
    private static void bindRequest(UserModel from, UserModel to) throws Exception {
        YWCustomMessageBody body = new YWCustomMessageBody();
        // customize is a JSON string nested inside the body's JSON, and sender is in turn a string
        // inside customize. For a sender nicknamed A, the header summary reads "A请求绑定".
        String customize = new JSONObject().put("calltype", "bangding").put("receive_id", from.getUserid())
                .put("usertype", from.getType())
                .put("sender", new JSONObject().put("nickname", from.getNickname()).toString()).toString();
        body.setContent(new JSONObject().put("header", new JSONObject().put("summary", from.getNickname() + "请求绑定"))
                .put("customize", customize).toString());
        // The message is built as a custom message and sent with "1" as its sender, straight to
        // the receiver's user id.
        IMHub.sendAs("1", to.getUserid(), YWMessageChannel.createCustomMessage(body));
    }
}

/*
 * Follows a bind request from an instant message, to a notification, to the bind list, and also
 * checks that the bind list opens empty when no request has come. The first test registers two
 * users, makes the owner current, and starts HomeActivity before IMHub delivers a custom message
 * from account "1". The message JSON carries the call type, the receiver id and the sender's
 * nickname. The notification's content intent then builds the bind list, where accepting the row
 * should remove it and show a toast.
 */
package com.landelin.ygtool.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.IMHub;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.HomeActivity;
import com.landelin.ygtool.model.UserModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindListActivityTest {
    /**
     * A bind request from the system account "1" comes as a notification that opens the bind list;
     * accepting it there binds the sender on the server and takes the request off the list.
     */
    @Test
    public void aBindRequestIsAcceptedFromItsNotification() throws Exception {
        TestSupport.useServer();
        UserModel owner = TestSupport.register("13900000201");
        UserModel company = TestSupport.register("13900000202");
        TestSupport.useUser(owner);
        // HomeActivity is set up before the message is sent.
        Robolectric.buildActivity(HomeActivity.class).setup();

        YWCustomMessageBody body = new YWCustomMessageBody();
        // customize is itself a JSON string nested as a string value inside the body, and its
        // sender field is again a stringified JSON object; its nickname is the name expected on
        // the row.
        String customize = new JSONObject().put("calltype", "bangding").put("receive_id", company.getUserid())
                .put("sender", new JSONObject().put("nickname", "好家装修").toString()).toString();
        // The header's summary is the text expected in the row's content column.
        body.setContent(new JSONObject().put("header", new JSONObject().put("summary", "好家装修请求绑定"))
                .put("customize", customize).toString());
        // The message is delivered as if from account "1" to the owner's id.
        IMHub.sendAs("1", owner.getUserid(), YWMessageChannel.createCustomMessage(body));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The test waits for at least one notification to be posted, then reads the first.
        TestSupport.await(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("易工具", shadowOf(notification).getContentTitle().toString());

        // The notification's PendingIntent is unpacked to its saved Intent, which is used directly
        // to build the bind list.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        BindListActivity bindList = Robolectric.buildActivity(BindListActivity.class, open).setup().get();
        ListView list = bindList.findViewById(R.id.lv_message);
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("好家装修", ((TextView) row.findViewById(R.id.tv_name1)).getText().toString());
        assertEquals("好家装修请求绑定", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

        row.findViewById(R.id.tv_ok).performClick();
        // Accepting the request is expected to empty the list, so the test waits for zero rows
        // before checking the toast.
        TestSupport.await(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    /** Opened for the system account before it has sent anything, the bind list shows no requests. */
    @Test
    public void theBindListOpensEmptyBeforeAnyRequest() throws Exception {
        TestSupport.useServer();
        TestSupport.useUser(TestSupport.logIn(1));

        // The "data" extra "1" is the same account id that sends the request in the first test.
        BindListActivity bindList = Robolectric.buildActivity(BindListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindListActivity.class).putExtra("data", "1")).setup().get();

        // The count is read right after setup with no wait, so it must already be zero at that
        // point.
        assertEquals(0, ((ListView) bindList.findViewById(R.id.lv_message)).getAdapter().getCount());
    }
}

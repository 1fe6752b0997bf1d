/*
 * Simulates incoming video calls delivered as custom IM messages, each carrying a channel and call
 * type. The home screen is set up first, and the message then starts the ringing screen, which is
 * found through the application's started activities. Accepting opens the channel screen with the
 * channel id, whose local view and end button are checked. Declining only has to close the ringing
 * screen, and in that test no ringtone is set up beforehand.
 */
package com.landelin.ygtool.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.mobileim.IMHub;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.HomeActivity;
import com.landelin.ygtool.activity.person.CallInActivity;
import com.landelin.ygtool.model.UserModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {
    /** A ringtone the ringing screen can play, as a device has. */
    private static void haveRingtone() {
        // The ringtone is a media content URI. It is stored as the system ringtone setting, and it
        // also has to be known to the media player shadow.
        Uri ringtone = Uri.parse("content://media/internal/audio/media/1");
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.RINGTONE, ringtone.toString());
        // Robolectric's media player has no data for an unknown source. Registering a 1000 ms
        // duration with zero preparation delay lets the ringing screen load and play this one.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), ringtone),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** A video call, accepted on the ringing screen, joins its channel; ending the call leaves it and closes the screen. */
    @Test
    public void anAcceptedCallJoinsTheChannelAndEndingItLeaves() throws Exception {
        TestSupport.useServer();
        UserModel owner = TestSupport.register("13900000501");
        TestSupport.useUser(owner);
        // The home screen is set up before the call is sent, so the app is running when the
        // message arrives.
        Robolectric.buildActivity(HomeActivity.class).setup();
        haveRingtone();

        YWCustomMessageBody call = new YWCustomMessageBody();
        // The call is sent as a transparent custom message. Its JSON content carries channel
        // "20005" and call type "video", and the sender id is the same "20005".
        call.setTransparentFlag(1);
        call.setContent(new JSONObject().put("channel", "20005").put("calltype", "video").toString());
        IMHub.sendAs("20005", owner.getUserid(), YWMessageChannel.createCustomMessage(call));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The ringing screen is started from outside any activity, so its start is awaited on the
        // application's shadow.
        TestSupport.await(() -> app.peekNextStartedActivity() != null);
        ActivityController<CallInActivity> ringing = Robolectric.buildActivity(CallInActivity.class,
                app.getNextStartedActivity()).setup();

        ringing.get().findViewById(R.id.activity_call_in_recieve).performClick();
        Intent open = shadowOf(ringing.get()).getNextStartedActivity();
        // The ringing screen is driven through pause, stop and destroy, as happens on leaving it,
        // before the call screen is built.
        ringing.pause().stop().destroy();
        assertEquals("20005", open.getStringExtra("EXTRA_CHANNEL_ID"));
        ChannelActivity room = Robolectric.buildActivity(ChannelActivity.class, open).setup().get();
        FrameLayout localView = room.findViewById(R.id.user_local_view);
        // The local video view gets one child once the call screen has joined the channel.
        TestSupport.await(() -> localView.getChildCount() == 1);
        assertEquals(1, localView.getChildCount());
        // The button offering a switch to voice confirms that the call opened as video.
        assertEquals("切换至语音聊天", ((TextView) room.findViewById(R.id.tv_change_call_type)).getText().toString());

        room.findViewById(R.id.action_end_up_call).performClick();
        assertTrue(room.isFinishing());
    }

    /** On a phone with no ringtone set, the ringing screen still opens, and declining closes it. */
    @Test
    public void withoutARingtoneACallCanBeDeclined() throws Exception {
        TestSupport.useServer();
        // This user is logged in without `haveRingtone`, so the ringing screen opens with no
        // system ringtone set.
        UserModel owner = TestSupport.logIn(1);
        TestSupport.useUser(owner);
        Robolectric.buildActivity(HomeActivity.class).setup();

        YWCustomMessageBody call = new YWCustomMessageBody();
        call.setTransparentFlag(1);
        call.setContent(new JSONObject().put("channel", "20006").put("calltype", "video").toString());
        IMHub.sendAs("20006", owner.getUserid(), YWMessageChannel.createCustomMessage(call));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        TestSupport.await(() -> app.peekNextStartedActivity() != null);
        ActivityController<CallInActivity> ringing = Robolectric.buildActivity(CallInActivity.class,
                app.getNextStartedActivity()).setup();

        ringing.get().findViewById(R.id.activity_call_in_cancel).performClick();
        // Declining is checked before the lifecycle is driven down, since destroy comes after the
        // finish request.
        assertTrue(ringing.get().isFinishing());
        ringing.pause().stop().destroy();
    }
}

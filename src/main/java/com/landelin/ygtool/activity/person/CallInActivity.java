/*
 * Shows an incoming video call: it plays the device's default ringtone on a loop and lets the user
 * accept or decline. Both buttons send a transparent custom IM message to the user from the USERID
 * extra. The message is JSON whose "calltype" is "openvideo" or "closevideo", built from the
 * channel in the EXTRA_CHANNEL_ID extra. Accepting then opens ChannelActivity on that same
 * channel. Other code can close the screen by sending what == 1 to the static handler, which is
 * ignored when isTribe is set; onDestroy clears the handler and releases the player.
 */
package com.landelin.ygtool.activity.person;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.agora.ChannelActivity;
import com.landelin.ygtool.model.DynamicKey;
import com.landelin.ygtool.sdk.net.BaseModel;

import io.agora.rtc.IRtcEngineEventHandler;

import java.io.IOException;

public class CallInActivity extends BaseProtocolActivity implements View.OnClickListener {
    public static final String USERID = "user_id";
    private String userId;
    private DynamicKey dynamicKey;
    private ImageView ivRecieve;
    private ImageView ivCancel;
    YWConversation conversation;
    YWCustomMessageBody messageBody;
    YWMessage message;
    Intent intent;
    IRtcEngineEventHandler mIRtcEngineEventHandler;
    private MediaPlayer mMediaPlayer;

    public CallInActivity() {
        super(R.layout.activity_call_in);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // Target of both reply messages; it is null if the extra was not supplied.
        userId = getIntent().getStringExtra(USERID);
        dynamicKey = new DynamicKey();
        // Only the channel name is filled in, and it is sent as both "channel" and "callerid".
        dynamicKey.setChannelName(getIntent().getStringExtra("EXTRA_CHANNEL_ID"));
    }

    @Override
    public void findIds() {
        ivRecieve = (ImageView) findViewById(R.id.activity_call_in_recieve);
        ivCancel = (ImageView) findViewById(R.id.activity_call_in_cancel);
    }

    @Override
    public void initViews() {
        // Replaces the shared static handler; before this runs, or after onDestroy,
        // CallInActivity.handler is null for any sender.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        if (!isTribe) {
                            CallInActivity.this.finish();
                        }
                        break;
                }
            }
        };
        ivRecieve.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
        // MediaPlayer.create returns null when no player can be built, for example with no default
        // ringtone, and then the screen stays silent.
        mMediaPlayer = MediaPlayer.create(this, getSystemDefultRingtoneUri());
        if (mMediaPlayer != null) {
            // Looping keeps it ringing until onDestroy stops it.
            mMediaPlayer.setLooping(true);
            // Exceptions from prepare are only logged; start still runs afterwards.
            try {
                mMediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mMediaPlayer.start();
        }
    }

    /**
     * Returns the user's default ringtone URI, which can be null if none is set.
     */
    private Uri getSystemDefultRingtoneUri() {
        return RingtoneManager.getActualDefaultRingtoneUri(this,
                RingtoneManager.TYPE_RINGTONE);
    }


    @Override
    public void onTaskSuccess(BaseModel baseModel) {

    }

    /**
     * Static, so it is shared by every instance and the most recently initialised screen owns it.
     */
    public static Handler handler;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_call_in_recieve:
                // Tell the caller the call was accepted, then join the channel
                conversation = ApplicationEx.conversationCreater.createConversationIfNotExist(userId);
                messageBody = new YWCustomMessageBody();
                messageBody.setTransparentFlag(1);
                // With channel "abc" this yields
                // {"calltype":"openvideo","channel":"abc","callerid":"abc"}.
                String content = "{" +
                        "\"calltype\":\"" + "openvideo" + "\"," +
                        "\"channel\":\"" + dynamicKey.getChannelName() + "\"," +
                        "\"callerid\":\"" + dynamicKey.getChannelName() + "\"" +
                        "}";
                messageBody.setContent(content);
                // isTribe selects createTribeCustomMessage; otherwise a one-to-one custom message
                // is built.
                if (isTribe) {
                    message = YWMessageChannel.createTribeCustomMessage(messageBody);
                } else {
                    message = YWMessageChannel.createCustomMessage(messageBody);
                }
                // The callback is null, so send success or failure is not observed here.
                conversation.getMessageSender().sendMessage(message, 2 * 60, null);

                // The channel is passed on under the same extra name it arrived with.
                intent = new Intent(CallInActivity.this, ChannelActivity.class);
                intent.putExtra("EXTRA_CALLING_TYPE", 256);
                intent.putExtra("EXTRA_CHANNEL_ID", dynamicKey.getChannelName());
                startActivity(intent);
                // Finishing triggers onDestroy, which stops the ringtone.
                finish();
                break;
            case R.id.activity_call_in_cancel:
                // Tell the caller the call was declined
                conversation = ApplicationEx.conversationCreater.createConversationIfNotExist(userId);
                messageBody = new YWCustomMessageBody();
                messageBody.setTransparentFlag(1);
                // Same layout as the accept message, with "closevideo" as the calltype.
                String content2 = "{" +
                        "\"calltype\":\"" + "closevideo" + "\"," +
                        "\"channel\":\"" + dynamicKey.getChannelName() + "\"," +
                        "\"callerid\":\"" + dynamicKey.getChannelName() + "\"" +
                        "}";
                messageBody.setContent(content2);
                if (isTribe) {
                    message = YWMessageChannel.createTribeCustomMessage(messageBody);
                } else {
                    message = YWMessageChannel.createCustomMessage(messageBody);
                }
                conversation.getMessageSender().sendMessage(message, 2 * 60, null);
                // Declining closes the screen without joining the channel.
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field drops the reference to this activity's handler; stop comes
        // before release.
        handler = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}

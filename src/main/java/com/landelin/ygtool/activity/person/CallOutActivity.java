/*
 * Shows the waiting screen for an outgoing video call on the channel given in the EXTRA_CHANNEL_ID
 * extra. Other code closes it by sending what == 1 to the static handler, which is ignored when
 * isTribe is set. The cancel button sends a transparent "closevideo" JSON message to tagUserName
 * and then finishes.
 */
package com.landelin.ygtool.activity.person;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.model.DynamicKey;
import com.landelin.ygtool.sdk.net.BaseModel;

import io.agora.rtc.IRtcEngineEventHandler;

public class CallOutActivity extends BaseProtocolActivity implements View.OnClickListener {
    private DynamicKey dynamicKey;
    private String conversationId;
    private String userId;
    YWConversation conversation;
    YWCustomMessageBody messageBody;
    YWMessage message;
    IRtcEngineEventHandler mIRtcEngineEventHandler;
    TextView tv;
    ImageView iv;
    String[] text = {"", ".", "..", "..."};
    int i = 0;

    public CallOutActivity() {
        super(R.layout.activity_call_out);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        dynamicKey = new DynamicKey();
        // Only the channel name is set on the key; it is sent as both "channel" and "callerid".
        dynamicKey.setChannelName(getIntent().getStringExtra("EXTRA_CHANNEL_ID"));
    }

    @Override
    public void findIds() {
        iv = (ImageView) findViewById(R.id.activity_call_out_cancel);
        tv = (TextView) findViewById(R.id.activity_call_out_text);
    }

    @Override
    public void initViews() {
        // Assigns the shared static handler; it is null before initViews and after onDestroy.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        if (!isTribe) {
                            CallOutActivity.this.finish();
                        }
                        break;
                }
            }
        };
        iv.setOnClickListener(this);
    }

    /**
     * This is a separate static field from CallInActivity.handler, so each screen is closed
     * through its own class.
     */
    public static Handler handler;

    @Override
    public void onTaskSuccess(BaseModel baseModel) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_call_out_cancel:
                // Tell the callee the call was cancelled
                conversation = ApplicationEx.conversationCreater.createConversationIfNotExist(tagUserName);
                messageBody = new YWCustomMessageBody();
                messageBody.setTransparentFlag(1);
                messageBody.setContent(dynamicKey.getDynamicKey() + "," + dynamicKey.getVendorKey() + "," + dynamicKey.getChannelName());
                // With channel "abc" the content becomes
                // {"calltype":"closevideo","channel":"abc","callerid":"abc"}.
                String content = "{" +
                        "\"calltype\":\"" + "closevideo" + "\"," +
                        "\"channel\":\"" + dynamicKey.getChannelName() + "\"," +
                        "\"callerid\":\"" + dynamicKey.getChannelName() + "\"" +
                        "}";
                messageBody.setContent(content);
                // isTribe selects a tribe custom message instead of a one-to-one one.
                if (isTribe) {
                    message = YWMessageChannel.createTribeCustomMessage(messageBody);
                } else {
                    message = YWMessageChannel.createCustomMessage(messageBody);
                }
                // With a null callback, a failed send is not noticed before finish.
                conversation.getMessageSender().sendMessage(message, 2 * 60, null);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the static reference so later senders see null.
        handler = null;
    }
}

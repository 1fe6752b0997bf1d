/*
 * Base for activities that take part in an Agora call: AgoraEventHandler passes engine callbacks
 * to these hooks. Each hook does nothing here, so a subclass overrides only the ones it needs.
 * onError2 receives the engine's onError. The title resource id goes straight to
 * BaseProtocolActivity.
 */
package com.landelin.ygtool.agora;

import android.view.View;

import com.landelin.ygtool.activity.BaseProtocolActivity;

import io.agora.rtc.IRtcEngineEventHandler;

public abstract class AgoraBaseActivity extends BaseProtocolActivity {

    public AgoraBaseActivity(int titleResid) {
        super(titleResid);
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed){

    }

    public void onUserJoined(int uid, int elapsed){

    }

    public void onUserMuteVideo(final int uid, final boolean muted) {

    }

    /**
     * Receives only the uid, because AgoraEventHandler drops the engine's offline reason.
     */
    public void onUserOffline(int uid){

    }

    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats){

    }

    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats){

    }

    public void onError2(int err){

    }

    public void onUserInteraction(View v){
    }
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onUserInteraction(v);
        }
    };

}

// Stand-in for the Agora video-call engine and camera, which no registry serves: no media flows and no other user ever joins, but joining and leaving a channel report back to the handler as the real service would (onJoinChannelSuccess, onLeaveChannel), so the call screens open and close.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

public class RtcEngine {

    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private long joinedAt;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    /** A plain surface; nothing is ever drawn on it. */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /** Joins at once and tells the handler so; a uid of 0 is answered with 1. */
    public int joinChannel(String key, String channelName, String optionalInfo, int optionalUid) {
        channel = channelName;
        uid = optionalUid == 0 ? 1 : optionalUid;
        joinedAt = System.currentTimeMillis();
        if (handler != null) {
            handler.onJoinChannelSuccess(channelName, uid, 0);
        }
        return 0;
    }

    /** Leaves the channel and tells the handler, whether or not a join came first. */
    public int leaveChannel() {
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        if (channel != null) {
            stats.totalDuration = (int) ((System.currentTimeMillis() - joinedAt) / 1000);
        }
        channel = null;
        if (handler != null) {
            handler.onLeaveChannel(stats);
        }
        return 0;
    }

    public int renewDynamicKey(String key) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }
}

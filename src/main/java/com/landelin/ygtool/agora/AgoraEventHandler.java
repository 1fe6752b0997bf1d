/*
 * Connects the Agora engine to one AgoraBaseActivity. Each overridden engine callback looks up the
 * registered activity and, if one is set, calls the matching hook with the same arguments. Until
 * setActivity is called, or after it is given null, every callback is ignored. Only one activity
 * is held at a time, so registering a new one replaces the previous one.
 */
package com.landelin.ygtool.agora;

import io.agora.rtc.IRtcEngineEventHandler;

public class AgoraEventHandler extends IRtcEngineEventHandler {
    private AgoraBaseActivity activity;

    @Override
    public void onFirstRemoteVideoDecoded(final int uid, final int width, final int height, final int elapsed) {
        // Copies the field into a local so the null check and the call use the same reference,
        // even if setActivity runs in between.
        AgoraBaseActivity activity = getActivity();
        if (activity != null) activity.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
    }

    @Override
    public void onUserJoined(final int uid, final int elapsed) {
        AgoraBaseActivity activity = getActivity();
        if (activity != null) activity.onUserJoined(uid, elapsed);
    }

    @Override
    public void onUserOffline(final int uid, final int reason) {
        AgoraBaseActivity activity = getActivity();
        if (activity != null) activity.onUserOffline(uid);
    }

    @Override
    public void onUserMuteVideo(final int uid, final boolean muted) {
        AgoraBaseActivity activity = getActivity();
        if (activity != null) activity.onUserMuteVideo(uid, muted);
    }

    @Override
    public void onRtcStats(final RtcStats stats) {
        AgoraBaseActivity activity = getActivity();
        if (activity != null) activity.onRtcStats(stats);
    }

    @Override
    public void onLeaveChannel(final RtcStats stats) {
        AgoraBaseActivity activity = getActivity();
        if (activity != null) activity.onLeaveChannel(stats);
    }

    /**
     * Routed to the activity's onError2 hook, which is the name that hook has there.
     */
    @Override
    public void onError(final int err) {
        AgoraBaseActivity activity = getActivity();
        if (activity != null) activity.onError2(err);
    }

    public void setActivity(AgoraBaseActivity activity) {
        this.activity = activity;
    }

    public AgoraBaseActivity getActivity() {
        return activity;
    }
}

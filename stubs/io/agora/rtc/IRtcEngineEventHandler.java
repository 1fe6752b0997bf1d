// Stand-in for the Agora video-call event callbacks, which no registry serves: every event is empty, so the app overrides only what it needs.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** Call statistics: only the time spent in the channel, in seconds. */
    public static class RtcStats {
        public int totalDuration;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onError(int err) {
    }
}

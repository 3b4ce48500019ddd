// Stand-in for Agora's IRtcEngineEventHandler: the engine's callbacks, empty unless the app overrides them.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** Statistics of the call that was left. */
    public static class RtcStats {
        /** Seconds spent in the channel. */
        public int totalDuration;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }
}

// Stand-in for Agora's RtcEngine (its native engine can't load on the JVM): no media flows; join and leave report back on the main looper,
// and so do the other party's (otherParty: their phone can't be had here).
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import java.util.Random;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class RtcEngine {

    private static RtcEngine engine;

    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final long createdAt = SystemClock.elapsedRealtime();
    private String channel;
    private long joinedAt;
    private int remoteUid;   // the other party, while in the channel

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /** One engine at a time, as in the library; destroy() releases it. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("appId is empty");
        }
        if (engine == null) {
            engine = new RtcEngine(handler);
        }
        return engine;
    }

    public static synchronized void destroy() {
        engine = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int enableVideo() {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int renewToken(String token) {
        return 0;
    }

    /** A uid of 0 lets the engine pick one. Reports onJoinChannelSuccess. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        final int uid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        channel = channelName;
        joinedAt = SystemClock.elapsedRealtime();
        final int elapsed = (int) (joinedAt - createdAt);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onJoinChannelSuccess(channelName, uid, elapsed);
            }
        });
        return 0;
    }

    /** Reports onLeaveChannel with the time spent in the channel, when one was joined. */
    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        channel = null;
        remoteUid = 0;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onLeaveChannel(stats);
            }
        });
        return 0;
    }

    /**
     * The other party's phone: it joins this phone's channel, and its first video frame arrives, or it
     * leaves the channel. False when this phone is in no channel, or the other party is already in it
     * (to join) or not in it (to leave).
     */
    public static synchronized boolean otherParty(final boolean joins) {
        final RtcEngine e = engine;
        if (e == null || e.channel == null || joins == (e.remoteUid != 0)) {
            return false;
        }
        final int uid = joins ? 1 + new Random().nextInt(Integer.MAX_VALUE - 1) : e.remoteUid;
        e.remoteUid = joins ? uid : 0;
        final int elapsed = (int) (SystemClock.elapsedRealtime() - e.joinedAt);
        e.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (joins) {
                    e.handler.onFirstRemoteVideoDecoded(uid, 640, 360, elapsed);
                } else {
                    e.handler.onUserOffline(uid, 0);   // 0: the user quit
                }
            }
        });
        return true;
    }
}

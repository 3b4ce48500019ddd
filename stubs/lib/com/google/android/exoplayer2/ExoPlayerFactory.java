// Stand-in for ExoPlayer's old ExoPlayerFactory (gone from 2.14.2): builds the player with 2.14.2's SimpleExoPlayer.Builder.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /** 2.14.2 takes DRM on the media source, not the player; the app passes null here. */
    public static SimpleExoPlayer newSimpleInstance(Context context, RenderersFactory renderersFactory,
                                                    TrackSelector trackSelector, LoadControl loadControl,
                                                    DrmSessionManager drmSessionManager,
                                                    BandwidthMeter bandwidthMeter) {
        return new SimpleExoPlayer.Builder(context, renderersFactory)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .setBandwidthMeter(bandwidthMeter)
                .build();
    }
}

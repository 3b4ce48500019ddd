// Stand-in for ExoPlayer's old static TrackSelectionView.getDialog (gone from 2.14.2): builds the same dialog around 2.14.2's TrackSelectionView.
package com.google.android.exoplayer2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Pair;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.util.ArrayList;
import java.util.List;

public final class TrackSelectionDialogs {

    private TrackSelectionDialogs() {
    }

    /** A dialog listing the renderer's tracks; OK applies the choice to the track selector. */
    public static Pair<AlertDialog, TrackSelectionView> getDialog(Activity activity, CharSequence title,
                                                                  DefaultTrackSelector trackSelector, int rendererIndex) {
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        TrackGroupArray groups = info.getTrackGroups(rendererIndex);
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        List<DefaultTrackSelector.SelectionOverride> overrides = new ArrayList<>();
        DefaultTrackSelector.SelectionOverride current = parameters.getSelectionOverride(rendererIndex, groups);
        if (current != null) {
            overrides.add(current);
        }
        TrackSelectionView view = new TrackSelectionView(activity);
        view.init(info, rendererIndex, parameters.getRendererDisabled(rendererIndex), overrides, null, null);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    DefaultTrackSelector.ParametersBuilder builder = trackSelector.buildUponParameters()
                            .setRendererDisabled(rendererIndex, view.getIsDisabled())
                            .clearSelectionOverrides(rendererIndex);
                    if (!view.getOverrides().isEmpty()) {
                        builder.setSelectionOverride(rendererIndex, groups, view.getOverrides().get(0));
                    }
                    trackSelector.setParameters(builder);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        return Pair.create(dialog, view);
    }
}

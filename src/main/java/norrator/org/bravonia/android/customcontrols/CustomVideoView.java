/*
 * Wraps a MyVideoView that fills this layout, starts playback by itself once a source is prepared,
 * and tracks how far the viewer has got. startTime is read when the player reports ready, so it
 * must be set before or with the source. maxViewedTime grows only when getMaxViewedTime runs
 * (directly, or from seekTo or pauseTrack) or on completion, and seekTo uses it to cap forward
 * jumps.
 */
package norrator.org.bravonia.android.customcontrols;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A video player view: plays a link or a file from a start time, keeps the furthest point watched
 * and, when forward seeking is off, does not seek past it. Taps, completion, errors and size
 * changes go to one Callback.
 */
public class CustomVideoView extends FrameLayout {

    public interface Callback {
        void onItemClick();

        void onBackPressed();

        void onCompletion();

        void onError();

        void onSizeChanged(int width, int height);
    }

    private final MyVideoView videoView;
    private Callback callback;
    private boolean canSeekForward = true;
    private int startTime;
    private int maxViewedTime;

    public CustomVideoView(Context context) {
        this(context, null);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new MyVideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(mp -> {
            // Seeks to startTime on every prepare, so a new source reuses the last startTime
            // unless one is passed in; setVideoURI(Uri) keeps the previous value.
            videoView.seekTo(startTime);
            videoView.start();
        });
        videoView.setOnCompletionListener(mp -> {
            // A finished video counts as fully viewed, so later seeks may go anywhere even with
            // forward seeking off.
            maxViewedTime = Math.max(maxViewedTime, videoView.getDuration());
            if (callback != null) {
                callback.onCompletion();
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            if (callback != null) {
                callback.onError();
            }
            // Returns true to report the error to the player as handled.
            return true;
        });
        setOnClickListener(v -> {
            if (callback != null) {
                callback.onItemClick();
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setLink(String link) {
        setLink(link, 0);
    }

    public void setLink(String link, int startTime) {
        this.startTime = startTime;
        videoView.setVideoURI(Uri.parse(link));
    }

    public void setVideoPath(String path, int startTime) {
        this.startTime = startTime;
        videoView.setVideoPath(path);
    }

    public void setVideoURI(Uri uri) {
        videoView.setVideoURI(uri);
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void canSeekVideoForward(boolean canSeekForward) {
        this.canSeekForward = canSeekForward;
    }

    public void seekTo(int position, boolean play) {
        // Backward seeks pass through and forward ones are capped. With 30000 viewed and forward
        // seeking off, 45000 becomes 30000 while 10000 stays 10000.
        int to = canSeekForward ? position : Math.min(position, getMaxViewedTime());
        videoView.seekTo(to);
        if (play) {
            videoView.start();
        }
    }

    public int getMaxViewedTime() {
        // Folds the current position in before returning, so every call also advances the record.
        maxViewedTime = Math.max(maxViewedTime, videoView.getCurrentPosition());
        return maxViewedTime;
    }

    public int getTotalDuration() {
        return videoView.getDuration();
    }

    public int getCurrentDuration() {
        return videoView.getCurrentPosition();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public MyVideoView getVideoView() {
        return videoView;
    }

    public void pauseTrack() {
        // Records the position before pausing so the point reached is not lost.
        getMaxViewedTime();
        videoView.pause();
    }

    public void startPlaying() {
        videoView.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (callback != null) {
            callback.onSizeChanged(w, h);
        }
    }
}

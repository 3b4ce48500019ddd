/*
 * Passes playback events from a VideoView to one optional Callback, alongside the listeners set
 * through the usual setters. start and pause call the callback after the superclass call.
 * Completion, error and info listeners are wrapped, so the given listener runs first and the
 * callback second. The wrappers read the callback field when each event fires, so it can be set
 * before or after the listeners.
 */
package norrator.org.bravonia.android.customcontrols;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.VideoView;

public class MyVideoView extends VideoView {
    private static final String TAG = "MyVideoView";
    /**
     * Optional; every forwarding point checks it for null before use.
     */
    Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void start() {
        super.start();
        // Runs after super.start(), so it reports that playback was requested, not that frames are
        // on screen.
        if (callback != null)
            callback.onStart();
    }

    @Override
    public void pause() {
        super.pause();
        if (callback != null)
            callback.onPause();
    }


    @Override
    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener listener) {
        // The given listener is called without a null check, so it must be non-null.
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(mp);
                if (callback != null)
                    callback.onComplete();
            }
        });
    }

    @Override
    public void setOnErrorListener(final MediaPlayer.OnErrorListener listener) {
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                boolean handled = listener.onError(mp, what, extra);
                if (callback != null)
                    callback.onError();
                // The listener's result is returned. VideoView goes on with its own error
                // handling only when the listener returns false.
                return handled;
            }
        });
    }

    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(listener);
    }

    @Override
    public void setOnInfoListener(final MediaPlayer.OnInfoListener listener) {
        super.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                Log.d("VideoPlayer", "onInfo: called");
                listener.onInfo(mp, what, extra);
                Log.d(TAG, "onInfo() called with: mp = [" + mp + "], what = [" + what + "], extra = [" + extra + "]");
                // The listener's own return value is dropped, and the event is always reported as
                // handled.
                if (callback == null)
                    return true;
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        callback.onBufferingStart();
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        callback.onBufferingEnd();
                        break;
                    // Rendering start is reported as buffering end too, so onBufferingEnd can
                    // arrive without a preceding onBufferingStart.
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        callback.onBufferingEnd();
                        break;
                }
                return true;
            }
        });
    }


    public interface Callback {
        void onStart();

        void onPause();

        void onComplete();

        void onError();

        void onBufferingEnd();

        void onBufferingStart();
    }
}

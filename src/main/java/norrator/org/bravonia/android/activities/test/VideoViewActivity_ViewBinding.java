package norrator.org.bravonia.android.activities.test;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.customcontrols.CustomVideoView;

/**
 * Binds myVideoView to R.id.videoView. findRequiredViewAsType throws if that view is missing or is
 * not a CustomVideoView.
 */
public class VideoViewActivity_ViewBinding implements Unbinder {
  private VideoViewActivity target;

  @UiThread
  public VideoViewActivity_ViewBinding(VideoViewActivity target) {
    // Searches the whole window decor view, so this only works after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoViewActivity_ViewBinding(VideoViewActivity target, View source) {
    this.target = target;

    target.myVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'myVideoView'", CustomVideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoViewActivity target = this.target;
    // unbind may run once. A second call throws, and clearing both references releases the
    // activity and its view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myVideoView = null;
  }
}

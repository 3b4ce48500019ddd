package norrator.org.bravonia.android.activities.todaysclass;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

/**
 * Binds recyclerView to R.id.recycler. findRequiredViewAsType throws if that view is missing or is
 * not a RecyclerView.
 */
public class ContinueWatchActivity_ViewBinding implements Unbinder {
  private ContinueWatchActivity target;

  @UiThread
  public ContinueWatchActivity_ViewBinding(ContinueWatchActivity target) {
    // Searches the whole window decor view, so this only works after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContinueWatchActivity_ViewBinding(ContinueWatchActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContinueWatchActivity target = this.target;
    // unbind may run once. A second call throws, and clearing both references releases the
    // activity and its list view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}

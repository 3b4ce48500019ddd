/*
 * Connects clicks on the btnUpdate view to AppUpdate.updateApp and removes that listener on
 * unbind.
 */
package norrator.org.bravonia.android.activities.appupdate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class AppUpdate_ViewBinding implements Unbinder {
  private AppUpdate target;

  /**
   * Kept so unbind can reach the same view and detach its listener.
   */
  private View view7f0900c5;

  public AppUpdate_ViewBinding(AppUpdate target) {
    this(target, target.getWindow().getDecorView());
  }

  public AppUpdate_ViewBinding(final AppUpdate target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnUpdate, "method 'updateApp'");
    view7f0900c5 = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so one tap triggers updateApp only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateApp();
      }
    });
  }

  @Override
  public void unbind() {
    AppUpdate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener releases the anonymous listener, which holds a reference to target.
    view7f0900c5.setOnClickListener(null);
    view7f0900c5 = null;
  }
}

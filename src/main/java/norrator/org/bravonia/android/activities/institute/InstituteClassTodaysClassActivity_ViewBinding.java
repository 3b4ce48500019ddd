/*
 * Attaches InstituteClassTodaysClassActivity's view fields to the views of a layout and detaches
 * them again. The one-argument constructor searches the window's decor view; the two-argument one
 * looks up each id under source. Each lookup is required, so a missing view or one of the wrong
 * type fails, naming the field in the message. unbind clears the same eight fields set by the
 * constructor.
 */
package norrator.org.bravonia.android.activities.institute;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class InstituteClassTodaysClassActivity_ViewBinding implements Unbinder {
  private InstituteClassTodaysClassActivity target;

  public InstituteClassTodaysClassActivity_ViewBinding(
      InstituteClassTodaysClassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InstituteClassTodaysClassActivity_ViewBinding(
      InstituteClassTodaysClassActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.releasedSessionCircle = Utils.findRequiredView(source, R.id.released_session_circle, "field 'releasedSessionCircle'");
    target.attendedSessionCircle = Utils.findRequiredView(source, R.id.attended_session_circle, "field 'attendedSessionCircle'");
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScroll, "field 'nestedScrollView'", NestedScrollView.class);
    target.bottom_bar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottom_bar'", LinearLayout.class);
    target.invisibleLayout = Utils.findRequiredViewAsType(source, R.id.invisibleLayout, "field 'invisibleLayout'", LinearLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageView.class);
    target.tvBatchTitle = Utils.findRequiredViewAsType(source, R.id.tvBatch, "field 'tvBatchTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    InstituteClassTodaysClassActivity target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.releasedSessionCircle = null;
    target.attendedSessionCircle = null;
    target.nestedScrollView = null;
    target.bottom_bar = null;
    target.invisibleLayout = null;
    target.banner = null;
    target.tvBatchTitle = null;
  }
}

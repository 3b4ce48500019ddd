/*
 * Fills a TeacherEarningsAdapter.ItemViewHolder's heading, subheading and amount views from its
 * row view. unbind nulls them and throws if it is called a second time.
 */
package norrator.org.bravonia.android.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class TeacherEarningsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private TeacherEarningsAdapter.ItemViewHolder target;

  public TeacherEarningsAdapter$ItemViewHolder_ViewBinding(TeacherEarningsAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required. A row layout missing one of these ids, or using a view that is not
    // a TextView, fails when the holder is created.
    target.tvHeading = Utils.findRequiredViewAsType(source, R.id.tvHeading, "field 'tvHeading'", TextView.class);
    target.tvSubHeading = Utils.findRequiredViewAsType(source, R.id.tvSubHeading, "field 'tvSubHeading'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    TeacherEarningsAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeading = null;
    target.tvSubHeading = null;
    target.tvAmount = null;
  }
}

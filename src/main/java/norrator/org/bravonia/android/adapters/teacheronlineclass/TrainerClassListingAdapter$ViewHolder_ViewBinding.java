/*
 * Attaches the three fields of TrainerClassListingAdapter.ViewHolder to their views in a row, and
 * clears them on unbind. unbind can be called only once.
 */
package norrator.org.bravonia.android.adapters.teacheronlineclass;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class TrainerClassListingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TrainerClassListingAdapter.ViewHolder target;

  public TrainerClassListingAdapter$ViewHolder_ViewBinding(
      TrainerClassListingAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tvClassName, "field 'tvClassName'", TextView.class);
    target.tvStudentCount = Utils.findRequiredViewAsType(source, R.id.tvStudentCount, "field 'tvStudentCount'", TextView.class);
    // The itemHolder view in the layout must be a LinearLayout, or this lookup throws.
    target.itemHolder = Utils.findRequiredViewAsType(source, R.id.itemHolder, "field 'itemHolder'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TrainerClassListingAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the null check above.
    this.target = null;

    target.tvClassName = null;
    target.tvStudentCount = null;
    target.itemHolder = null;
  }
}

/*
 * ButterKnife binding for TraineeProgramSelectionDetailsActivity2: the constructor finds five
 * views by id in the given root, or the window's decor view, and assigns them to the activity's
 * fields, and unbind sets them back to null. Each lookup is "required", so a view that is missing
 * or of the wrong type makes binding throw rather than leave a null field.
 */
package norrator.org.bravonia.android.activities.trainee;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class TraineeProgramSelectionDetailsActivity2_ViewBinding implements Unbinder {
  private TraineeProgramSelectionDetailsActivity2 target;

  public TraineeProgramSelectionDetailsActivity2_ViewBinding(TraineeProgramSelectionDetailsActivity2 target) {
    // Uses the whole window as the root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public TraineeProgramSelectionDetailsActivity2_ViewBinding(TraineeProgramSelectionDetailsActivity2 target,
      View source) {
    this.target = target;

    target.tvProgramName = Utils.findRequiredViewAsType(source, R.id.tvProgramName, "field 'tvProgramName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.rb = Utils.findRequiredViewAsType(source, R.id.rb, "field 'rb'", RatingBar.class);
    target.tvTeachBy = Utils.findRequiredViewAsType(source, R.id.tvTeachBy, "field 'tvTeachBy'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TraineeProgramSelectionDetailsActivity2 target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProgramName = null;
    target.tvPrice = null;
    target.rb = null;
    target.tvTeachBy = null;
    target.recyclerView = null;
  }
}

/*
 * ButterKnife binding for ParentChildListingActivity: it fills recyclerView, tvBatchTitle and
 * ibEdit from the window's decor view, and unbind sets them back to null.
 */
package norrator.org.bravonia.android.activities.parentchildlisting;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class ParentChildListingActivity_ViewBinding implements Unbinder {
  private ParentChildListingActivity target;

  public ParentChildListingActivity_ViewBinding(ParentChildListingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ParentChildListingActivity_ViewBinding(ParentChildListingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not the expected type; the message
    // names the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.tvBatchTitle = Utils.findRequiredViewAsType(source, R.id.tvBatch, "field 'tvBatchTitle'", TextView.class);
    target.ibEdit = Utils.findRequiredViewAsType(source, R.id.ibEdit, "field 'ibEdit'", ImageButton.class);
  }

  @Override
  public void unbind() {
    ParentChildListingActivity target = this.target;
    // Unbinding twice throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null until it is bound again.
    target.recyclerView = null;
    target.tvBatchTitle = null;
    target.ibEdit = null;
  }
}

/*
 * Binds the six views of a TimingSlotAdapter.BaseViewHolder row by id in the constructor and
 * clears them in unbind. Unbind may run only once.
 */
package norrator.org.bravonia.android.adapters.timeslot;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class TimingSlotAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  private TimingSlotAdapter.BaseViewHolder target;

  public TimingSlotAdapter$BaseViewHolder_ViewBinding(TimingSlotAdapter.BaseViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing from source or the view
    // has another type, so a layout change breaks when the row is created rather than when the
    // view is first used.
    target.tvAmPmFrom = Utils.findRequiredViewAsType(source, R.id.tvAmPmFrom, "field 'tvAmPmFrom'", TextView.class);
    target.tvAmPmTo = Utils.findRequiredViewAsType(source, R.id.tvAmPmTo, "field 'tvAmPmTo'", TextView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tvFrom, "field 'tvFrom'", TextView.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.tvTo, "field 'tvTo'", TextView.class);
    target.ibEdit = Utils.findRequiredViewAsType(source, R.id.ibEdit, "field 'ibEdit'", ImageView.class);
    target.ibDelete = Utils.findRequiredViewAsType(source, R.id.ibDelete, "field 'ibDelete'", ImageButton.class);
  }

  @Override
  public void unbind() {
    TimingSlotAdapter.BaseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released, so a repeated unbind throws the
    // exception above instead of nulling the fields twice.
    this.target = null;

    target.tvAmPmFrom = null;
    target.tvAmPmTo = null;
    target.tvFrom = null;
    target.tvTo = null;
    target.ibEdit = null;
    target.ibDelete = null;
  }
}

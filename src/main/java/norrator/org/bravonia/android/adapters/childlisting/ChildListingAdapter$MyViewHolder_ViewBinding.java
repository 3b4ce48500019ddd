/*
 * Finds the child photo, name, phone number and menu icon in a child-list row and stores them on
 * the holder, then nulls those fields in unbind. Unbind may run once per instance; the target
 * reference is cleared first, so a second call throws.
 */
package norrator.org.bravonia.android.adapters.childlisting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class ChildListingAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ChildListingAdapter.MyViewHolder target;

  public ChildListingAdapter$MyViewHolder_ViewBinding(ChildListingAdapter.MyViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type throws here with the quoted field name, so the row
    // layout must provide all four ids.
    target.ivChild = Utils.findRequiredViewAsType(source, R.id.ivChild, "field 'ivChild'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'", TextView.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.ivMenu, "field 'ivMenu'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChildListingAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivChild = null;
    target.tvName = null;
    target.tvPhoneNumber = null;
    target.ivMenu = null;
  }
}

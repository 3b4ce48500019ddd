/*
 * Wires a ProductListAdapter row holder's tvCategory field to the TextView with that id in the row
 * view, and clears it on unbind. The constructor does the lookup, and a second unbind throws
 * because the target is already null.
 */
package norrator.org.bravonia.android.adapters.trainer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class ProductListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductListAdapter.ViewHolder target;

  public ProductListAdapter$ViewHolder_ViewBinding(ProductListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws with a message naming the field if the id is absent or the view is not a
    // TextView.
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCategory = null;
  }
}

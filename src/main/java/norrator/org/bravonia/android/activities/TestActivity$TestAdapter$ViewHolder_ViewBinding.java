/*
 * Finds the required tvCategory TextView inside an item view and stores it in the ViewHolder's
 * field; unbind clears that field again and can succeed only once per binding.
 */
package norrator.org.bravonia.android.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class TestActivity$TestAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TestActivity.TestAdapter.ViewHolder target;

  public TestActivity$TestAdapter$ViewHolder_ViewBinding(TestActivity.TestAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // ButterKnife's lookup fails at bind time if the item layout lacks this id or the view is not
    // a TextView.
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
  }

  @Override
  public void unbind() {
    TestActivity.TestAdapter.ViewHolder target = this.target;
    // The first unbind sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCategory = null;
  }
}

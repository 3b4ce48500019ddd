/*
 * Binds InstituteRegistrationActivity's three EditText fields and its Add button to views in the
 * layout, then releases them. The constructor finds each view by id under the root, requiring it
 * to exist and have the named type, and wires btnAdd to onAddClick through a debouncing listener
 * that drops rapid repeat taps. unbind clears those fields and the listener and works only once
 * per binding.
 */
package norrator.org.bravonia.android.activities.registration;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class InstituteRegistrationActivity_ViewBinding implements Unbinder {
  private InstituteRegistrationActivity target;

  private View view7f090081;

  public InstituteRegistrationActivity_ViewBinding(InstituteRegistrationActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public InstituteRegistrationActivity_ViewBinding(final InstituteRegistrationActivity target,
      View source) {
    this.target = target;

    View view;
    target.etInstituteName = Utils.findRequiredViewAsType(source, R.id.etInstituteName, "field 'etInstituteName'", EditText.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", EditText.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnAdd, "method 'onAddClick'");
    view7f090081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
  }

  @Override
  public void unbind() {
    InstituteRegistrationActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInstituteName = null;
    target.tvLocation = null;
    target.tvState = null;

    view7f090081.setOnClickListener(null);
    view7f090081 = null;
  }
}

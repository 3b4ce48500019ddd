/*
 * Binds StudentRegistrationActivity's six view fields and its submit button to views in the
 * layout, then releases them. The constructor finds each view by id under the root, requiring it
 * to exist and have the stated type (TextView, RelativeLayout or EditText), and fails otherwise.
 * btnSubmit is wired to onSubmit through a debouncing listener that drops rapid repeat taps.
 * unbind nulls the same fields and removes the listener, and it can succeed only once per binding.
 */
package norrator.org.bravonia.android.activities.registration;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class StudentRegistrationActivity_ViewBinding implements Unbinder {
  private StudentRegistrationActivity target;

  private View view7f0900bf;

  public StudentRegistrationActivity_ViewBinding(StudentRegistrationActivity target) {
    // Uses the window's decor view as the root, so ids resolve anywhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public StudentRegistrationActivity_ViewBinding(final StudentRegistrationActivity target, View
      source) {
    this.target = target;

    View view;
    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tvLanguage, "field 'tvLanguage'", TextView.class);
    target.btnTeachingLanguage = Utils.findRequiredViewAsType(source, R.id.btnTeachingLanguage, "field 'btnTeachingLanguage'", RelativeLayout.class);
    target.etAadharNumber = Utils.findRequiredViewAsType(source, R.id.etAadharNumber, "field 'etAadharNumber'", EditText.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", EditText.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", EditText.class);
    target.btnSelectLocation = Utils.findRequiredViewAsType(source, R.id.btnSelectLocation, "field 'btnSelectLocation'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onSubmit'");
    view7f0900bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    StudentRegistrationActivity target = this.target;
    // Guards against a second unbind, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLanguage = null;
    target.btnTeachingLanguage = null;
    target.etAadharNumber = null;
    target.tvLocation = null;
    target.tvState = null;
    target.btnSelectLocation = null;

    // Removing the listener stops a late tap from calling onSubmit on an activity whose fields are
    // now null.
    view7f0900bf.setOnClickListener(null);
    view7f0900bf = null;
  }
}

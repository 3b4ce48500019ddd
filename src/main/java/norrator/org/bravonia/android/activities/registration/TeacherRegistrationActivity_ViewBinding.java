/*
 * Connects a TeacherRegistrationActivity to its views: the constructor finds five required views
 * by id inside the source view and assigns them to the activity's fields. It then attaches click
 * listeners so that the language button calls onSelectLanguage and the done button calls onSubmit.
 * unbind undoes all of this and can run only once per binding.
 */
package norrator.org.bravonia.android.activities.registration;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class TeacherRegistrationActivity_ViewBinding implements Unbinder {
  private TeacherRegistrationActivity target;

  /**
   * Language button, kept so that unbind can detach its listener.
   */
  private View view2131689639;

  /**
   * Done button, kept for the same reason.
   */
  private View view2131689634;

  public TeacherRegistrationActivity_ViewBinding(TeacherRegistrationActivity target) {
    // Searches the whole window, so the activity's layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public TeacherRegistrationActivity_ViewBinding(final TeacherRegistrationActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, and the quoted text
    // names the member in that error.
    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tvLanguage, "field 'tvLanguage'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", EditText.class);
    target.etAadharNumber  = Utils.findRequiredViewAsType(source, R.id.etAadharNumber,"field 'etAadharNumber'", EditText.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    target.tvState1 = Utils.findRequiredViewAsType(source, R.id.tvState1, "field 'tvState1'", EditText.class);

    view = Utils.findRequiredView(source, R.id.btnTeachingLanguage, "method 'onSelectLanguage'");
    view2131689639 = view;
    // The debouncing listener drops a click that comes too soon after one it has already accepted.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectLanguage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDone, "method 'onSubmit'");
    view2131689634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    TeacherRegistrationActivity target = this.target;
    // target is set to null just below, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLanguage = null;
    target.tvLocation = null;
    target.etAadharNumber =null;
    target.tvState = null;
    target.tvState1 = null;

    view2131689639.setOnClickListener(null);
    view2131689639 = null;
    view2131689634.setOnClickListener(null);
    view2131689634 = null;
  }
}

/*
 * Binds the category form's etName field and routes taps on btnSubmit to onSubmit through a
 * debouncing listener, looking both up in the decor view by default. unbind nulls the field and
 * removes the listener, and throws if called a second time.
 */
package norrator.org.bravonia.android.activities.trainer;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class AddCategoryActivity_ViewBinding implements Unbinder {
  private AddCategoryActivity target;

  private View btnSubmitView;

  public AddCategoryActivity_ViewBinding(AddCategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Both lookups throw if their id is missing, so the layout must contain both etName and
   * btnSubmit.
   */
  public AddCategoryActivity_ViewBinding(final AddCategoryActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onSubmit'");
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  /**
   * target is nulled first, so the second call is the one that throws.
   */
  @Override
  public void unbind() {
    AddCategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}

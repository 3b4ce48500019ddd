/*
 * ButterKnife binding for AddChildActivity: it finds btnAdd in the window's decor view and routes
 * its clicks to addStudent, and unbind removes that listener.
 */
package norrator.org.bravonia.android.activities.parentaddchild;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class AddChildActivity_ViewBinding implements Unbinder {
  private AddChildActivity target;

  private View view7f090081;

  public AddChildActivity_ViewBinding(AddChildActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddChildActivity_ViewBinding(final AddChildActivity target, View source) {
    this.target = target;

    View view;
    // Throws if btnAdd is missing from the layout; the message names addStudent.
    view = Utils.findRequiredView(source, R.id.btnAdd, "method 'addStudent'");
    view7f090081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addStudent();
      }
    });
  }

  @Override
  public void unbind() {
    AddChildActivity target = this.target;
    // A second unbind call fails, because the target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f090081.setOnClickListener(null);
    view7f090081 = null;
  }
}

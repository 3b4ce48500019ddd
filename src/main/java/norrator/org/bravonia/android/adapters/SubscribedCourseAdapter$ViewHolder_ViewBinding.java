/*
 * Fills a SubscribedCourseAdapter.ViewHolder's three text fields from its row view and later
 * releases them. The constructor does all the lookups, and unbind clears the fields and may run
 * only once.
 */
package norrator.org.bravonia.android.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class SubscribedCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubscribedCourseAdapter.ViewHolder target;

  public SubscribedCourseAdapter$ViewHolder_ViewBinding(SubscribedCourseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row view or is not a TextView, so a broken
    // layout fails when the holder is created.
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'tvSubject'", TextView.class);
    target.tvChapter = Utils.findRequiredViewAsType(source, R.id.tvChapter, "field 'tvChapter'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscribedCourseAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubject = null;
    target.tvChapter = null;
    target.tvAmount = null;
  }
}

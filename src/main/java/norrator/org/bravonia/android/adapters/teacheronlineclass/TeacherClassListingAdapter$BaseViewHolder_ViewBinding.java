/*
 * Connects each TeacherClassListingAdapter.BaseViewHolder field to its view in a row, and can
 * clear them again. The constructor looks up the five views by id and fails on a missing or
 * mistyped view. unbind nulls the fields and works only once.
 */
package norrator.org.bravonia.android.adapters.teacheronlineclass;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class TeacherClassListingAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so any later unbind fails the null check and throws.
   */
  private TeacherClassListingAdapter.BaseViewHolder target;

  public TeacherClassListingAdapter$BaseViewHolder_ViewBinding(
      TeacherClassListingAdapter.BaseViewHolder target, View source) {
    this.target = target;

    target.itemHolder = Utils.findRequiredView(source, R.id.itemHolder, "field 'itemHolder'");
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tvClassName, "field 'tvClassName'", TextView.class);
    target.tvTeacherRole = Utils.findRequiredViewAsType(source, R.id.tvTeacherRole, "field 'tvTeacherRole'", TextView.class);
    // The student count field is looked up by the id tStudentCount, which is the same id the
    // holder's annotation uses.
    target.tvStudentCount = Utils.findRequiredViewAsType(source, R.id.tStudentCount, "field 'tvStudentCount'", TextView.class);
    target.tvSubjects = Utils.findRequiredViewAsType(source, R.id.tvSubjects, "field 'tvSubjects'", TextView.class);
  }

  @Override
  public void unbind() {
    TeacherClassListingAdapter.BaseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHolder = null;
    target.tvClassName = null;
    target.tvTeacherRole = null;
    target.tvStudentCount = null;
    target.tvSubjects = null;
  }
}

/*
 * Looks up each view of a syllabus list row by its resource id and stores it in the matching field
 * of an ItemViewHolder, then clears those fields again when unbound. The constructor does every
 * lookup in one pass over the inflated row, and Butter Knife's required-view lookup throws, naming
 * the field, if an id is missing from that layout. Unbind may run only once per binding: the first
 * call clears the target reference, so a second call fails the null check and throws.
 */
package norrator.org.bravonia.android.adapters.syllabus;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class StudentSyllabusPaginationAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private StudentSyllabusPaginationAdapter.ItemViewHolder target;

  /**
   * Runs from ItemViewHolder's ButterKnife.bind call, so every field is filled before the
   * adapter's setters touch them.
   */
  public StudentSyllabusPaginationAdapter$ItemViewHolder_ViewBinding(StudentSyllabusPaginationAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv, "field 'imageView'", ImageView.class);
    target.leftView = Utils.findRequiredView(source, R.id.left_view, "field 'leftView'");
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
    target.tvRejectionReason = Utils.findRequiredViewAsType(source, R.id.tvRejectedReason, "field 'tvRejectionReason'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivSt, "field 'ivStatus'", ImageView.class);
    target.tvUploadSession = Utils.findRequiredViewAsType(source, R.id.tvUploadSession, "field 'tvUploadSession'", TextView.class);
    target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tvChapterName, "field 'tvChapterName'", TextView.class);
    // The field and the id differ in name here: tvSectionName is filled from R.id.tvSubjectName,
    // while tvSubject has its own id.
    target.tvSectionName = Utils.findRequiredViewAsType(source, R.id.tvSubjectName, "field 'tvSectionName'", TextView.class);
    target.tvPeriodName = Utils.findRequiredViewAsType(source, R.id.tvPeriodName, "field 'tvPeriodName'", TextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'tvSubject'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rb, "field 'ratingBar'", RatingBar.class);
  }

  @Override
  public void unbind() {
    StudentSyllabusPaginationAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means a repeated unbind stops at the check above
    // instead of clearing a holder again.
    this.target = null;

    target.imageView = null;
    target.leftView = null;
    target.tvDate = null;
    target.tvDay = null;
    target.tvRejectionReason = null;
    target.tvStatus = null;
    target.ivStatus = null;
    target.tvUploadSession = null;
    target.tvChapterName = null;
    target.tvSectionName = null;
    target.tvPeriodName = null;
    target.tvSubject = null;
    target.ratingBar = null;
  }
}

/*
 * Binds a StudentSearchSyllabusListAdapter.BaseViewHolder to the views of one inflated list row
 * through ButterKnife. The constructor looks up each view by resource id in the given source view
 * and stores it in the matching holder field. unbind later clears those fields again. The two
 * calls form a pair, and unbind can succeed only once after construction.
 */
package norrator.org.bravonia.android.adapters.syllabus;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class StudentSearchSyllabusListAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in; unbind sets it to null, which marks the binding as cleared.
   */
  private StudentSearchSyllabusListAdapter.BaseViewHolder target;

  public StudentSearchSyllabusListAdapter$BaseViewHolder_ViewBinding(StudentSearchSyllabusListAdapter.BaseViewHolder target, View source) {
    this.target = target;

    // Each lookup is required. If the id is missing from the source view or the view has another
    // type, ButterKnife throws and names the field in its message, here 'imageView'.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv, "field 'imageView'", ImageView.class);
    // leftView and videoThumbHolder are kept as plain View, so no type check is made for them.
    target.leftView = Utils.findRequiredView(source, R.id.left_view, "field 'leftView'");
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
    target.tvRejectionReason = Utils.findRequiredViewAsType(source, R.id.tvRejectedReason, "field 'tvRejectionReason'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivSt, "field 'ivStatus'", ImageView.class);
    target.tvUploadSession = Utils.findRequiredViewAsType(source, R.id.tvUploadSession, "field 'tvUploadSession'", TextView.class);
    target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tvChapterName, "field 'tvChapterName'", TextView.class);
    // The tvSubjectName id fills the tvSectionName field, as the @BindView annotation on the
    // holder also does.
    target.tvSectionName = Utils.findRequiredViewAsType(source, R.id.tvSubjectName, "field 'tvSectionName'", TextView.class);
    target.tvPeriodName = Utils.findRequiredViewAsType(source, R.id.tvPeriodName, "field 'tvPeriodName'", TextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'tvSubject'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rb, "field 'ratingBar'", RatingBar.class);
    target.videoThumbHolder = Utils.findRequiredView(source, R.id.videoThumbHolder, "field 'videoThumbHolder'");
    target.examHolder = Utils.findRequiredViewAsType(source, R.id.examHolder, "field 'examHolder'", FrameLayout.class);
    target.holidayHolder = Utils.findRequiredViewAsType(source, R.id.holidayHolder, "field 'holidayHolder'", FrameLayout.class);
    target.itemHolder = Utils.findRequiredViewAsType(source, R.id.itemHolder, "field 'itemHolder'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StudentSearchSyllabusListAdapter.BaseViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the holder drop its references to the row's views.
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
    target.videoThumbHolder = null;
    target.examHolder = null;
    target.holidayHolder = null;
    target.itemHolder = null;
  }
}

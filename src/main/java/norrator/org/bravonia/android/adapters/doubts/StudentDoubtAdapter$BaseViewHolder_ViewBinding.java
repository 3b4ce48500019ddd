/*
 * Binds the nine view fields of a StudentDoubtAdapter.BaseViewHolder to the views with matching
 * ids under the item view, and clears them again on unbind. The constructor does every lookup at
 * once, so it needs the inflated item layout. A missing id, or a view of another type, makes
 * ButterKnife throw while the binding is being built. unbind() drops its own reference before
 * nulling the fields, so it can run only once per binding.
 */
package norrator.org.bravonia.android.adapters.doubts;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pkmmte.view.CircularImageView;

import org.bravonia.norrator.android.R;

public class StudentDoubtAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this binding fills. unbind() sets it to null, which is how a repeated
   * unbind() is detected.
   */
  private StudentDoubtAdapter.BaseViewHolder target;

  public StudentDoubtAdapter$BaseViewHolder_ViewBinding(StudentDoubtAdapter.BaseViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. The quoted
    // field name only shows up in the exception message when the lookup fails.
    target.ivStudentImage = Utils.findRequiredViewAsType(source, R.id.ivStudentImage, "field 'ivStudentImage'", CircularImageView.class);
    target.tvStudentNote = Utils.findRequiredViewAsType(source, R.id.tvStudentNote, "field 'tvStudentNote'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextView.class);
    target.tvTimeStamp = Utils.findRequiredViewAsType(source, R.id.tvTimeStamp, "field 'tvTimeStamp'", TextView.class);
    target.ivTeacherImage = Utils.findRequiredViewAsType(source, R.id.ivTeacherImage, "field 'ivTeacherImage'", CircularImageView.class);
    target.tvTeacherNote = Utils.findRequiredViewAsType(source, R.id.tvTeacherNote, "field 'tvTeacherNote'", TextView.class);
    target.cardHolder = Utils.findRequiredViewAsType(source, R.id.card_holder, "field 'cardHolder'", LinearLayout.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
    target.tvReplyTimeStamp = Utils.findRequiredViewAsType(source, R.id.tvReplyTimeStamp, "field 'tvReplyTimeStamp'", TextView.class);
  }

  @Override
  public void unbind() {
    StudentDoubtAdapter.BaseViewHolder target = this.target;
    // A second call finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStudentImage = null;
    target.tvStudentNote = null;
    target.tvNote = null;
    target.tvTimeStamp = null;
    target.ivTeacherImage = null;
    target.tvTeacherNote = null;
    target.cardHolder = null;
    target.tvComment = null;
    target.tvReplyTimeStamp = null;
  }
}

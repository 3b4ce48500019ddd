/*
 * Binds the fourteen view fields of a TeacherDoubtAdapter.BaseViewHolder to the views with
 * matching ids under the item view, and nulls them again on unbind. The constructor does every
 * lookup at once, so the item layout must already be inflated and must contain each id with the
 * expected view type; otherwise ButterKnife throws while the binding is built. unbind() clears its
 * own reference first, so only the first call succeeds.
 */
package norrator.org.bravonia.android.adapters.doubts;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pkmmte.view.CircularImageView;

import org.bravonia.norrator.android.R;

public class TeacherDoubtAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind() sets it to null, and a later unbind() throws because of
   * that.
   */
  private TeacherDoubtAdapter.BaseViewHolder target;

  public TeacherDoubtAdapter$BaseViewHolder_ViewBinding(TeacherDoubtAdapter.BaseViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. The quoted
    // field name only appears in the exception message on failure.
    target.ivStudentImage = Utils.findRequiredViewAsType(source, R.id.ivStudentImage, "field 'ivStudentImage'", CircularImageView.class);
    target.tvStudentNote = Utils.findRequiredViewAsType(source, R.id.tvStudentNote, "field 'tvStudentNote'", TextView.class);
    target.cardHolder = Utils.findRequiredViewAsType(source, R.id.card_holder, "field 'cardHolder'", LinearLayout.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextView.class);
    target.tvTimeStamp = Utils.findRequiredViewAsType(source, R.id.tvTimeStamp, "field 'tvTimeStamp'", TextView.class);
    // btnReject, btnAnswer and btnLayout are bound as LinearLayout, so the layout must use that
    // type for these ids, not a Button.
    target.btnReject = Utils.findRequiredViewAsType(source, R.id.btnReject, "field 'btnReject'", LinearLayout.class);
    target.btnAnswer = Utils.findRequiredViewAsType(source, R.id.btnAnswer, "field 'btnAnswer'", LinearLayout.class);
    target.btnLayout = Utils.findRequiredViewAsType(source, R.id.btnLayout, "field 'btnLayout'", LinearLayout.class);
    target.tvAnswered = Utils.findRequiredViewAsType(source, R.id.tvAnswered, "field 'tvAnswered'", TextView.class);
    target.ivTeacherImage = Utils.findRequiredViewAsType(source, R.id.ivTeacherImage, "field 'ivTeacherImage'", CircularImageView.class);
    target.tvTeacherNote = Utils.findRequiredViewAsType(source, R.id.tvTeacherNote, "field 'tvTeacherNote'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
    target.tvReplyTimeStamp = Utils.findRequiredViewAsType(source, R.id.tvReplyTimeStamp, "field 'tvReplyTimeStamp'", TextView.class);
    target.teacherLayout = Utils.findRequiredViewAsType(source, R.id.teacherLayout, "field 'teacherLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TeacherDoubtAdapter.BaseViewHolder target = this.target;
    // A repeated call fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStudentImage = null;
    target.tvStudentNote = null;
    target.cardHolder = null;
    target.tvNote = null;
    target.tvTimeStamp = null;
    target.btnReject = null;
    target.btnAnswer = null;
    target.btnLayout = null;
    target.tvAnswered = null;
    target.ivTeacherImage = null;
    target.tvTeacherNote = null;
    target.tvComment = null;
    target.tvReplyTimeStamp = null;
    target.teacherLayout = null;
  }
}

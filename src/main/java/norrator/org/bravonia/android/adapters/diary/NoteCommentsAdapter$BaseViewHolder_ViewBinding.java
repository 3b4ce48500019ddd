/*
 * Connects a NoteCommentsAdapter.BaseViewHolder to the views of its row. The constructor looks up
 * six views by id in the source view and stores them in the holder's fields, and unbind later
 * clears those fields. ButterKnife.bind in the holder's constructor creates this object.
 */
package norrator.org.bravonia.android.adapters.diary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class NoteCommentsAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  private NoteCommentsAdapter.BaseViewHolder target;

  public NoteCommentsAdapter$BaseViewHolder_ViewBinding(NoteCommentsAdapter.BaseViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws at bind time if the row lacks the id or the view is not of the given
    // type.
    target.ivTeacher = Utils.findRequiredViewAsType(source, R.id.ivTeacher, "field 'ivTeacher'", ImageView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tvTeacherName, "field 'tvTeacherName'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
    target.tvTimeStamp = Utils.findRequiredViewAsType(source, R.id.tvTimeStamp, "field 'tvTimeStamp'", TextView.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tvRole, "field 'tvRole'", TextView.class);
    target.itemView = Utils.findRequiredViewAsType(source, R.id.itemView, "field 'itemView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NoteCommentsAdapter.BaseViewHolder target = this.target;
    // Only the first unbind succeeds, because target is nulled then; any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTeacher = null;
    target.tvTeacherName = null;
    target.tvComment = null;
    target.tvTimeStamp = null;
    target.tvRole = null;
    target.itemView = null;
  }
}

/*
 * Binds the nine view fields of an UploadSessionAdapter.ViewHolder to views with matching ids in
 * the source view, and sets them back to null on unbind. These fields are the text views, the
 * rating bar, the pending frame, the thumbnail and the delete button. The constructor looks up all
 * of them at once. unbind works only once, because it clears target and throws on any later call.
 */
package norrator.org.bravonia.android.adapters.trainer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class UploadSessionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UploadSessionAdapter.ViewHolder target;

  public UploadSessionAdapter$ViewHolder_ViewBinding(UploadSessionAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every lookup throws when the id is missing from source or names a view of another class, so
    // the item layout must contain all nine ids.
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'tvSubject'", TextView.class);
    target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tvChapterName, "field 'tvChapterName'", TextView.class);
    target.tvSubjectName = Utils.findRequiredViewAsType(source, R.id.tvSubjectName, "field 'tvSubjectName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvRejectedReason = Utils.findRequiredViewAsType(source, R.id.tvRejectedReason, "field 'tvRejectedReason'", TextView.class);
    target.rb = Utils.findRequiredViewAsType(source, R.id.rb, "field 'rb'", RatingBar.class);
    target.pendingLayout = Utils.findRequiredViewAsType(source, R.id.pendingLayout, "field 'pendingLayout'", FrameLayout.class);
    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.ivThumbnail, "field 'ivThumbnail'", ImageView.class);
    target.ibDelete = Utils.findRequiredViewAsType(source, R.id.ibDelete, "field 'ibDelete'", ImageButton.class);
  }

  @Override
  public void unbind() {
    UploadSessionAdapter.ViewHolder target = this.target;
    // This check, with the null assignment after it, makes a repeated unbind fail at once instead
    // of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubject = null;
    target.tvChapterName = null;
    target.tvSubjectName = null;
    target.tvStatus = null;
    target.tvRejectedReason = null;
    target.rb = null;
    target.pendingLayout = null;
    target.ivThumbnail = null;
    target.ibDelete = null;
  }
}

/*
 * Finds each view of an uploaded-video list row by its id in the row's root view and assigns it to
 * the holder's fields, then clears them on unbind. The constructor does all twelve lookups
 * immediately. A layout that lacks any of these ids, or has one of another view type, therefore
 * fails while the holder is being constructed. A binding can be unbound exactly once.
 */
package norrator.org.bravonia.android.adapters.videolisting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class VideoListingPaginationAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields were filled. It is set to null on unbind, so a second unbind call can
   * be detected and rejected.
   */
  private VideoListingPaginationAdapter.ItemViewHolder target;

  public VideoListingPaginationAdapter$ItemViewHolder_ViewBinding(
      VideoListingPaginationAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv, "field 'imageView'", ImageView.class);
    // leftView only needs to be a View, since the holder only changes its background color.
    target.leftView = Utils.findRequiredView(source, R.id.left_view, "field 'leftView'");
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
    target.tvRejectionReason = Utils.findRequiredViewAsType(source, R.id.tvRejectedReason, "field 'tvRejectionReason'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivSt, "field 'ivStatus'", ImageView.class);
    target.tvUploadSession = Utils.findRequiredViewAsType(source, R.id.tvUploadSession, "field 'tvUploadSession'", TextView.class);
    target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tvChapterName, "field 'tvChapterName'", TextView.class);
    target.tvSubjectName = Utils.findRequiredViewAsType(source, R.id.tvSubjectName, "field 'tvSubjectName'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rb, "field 'ratingBar'", RatingBar.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'tvSubject'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoListingPaginationAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so any later unbind hits the
    // IllegalStateException above.
    this.target = null;

    // Setting the fields to null releases the holder's hold on the row's views.
    target.imageView = null;
    target.leftView = null;
    target.tvDate = null;
    target.tvDay = null;
    target.tvRejectionReason = null;
    target.tvStatus = null;
    target.ivStatus = null;
    target.tvUploadSession = null;
    target.tvChapterName = null;
    target.tvSubjectName = null;
    target.ratingBar = null;
    target.tvSubject = null;
  }
}

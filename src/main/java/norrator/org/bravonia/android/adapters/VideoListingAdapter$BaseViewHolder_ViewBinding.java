/*
 * Ties each view field of VideoListingAdapter.BaseViewHolder to its child view in an inflated row,
 * and later clears those fields again. The constructor looks up each id inside the source view and
 * stores the result on the target holder. unbind nulls the same twelve fields and drops the
 * target. It must run after construction and at most once, because a second call throws.
 */
package norrator.org.bravonia.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class VideoListingAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  private VideoListingAdapter.BaseViewHolder target;

  /**
   * Each lookup passes a description naming the holder field, which ButterKnife puts in the error
   * it throws when a required id is missing from the row layout.
   */
  public VideoListingAdapter$BaseViewHolder_ViewBinding(VideoListingAdapter.BaseViewHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv, "field 'imageView'", ImageView.class);
    // leftView is a plain View, so it uses the untyped lookup with no class argument.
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
    // The target is copied to a local and the field is cleared before the views are nulled, so a
    // repeated unbind finds null and throws instead of silently running twice.
    VideoListingAdapter.BaseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
    target.tvSubjectName = null;
    target.ratingBar = null;
    target.tvSubject = null;
  }
}

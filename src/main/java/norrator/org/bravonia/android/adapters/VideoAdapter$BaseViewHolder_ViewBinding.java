/*
 * Fills a VideoAdapter.BaseViewHolder's image, status, date and label views from its row view, and
 * clears them in unbind. The constructor must run before any setter on the holder, and unbind can
 * succeed only once.
 */
package norrator.org.bravonia.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class VideoAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  private VideoAdapter.BaseViewHolder target;

  public VideoAdapter$BaseViewHolder_ViewBinding(VideoAdapter.BaseViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv, "field 'imageView'", ImageView.class);
    // leftView is fetched without a type check, because it is only used for its background colour.
    target.leftView = Utils.findRequiredView(source, R.id.left_view, "field 'leftView'");
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
    target.tvRejectionReason = Utils.findRequiredViewAsType(source, R.id.tvRejectedReason, "field 'tvRejectionReason'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    // ivStatus is bound from id ivSt, and imageView from id iv, so the field names differ from the
    // ids.
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivSt, "field 'ivStatus'", ImageView.class);
    target.tvUploadSession = Utils.findRequiredViewAsType(source, R.id.tvUploadSession, "field 'tvUploadSession'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoAdapter.BaseViewHolder target = this.target;
    // Nulling the target before clearing the fields makes a repeated unbind throw instead of
    // quietly touching a released holder.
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
  }
}

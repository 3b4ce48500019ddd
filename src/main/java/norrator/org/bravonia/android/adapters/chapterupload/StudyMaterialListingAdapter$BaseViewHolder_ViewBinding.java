/*
 * Looks up the five row widgets of a study-material holder inside the given row view and stores
 * them in the holder's fields, then nulls those fields again in unbind. The constructor fills
 * every field before the holder's setters can use them, and unbind may run only once for each
 * instance.
 */
package norrator.org.bravonia.android.adapters.chapterupload;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class StudyMaterialListingAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  private StudyMaterialListingAdapter.BaseViewHolder target;

  public StudyMaterialListingAdapter$BaseViewHolder_ViewBinding(
      StudyMaterialListingAdapter.BaseViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the quoted
    // field in the message, so the row layout must provide all five ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.ibDownload = Utils.findRequiredViewAsType(source, R.id.ibDownload, "field 'ibDownload'", ImageButton.class);
    target.ibDelete = Utils.findRequiredViewAsType(source, R.id.ibDelete, "field 'ibDelete'", ImageButton.class);
    target.ibEdit = Utils.findRequiredViewAsType(source, R.id.ibEdit, "field 'ibEdit'", ImageButton.class);
  }

  @Override
  public void unbind() {
    StudyMaterialListingAdapter.BaseViewHolder target = this.target;
    // The stored target is cleared before the fields are, so a second unbind finds it null and
    // throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvStatus = null;
    target.ibDownload = null;
    target.ibDelete = null;
    target.ibEdit = null;
  }
}

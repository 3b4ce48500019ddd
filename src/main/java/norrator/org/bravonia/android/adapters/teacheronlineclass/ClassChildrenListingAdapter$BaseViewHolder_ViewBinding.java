/*
 * Connects each ClassChildrenListingAdapter.BaseViewHolder field to its view in an inflated row,
 * and can disconnect them again. The constructor looks up the five views by id and stores them on
 * the holder. unbind nulls the same fields and can run only once.
 */
package norrator.org.bravonia.android.adapters.teacheronlineclass;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.customcontrols.ProgressView;

public class ClassChildrenListingAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. The first unbind sets this to null, which is how a second call is
   * detected.
   */
  private ClassChildrenListingAdapter.BaseViewHolder target;

  public ClassChildrenListingAdapter$BaseViewHolder_ViewBinding(
      ClassChildrenListingAdapter.BaseViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row has no view with this id or the view is of the wrong type, and
    // the error message names the quoted field.
    target.itemHolder = Utils.findRequiredView(source, R.id.itemHolder, "field 'itemHolder'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", ProgressView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    ClassChildrenListingAdapter.BaseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHolder = null;
    target.tvName = null;
    target.iv = null;
    target.progressView = null;
    target.tvStatus = null;
  }
}

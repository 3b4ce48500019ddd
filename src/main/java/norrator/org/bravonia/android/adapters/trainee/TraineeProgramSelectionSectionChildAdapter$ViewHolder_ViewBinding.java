/*
 * Connects the child adapter's ViewHolder to its layout. The constructor looks up the thumbnail,
 * name and holder views in the row and stores them in the holder's fields, and unbind clears those
 * fields again.
 */
package norrator.org.bravonia.android.adapters.trainee;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class TraineeProgramSelectionSectionChildAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TraineeProgramSelectionSectionChildAdapter.ViewHolder target;

  public TraineeProgramSelectionSectionChildAdapter$ViewHolder_ViewBinding(
      TraineeProgramSelectionSectionChildAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout lacking
    // any of these three views fails as soon as the holder is built.
    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.ivThumbnail, "field 'ivThumbnail'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.itemHolder = Utils.findRequiredViewAsType(source, R.id.itemHolder, "field 'itemHolder'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TraineeProgramSelectionSectionChildAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so the bindings can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThumbnail = null;
    target.tvName = null;
    target.itemHolder = null;
  }
}

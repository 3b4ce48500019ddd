/*
 * Binds the five view fields of a ContinueWatchAdapter.ViewHolder to views inside an item layout,
 * and clears them again. The constructor looks up each view by id in the source view and assigns
 * it to the holder. unbind nulls the same fields and can run only once.
 */
package norrator.org.bravonia.android.adapters.todaysclass;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.customcontrols.MyClassProgressView;

public class ContinueWatchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContinueWatchAdapter.ViewHolder target;

  public ContinueWatchAdapter$ViewHolder_ViewBinding(ContinueWatchAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type, so the layout must contain all five ids.
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", MyClassProgressView.class);
    target.tvProgramName = Utils.findRequiredViewAsType(source, R.id.tvProgramName, "field 'tvProgramName'", TextView.class);
    target.tvSectionName = Utils.findRequiredViewAsType(source, R.id.tvSectionName, "field 'tvSectionName'", TextView.class);
    // The thumbnail field is bound to the id iv, not to an id matching its own name.
    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv, "field 'ivThumbnail'", ImageView.class);
    target.cardItemView = Utils.findRequiredViewAsType(source, R.id.cardItemView, "field 'cardItemView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ContinueWatchAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeated unbind fail the check above.
    this.target = null;

    target.progressView = null;
    target.tvProgramName = null;
    target.tvSectionName = null;
    target.ivThumbnail = null;
    target.cardItemView = null;
  }
}

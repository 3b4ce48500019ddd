/*
 * Connects each field of a ProgramSelectionAdapter.ViewHolder to its view in an inflated row, and
 * later detaches them. The constructor looks up six views by resource id inside the source view
 * and keeps the holder as target. unbind then nulls those fields and the target, so each binding
 * can be released once.
 */
package norrator.org.bravonia.android.adapters.trainee;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class ProgramSelectionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProgramSelectionAdapter.ViewHolder target;

  public ProgramSelectionAdapter$ViewHolder_ViewBinding(ProgramSelectionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup names its field in the quoted text, so a missing id or a view of the wrong type
    // points straight at the field.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.rb = Utils.findRequiredViewAsType(source, R.id.rb, "field 'rb'", RatingBar.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.itemHolder = Utils.findRequiredViewAsType(source, R.id.itemHolder, "field 'itemHolder'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ProgramSelectionAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tvName = null;
    target.rb = null;
    target.tvDescription = null;
    target.tvStatus = null;
    target.itemHolder = null;
  }
}

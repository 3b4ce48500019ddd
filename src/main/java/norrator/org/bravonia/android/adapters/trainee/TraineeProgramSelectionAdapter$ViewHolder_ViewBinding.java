/*
 * Connects the six widget fields of a TraineeProgramSelectionAdapter.ViewHolder, including a
 * circular profile image, to views in its row. The constructor fills each field by id lookup with
 * the expected type and keeps the holder. unbind nulls every field and the target so the row's
 * views are released once.
 */
package norrator.org.bravonia.android.adapters.trainee;

import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pkmmte.view.CircularImageView;

import org.bravonia.norrator.android.R;

public class TraineeProgramSelectionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TraineeProgramSelectionAdapter.ViewHolder target;

  public TraineeProgramSelectionAdapter$ViewHolder_ViewBinding(
      TraineeProgramSelectionAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.ivProfile, "field 'ivProfile'", CircularImageView.class);
    target.rb = Utils.findRequiredViewAsType(source, R.id.rb, "field 'rb'", RatingBar.class);
    target.tvProgram = Utils.findRequiredViewAsType(source, R.id.tvProgram, "field 'tvProgram'", TextView.class);
    target.tvTeachBy = Utils.findRequiredViewAsType(source, R.id.tvTeachBy, "field 'tvTeachBy'", TextView.class);
    // The field named item is found under the itemView id, so the row layout's RelativeLayout must
    // use that id.
    target.item = Utils.findRequiredViewAsType(source, R.id.itemView, "field 'item'", RelativeLayout.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    TraineeProgramSelectionAdapter.ViewHolder target = this.target;
    // Refuses a second unbind, because target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProfile = null;
    target.rb = null;
    target.tvProgram = null;
    target.tvTeachBy = null;
    target.item = null;
    target.tvDescription = null;
  }
}

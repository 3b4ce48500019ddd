/*
 * Binds the five view fields of a TrainerProgramAdapter.ViewHolder to the views with matching ids
 * inside the source view, and sets them back to null on unbind. The constructor does every lookup
 * at once. unbind may then run only once, because it clears target and any later call throws.
 */
package norrator.org.bravonia.android.adapters.trainer;

import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class TrainerProgramAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TrainerProgramAdapter.ViewHolder target;

  public TrainerProgramAdapter$ViewHolder_ViewBinding(TrainerProgramAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or its view is not of the given class,
    // so the item layout must contain all five ids with these types.
    target.tvProgram = Utils.findRequiredViewAsType(source, R.id.tvProgram, "field 'tvProgram'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.itemHolder = Utils.findRequiredViewAsType(source, R.id.itemHolder, "field 'itemHolder'", RelativeLayout.class);
    target.rb = Utils.findRequiredViewAsType(source, R.id.rb, "field 'rb'", RatingBar.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    TrainerProgramAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProgram = null;
    target.tvDescription = null;
    target.itemHolder = null;
    target.rb = null;
    target.tvPrice = null;
  }
}

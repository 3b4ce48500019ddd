/*
 * Connects the five widget fields of a TraineeProgramAdapter.ViewHolder to views in its row and
 * clears them again. The constructor fills each field by id lookup in the source view with the
 * expected widget type. unbind nulls both the fields and the stored target.
 */
package norrator.org.bravonia.android.adapters.trainee;

import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class TraineeProgramAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TraineeProgramAdapter.ViewHolder target;

  public TraineeProgramAdapter$ViewHolder_ViewBinding(TraineeProgramAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvProgram = Utils.findRequiredViewAsType(source, R.id.tvProgram, "field 'tvProgram'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    // itemHolder is bound here even though the holder's click listener goes on its root itemView
    // instead.
    target.itemHolder = Utils.findRequiredViewAsType(source, R.id.itemHolder, "field 'itemHolder'", RelativeLayout.class);
    target.rb = Utils.findRequiredViewAsType(source, R.id.rb, "field 'rb'", RatingBar.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    TraineeProgramAdapter.ViewHolder target = this.target;
    // A cleared target means unbind already ran, so a repeat call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProgram = null;
    target.tvDescription = null;
    target.itemHolder = null;
    target.rb = null;
    target.tvPrice = null;
  }
}

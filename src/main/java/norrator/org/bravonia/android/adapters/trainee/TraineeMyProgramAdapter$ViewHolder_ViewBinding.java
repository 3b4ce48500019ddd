/*
 * Connects the five widget fields of a TraineeMyProgramAdapter.ViewHolder to views in its row and
 * clears them on unbind. The constructor keeps the holder as target and fills each field by id
 * lookup in the source view. unbind nulls the target first, so a repeated call is caught.
 */
package norrator.org.bravonia.android.adapters.trainee;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class TraineeMyProgramAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TraineeMyProgramAdapter.ViewHolder target;

  public TraineeMyProgramAdapter$ViewHolder_ViewBinding(
      TraineeMyProgramAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvProgram = Utils.findRequiredViewAsType(source, R.id.tvProgram, "field 'tvProgram'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.tvSession = Utils.findRequiredViewAsType(source, R.id.tvSession, "field 'tvSession'", TextView.class);
    target.tvExams = Utils.findRequiredViewAsType(source, R.id.tvExams, "field 'tvExams'", TextView.class);
    // The itemHolder field is looked up under the itemView id, so the row layout must give its
    // LinearLayout that id.
    target.itemHolder = Utils.findRequiredViewAsType(source, R.id.itemView, "field 'itemHolder'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TraineeMyProgramAdapter.ViewHolder target = this.target;
    // Throws when the bindings were already cleared, so unbind is valid once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProgram = null;
    target.tvDescription = null;
    target.tvSession = null;
    target.tvExams = null;
    target.itemHolder = null;
  }
}

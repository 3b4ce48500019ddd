/*
 * Wires a TrainerProgramChildrenAdapter.ViewHolder to the views of one row. The constructor looks
 * up each field's view by id in the row and stores it on the holder, and unbind releases them. The
 * bindings stay live between those two calls, and unbind works only once.
 */
package norrator.org.bravonia.android.adapters.teacheronlineclass;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pkmmte.view.CircularImageView;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.customcontrols.StackedHorizontalProgressBar;

public class TrainerProgramChildrenAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TrainerProgramChildrenAdapter.ViewHolder target;

  public TrainerProgramChildrenAdapter$ViewHolder_ViewBinding(TrainerProgramChildrenAdapter.ViewHolder target,
      View source) {
    // Kept so that unbind reaches the same holder; a null value also marks the bindings as already
    // released.
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent from source or the view is
    // not of the given class, so a layout mismatch fails when the row is created.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", CircularImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.itemHolder = Utils.findRequiredViewAsType(source, R.id.itemHolder, "field 'itemHolder'", LinearLayout.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", StackedHorizontalProgressBar.class);
    target.tvSessionAttended = Utils.findRequiredViewAsType(source, R.id.tvSessionAttended, "field 'tvSessionAttended'", TextView.class);
    target.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.tvTotalCount, "field 'tvTotalCount'", TextView.class);
  }

  @Override
  public void unbind() {
    TrainerProgramChildrenAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tvName = null;
    target.itemHolder = null;
    target.progressView = null;
    target.tvSessionAttended = null;
    target.tvTotalCount = null;
  }
}

/*
 * Wires a ProgramChoiceAdapter row holder's subject label, price label and radio button to the
 * views with the matching ids in the row view. unbind clears all three fields. Only one unbind is
 * allowed per binding, since the second finds the target already null and throws.
 */
package norrator.org.bravonia.android.adapters.trainer;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class ProgramChoiceAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  private ProgramChoiceAdapter.BaseViewHolder target;

  public ProgramChoiceAdapter$BaseViewHolder_ViewBinding(ProgramChoiceAdapter.BaseViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with a message naming the field if the id is missing from the row or the
    // view found is not of the requested type, so a layout without any of these three views fails
    // when the holder is created.
    target.mTvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'mTvSubject'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'mTvPrice'", TextView.class);
    target.mRb = Utils.findRequiredViewAsType(source, R.id.rb, "field 'mRb'", RadioButton.class);
  }

  @Override
  public void unbind() {
    ProgramChoiceAdapter.BaseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSubject = null;
    target.mTvPrice = null;
    target.mRb = null;
  }
}

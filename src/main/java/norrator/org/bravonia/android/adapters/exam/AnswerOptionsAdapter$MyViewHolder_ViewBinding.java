/*
 * Fills an AnswerOptionsAdapter option holder with its checkbox, option text, option image and
 * plain container view, each looked up by id in the row layout, and clears all four fields on
 * unbind. The checkbox field is bound from the chBox id.
 */
package norrator.org.bravonia.android.adapters.exam;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class AnswerOptionsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private AnswerOptionsAdapter.MyViewHolder target;

  public AnswerOptionsAdapter$MyViewHolder_ViewBinding(AnswerOptionsAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.chBox, "field 'checkBox'", CheckBox.class);
    target.tvOption = Utils.findRequiredViewAsType(source, R.id.tvOption, "field 'tvOption'", TextView.class);
    target.ivOption = Utils.findRequiredViewAsType(source, R.id.ivOption, "field 'ivOption'", ImageView.class);
    // The container is bound as a plain View with no type check, since only its background is
    // changed.
    target.holder = Utils.findRequiredView(source, R.id.holder, "field 'holder'");
  }

  @Override
  public void unbind() {
    AnswerOptionsAdapter.MyViewHolder target = this.target;
    // Calling unbind twice throws because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.tvOption = null;
    target.ivOption = null;
    target.holder = null;
  }
}

/*
 * Wires a SelectCategoryAdapter row holder's subject label and radio button to the views with
 * those ids in the row view, and nulls both fields on unbind. unbind is allowed once, because the
 * second call sees the target already null and throws.
 */
package norrator.org.bravonia.android.adapters.trainer;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class SelectCategoryAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  private SelectCategoryAdapter.BaseViewHolder target;

  public SelectCategoryAdapter$BaseViewHolder_ViewBinding(SelectCategoryAdapter.BaseViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the field's name if the id is absent or the view has another type,
    // so the holder fails at creation if the row lacks either view.
    target.mTvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'mTvSubject'", TextView.class);
    target.mRb = Utils.findRequiredViewAsType(source, R.id.rb, "field 'mRb'", RadioButton.class);
  }

  @Override
  public void unbind() {
    SelectCategoryAdapter.BaseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSubject = null;
    target.mRb = null;
  }
}

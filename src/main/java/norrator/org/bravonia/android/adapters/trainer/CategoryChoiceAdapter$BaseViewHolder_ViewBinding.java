/*
 * Connects CategoryChoiceAdapter's row holder to its views. The constructor finds the subject and
 * price text views and the radio button in the row and assigns them to the holder. unbind clears
 * them and throws if called a second time.
 */
package norrator.org.bravonia.android.adapters.trainer;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class CategoryChoiceAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  private CategoryChoiceAdapter.BaseViewHolder target;

  public CategoryChoiceAdapter$BaseViewHolder_ViewBinding(CategoryChoiceAdapter.BaseViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type, so a row layout
    // missing any of these fails at holder creation.
    target.mTvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'mTvSubject'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'mTvPrice'", TextView.class);
    target.mRb = Utils.findRequiredViewAsType(source, R.id.rb, "field 'mRb'", RadioButton.class);
  }

  @Override
  public void unbind() {
    CategoryChoiceAdapter.BaseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSubject = null;
    target.mTvPrice = null;
    target.mRb = null;
  }
}

/*
 * Binds the tvIndicator text view of an AnswerIndicatorAdapter holder by id and clears it on
 * unbind. The lookup throws when the layout lacks that id or the view is not a TextView, and a
 * second unbind throws because the target is already null.
 */
package norrator.org.bravonia.android.adapters.exam;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class AnswerIndicatorAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  private AnswerIndicatorAdapter.BaseViewHolder target;

  public AnswerIndicatorAdapter$BaseViewHolder_ViewBinding(AnswerIndicatorAdapter.BaseViewHolder target,
      View source) {
    this.target = target;

    target.tvIndicator = Utils.findRequiredViewAsType(source, R.id.tvIndicator, "field 'tvIndicator'", TextView.class);
  }

  @Override
  public void unbind() {
    AnswerIndicatorAdapter.BaseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIndicator = null;
  }
}

/*
 * Fills a SubscriptionAdapter.BaseViewHolder's radio button and three text views from its row
 * view, and clears them again in unbind. The stored target is nulled first, so a second unbind
 * throws instead of clearing twice.
 */
package norrator.org.bravonia.android.adapters;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class SubscriptionAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  private SubscriptionAdapter.BaseViewHolder target;

  public SubscriptionAdapter$BaseViewHolder_ViewBinding(SubscriptionAdapter.BaseViewHolder target,
      View source) {
    this.target = target;

    // The radio button must be a RadioButton and the rest TextViews. Any missing or mistyped id
    // throws while the holder is being built.
    target.subscriptionRadioButton = Utils.findRequiredViewAsType(source, R.id.subscriptionRadioButton, "field 'subscriptionRadioButton'", RadioButton.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tvMonth, "field 'tvMonth'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscriptionAdapter.BaseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subscriptionRadioButton = null;
    target.tvMonth = null;
    target.tvMessage = null;
    target.tvAmount = null;
  }
}

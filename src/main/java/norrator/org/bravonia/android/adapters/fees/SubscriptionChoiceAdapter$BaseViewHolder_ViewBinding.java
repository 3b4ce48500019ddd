/*
 * Binds the subject, price and radio-button views of a SubscriptionChoiceAdapter.BaseViewHolder to
 * its fields by view id, and clears those fields again on unbind. Each lookup fails straight away
 * if the id is missing from the item layout or the view has another type, and the field name is
 * given in the error.
 */
package norrator.org.bravonia.android.adapters.fees;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class SubscriptionChoiceAdapter$BaseViewHolder_ViewBinding implements Unbinder {

    private SubscriptionChoiceAdapter.BaseViewHolder target;

    public SubscriptionChoiceAdapter$BaseViewHolder_ViewBinding(SubscriptionChoiceAdapter.BaseViewHolder target, View source) {
        this.target = target;
        target.mTvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'mTvSubject'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'mTvPrice'", TextView.class);
        target.mRb = Utils.findRequiredViewAsType(source, R.id.rb, "field 'mRb'", RadioButton.class);
    }

    @Override
    public void unbind() {
        SubscriptionChoiceAdapter.BaseViewHolder target = this.target;
        // Bindings can be cleared only once, because a second unbind finds target already null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTvSubject = null;
        target.mTvPrice = null;
        target.mRb = null;
    }
}

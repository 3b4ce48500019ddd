/*
 * Connects the subject text, price text and checkbox of a chapter-choice row to
 * SubscriptionChapterChoiceAdapter.BaseViewHolder, and clears them in unbind. ButterKnife.bind in
 * the holder's constructor runs the lookup.
 */
package norrator.org.bravonia.android.adapters.fees;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class SubscriptionChapterChoiceAdapter$BaseViewHolder_ViewBinding implements Unbinder {
    private SubscriptionChapterChoiceAdapter.BaseViewHolder target;

    /**
     * Each lookup throws if item_subscription_chapter lacks the id or holds a view of another
     * type. chBox must be a CheckBox.
     */
    public SubscriptionChapterChoiceAdapter$BaseViewHolder_ViewBinding(SubscriptionChapterChoiceAdapter.BaseViewHolder target, View source) {
        this.target = target;

        target.mTvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'mTvSubject'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'mTvPrice'", TextView.class);
        target.chBox = Utils.findRequiredViewAsType(source, R.id.chBox, "field 'chBox'", CheckBox.class);
    }

    /**
     * A second call throws, because the first sets target to null before nulling the fields.
     */
    @Override
    public void unbind() {
        SubscriptionChapterChoiceAdapter.BaseViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvSubject = null;
        target.mTvPrice = null;
        target.chBox = null;
    }
}

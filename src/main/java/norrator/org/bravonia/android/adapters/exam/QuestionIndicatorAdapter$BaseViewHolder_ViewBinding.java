/*
 * Binds the tvIndicator field of a QuestionIndicatorAdapter.BaseViewHolder to a row's view with
 * that id, and clears it again through unbind.
 */
package norrator.org.bravonia.android.adapters.exam;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class QuestionIndicatorAdapter$BaseViewHolder_ViewBinding implements Unbinder {
    private QuestionIndicatorAdapter.BaseViewHolder target;

    public QuestionIndicatorAdapter$BaseViewHolder_ViewBinding(QuestionIndicatorAdapter.BaseViewHolder target, View source) {
        this.target = target;

        target.tvIndicator = Utils.findRequiredViewAsType(source, R.id.tvIndicator, "field 'tvIndicator'", TextView.class);
    }

    @Override
    public void unbind() {
        QuestionIndicatorAdapter.BaseViewHolder target = this.target;
        // Calling unbind twice throws, because target is already null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvIndicator = null;
    }
}

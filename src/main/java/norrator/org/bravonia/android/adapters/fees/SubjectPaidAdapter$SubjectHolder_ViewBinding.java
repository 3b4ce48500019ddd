/*
 * Connects the subject, chapter and amount text views of a paid-subject row to
 * SubjectPaidAdapter.SubjectHolder, and releases them in unbind. ButterKnife.bind in the holder's
 * constructor runs this lookup by id.
 */
package norrator.org.bravonia.android.adapters.fees;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class SubjectPaidAdapter$SubjectHolder_ViewBinding implements Unbinder {
    private SubjectPaidAdapter.SubjectHolder target;

    /**
     * Each lookup throws if item_paid_subject lacks the id or the view is not a TextView.
     */
    public SubjectPaidAdapter$SubjectHolder_ViewBinding(SubjectPaidAdapter.SubjectHolder target, View source) {
        this.target = target;

        target.mTvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'mTvSubject'", TextView.class);
        target.mTvChapter = Utils.findRequiredViewAsType(source, R.id.tvChapter, "field 'mTvChapter'", TextView.class);
        target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'mTvAmount'", TextView.class);
    }

    /**
     * A second call throws, because target is already null after the first call.
     */
    @Override
    public void unbind() {
        SubjectPaidAdapter.SubjectHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvSubject = null;
        target.mTvChapter = null;
        target.mTvAmount = null;
    }
}

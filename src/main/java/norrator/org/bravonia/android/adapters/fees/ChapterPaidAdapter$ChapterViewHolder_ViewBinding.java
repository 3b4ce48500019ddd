/*
 * Wires the three text views of a paid-chapter row into a ChapterPaidAdapter.ChapterViewHolder and
 * later clears them. ButterKnife.bind in the holder's constructor builds this binding. The binding
 * looks each view up in the row by id, and unbind drops the references.
 */
package norrator.org.bravonia.android.adapters.fees;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class ChapterPaidAdapter$ChapterViewHolder_ViewBinding implements Unbinder {
    private ChapterPaidAdapter.ChapterViewHolder target;

    /**
     * Each lookup throws an exception if the row has no view with that id or the view is not a
     * TextView, so the row layout must define all three.
     */
    public ChapterPaidAdapter$ChapterViewHolder_ViewBinding(ChapterPaidAdapter.ChapterViewHolder target, View source) {
        this.target = target;

        target.mTvChapterSubject = Utils.findRequiredViewAsType(source, R.id.tvChapterSubject, "field 'mTvChapterSubject'", TextView.class);
        target.mTvChapters = Utils.findRequiredViewAsType(source, R.id.tvChapters, "field 'mTvChapters'", TextView.class);
        target.mTvChapterAmount = Utils.findRequiredViewAsType(source, R.id.tvChapterAmount, "field 'mTvChapterAmount'", TextView.class);
    }

    /**
     * A second call throws, because the first call sets target to null before it clears the
     * fields.
     */
    @Override
    public void unbind() {
        ChapterPaidAdapter.ChapterViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvChapterSubject = null;
        target.mTvChapters = null;
        target.mTvChapterAmount = null;
    }
}

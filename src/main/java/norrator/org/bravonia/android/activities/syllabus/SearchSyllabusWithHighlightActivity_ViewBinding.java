/*
 * Binds three views of SearchSyllabusWithHighlightActivity (a RecyclerView, a RadioGroup and a
 * batch title) and sets no click handlers. The one-argument constructor searches the activity's
 * decor view, and findRequiredViewAsType throws if an id is missing or has the wrong type.
 */
package norrator.org.bravonia.android.activities.syllabus;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

/**
 * Attaches SearchSyllabusWithHighlightActivity's bound fields to views in its layout, and detaches
 * them exactly once in unbind.
 */
public class SearchSyllabusWithHighlightActivity_ViewBinding implements Unbinder {
    private SearchSyllabusWithHighlightActivity target;

    public SearchSyllabusWithHighlightActivity_ViewBinding(SearchSyllabusWithHighlightActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SearchSyllabusWithHighlightActivity_ViewBinding(SearchSyllabusWithHighlightActivity target, View source) {
        this.target = target;
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
        target.mRbGroup = Utils.findRequiredViewAsType(source, R.id.rbGroup, "field 'mRbGroup'", RadioGroup.class);
        target.tvBatchTitle = Utils.findRequiredViewAsType(source, R.id.tvBatch, "field 'tvBatchTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchSyllabusWithHighlightActivity target = this.target;
        // target doubles as the bound flag, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerview = null;
        target.mRbGroup = null;
        target.tvBatchTitle = null;
    }
}

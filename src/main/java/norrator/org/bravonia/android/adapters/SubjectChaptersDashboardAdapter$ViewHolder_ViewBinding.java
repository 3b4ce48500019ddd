/*
 * Fills the subject and chapter TextView fields of SubjectChaptersDashboardAdapter.ViewHolder by
 * looking up their IDs in the item view, and nulls them on unbind. ButterKnife.bind in the
 * holder's constructor finds this constructor through the class name.
 */
package norrator.org.bravonia.android.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class SubjectChaptersDashboardAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SubjectChaptersDashboardAdapter.ViewHolder target;

    public SubjectChaptersDashboardAdapter$ViewHolder_ViewBinding(SubjectChaptersDashboardAdapter.ViewHolder target, View source) {
        this.target = target;

        // Required lookups: if tvSubject or tvChapter is missing from item_course or has another
        // type, ButterKnife throws and names the quoted field.
        target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'tvSubject'", TextView.class);
        target.tvChapter = Utils.findRequiredViewAsType(source, R.id.tvChapter, "field 'tvChapter'", TextView.class);
    }

    @Override
    public void unbind() {
        SubjectChaptersDashboardAdapter.ViewHolder target = this.target;
        // Guards against a second unbind, which would otherwise clear a holder already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSubject = null;
        target.tvChapter = null;
    }
}

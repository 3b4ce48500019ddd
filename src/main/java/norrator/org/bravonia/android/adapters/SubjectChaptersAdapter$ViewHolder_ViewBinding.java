/*
 * Looks up the subject and chapter TextViews of SubjectChaptersAdapter.ViewHolder in the item view
 * and stores them in its fields, then clears them again on unbind. The holder's ButterKnife.bind
 * call reaches this constructor by class name.
 */
package norrator.org.bravonia.android.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class SubjectChaptersAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SubjectChaptersAdapter.ViewHolder target;

    public SubjectChaptersAdapter$ViewHolder_ViewBinding(SubjectChaptersAdapter.ViewHolder target, View source) {
        this.target = target;

        // Both lookups are required; a missing tvSubject or tvChapter ID makes ButterKnife throw
        // with the quoted field name.
        target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'tvSubject'", TextView.class);
        target.tvChapter = Utils.findRequiredViewAsType(source, R.id.tvChapter, "field 'tvChapter'", TextView.class);
    }

    @Override
    public void unbind() {
        SubjectChaptersAdapter.ViewHolder target = this.target;
        // Unbind works once; the nulled target makes a second call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSubject = null;
        target.tvChapter = null;
    }
}

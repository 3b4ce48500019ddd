/*
 * Binds the recycler view of ClassStudentListingActivity for ButterKnife and clears it again on
 * unbind.
 */
package norrator.org.bravonia.android.activities.diary.teacher;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class ClassStudentListingActivity_ViewBinding implements Unbinder {
    private ClassStudentListingActivity target;

    public ClassStudentListingActivity_ViewBinding(ClassStudentListingActivity target) {
        // Without an explicit view, the activity window's decor view is the root searched.
        this(target, target.getWindow().getDecorView());
    }

    public ClassStudentListingActivity_ViewBinding(ClassStudentListingActivity target, View source) {
        this.target = target;

        // Throws if no view with id recycler exists or if it is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ClassStudentListingActivity target = this.target;
        // A second unbind throws, since target is nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}

/*
 * Binds TrainerProgramChildrenListingActivity's recycler field to the R.id.recycler view found
 * under the given root, which defaults to the activity's decor view, and nulls it again on unbind.
 * Calling unbind twice throws, because the first call clears target.
 */
package norrator.org.bravonia.android.activities.teacheronlineclass;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class TrainerProgramChildrenListingActivity_ViewBinding implements Unbinder {
    private TrainerProgramChildrenListingActivity target;

    public TrainerProgramChildrenListingActivity_ViewBinding(TrainerProgramChildrenListingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TrainerProgramChildrenListingActivity_ViewBinding(TrainerProgramChildrenListingActivity target, View source) {
        this.target = target;

        // Fails with the quoted field description if the id is missing or the view is not a
        // RecyclerView.
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TrainerProgramChildrenListingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recycler = null;
    }
}

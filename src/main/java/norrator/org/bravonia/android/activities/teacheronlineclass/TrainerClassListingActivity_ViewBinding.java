/*
 * Binds TrainerClassListingActivity's recyclerView field to the R.id.recycler view found under the
 * given root, which defaults to the activity's decor view, and clears that field on unbind. A
 * second unbind throws because target is nulled on the first call.
 */
package norrator.org.bravonia.android.activities.teacheronlineclass;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class TrainerClassListingActivity_ViewBinding implements Unbinder {
    private TrainerClassListingActivity target;

    public TrainerClassListingActivity_ViewBinding(TrainerClassListingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TrainerClassListingActivity_ViewBinding(TrainerClassListingActivity target, View source) {
        this.target = target;

        // Fails with the quoted field description if the id is missing or the view is not a
        // RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TrainerClassListingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
    }
}

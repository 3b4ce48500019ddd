/*
 * Connects TraineeProgramSelectionActivity's recyclerView and tvPrograms fields to the views with
 * matching ids, and nulls them again in unbind, which may run only once.
 */
package norrator.org.bravonia.android.activities.trainee;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class TraineeProgramSelectionActivity_ViewBinding implements Unbinder {

    private TraineeProgramSelectionActivity target;


    public TraineeProgramSelectionActivity_ViewBinding(TraineeProgramSelectionActivity target) {
        // The window's decor view is used as the root for looking up the ids.
        this(target, target.getWindow().getDecorView());
    }

    public TraineeProgramSelectionActivity_ViewBinding(TraineeProgramSelectionActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if either id is missing or the view has a different type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvPrograms = Utils.findRequiredViewAsType(source, R.id.tvPrograms, "field 'tvPrograms'", TextView.class);
    }

    @Override
    public void unbind() {
        TraineeProgramSelectionActivity target = this.target;
        // target is set to null on the first unbind, so a repeated call ends up here and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.recyclerView = null;
            target.tvPrograms = null;
        }
    }
}

/*
 * Binds the recycler and banner views of SelectClassActivity for ButterKnife and clears both again
 * on unbind.
 */
package norrator.org.bravonia.android.activities.diary.teacher;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class SelectClassActivity_ViewBinding implements Unbinder {
    private SelectClassActivity target;

    public SelectClassActivity_ViewBinding(SelectClassActivity target) {
        // Without an explicit view, the activity window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public SelectClassActivity_ViewBinding(SelectClassActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has another type, so
        // activity_teacher_class_listing must hold both R.id.recycler and R.id.banner.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageView.class);
    }

    @Override
    public void unbind() {
        SelectClassActivity target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.banner = null;
    }
}

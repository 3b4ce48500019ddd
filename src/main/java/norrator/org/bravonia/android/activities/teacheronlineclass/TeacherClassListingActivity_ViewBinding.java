/*
 * Connects TeacherClassListingActivity's recyclerView and banner fields to their views. The
 * constructor looks up R.id.recycler and R.id.banner in the given view, which is the window's
 * decor view by default, and assigns them. unbind sets both fields back to null.
 */
package norrator.org.bravonia.android.activities.teacheronlineclass;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class TeacherClassListingActivity_ViewBinding implements Unbinder {
    private TeacherClassListingActivity target;

    @UiThread
    public TeacherClassListingActivity_ViewBinding(TeacherClassListingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TeacherClassListingActivity_ViewBinding(TeacherClassListingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // field description only names the field in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TeacherClassListingActivity target = this.target;
        // Clearing target makes a second unbind call throw instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.banner = null;
    }
}

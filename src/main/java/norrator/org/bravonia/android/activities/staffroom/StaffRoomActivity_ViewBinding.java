/*
 * Binds the activity's RecyclerView field to the layout view with id recycler, and clears that
 * field on unbind. unbind may run only once; a second call throws.
 */
package norrator.org.bravonia.android.activities.staffroom;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class StaffRoomActivity_ViewBinding implements Unbinder {
    private StaffRoomActivity target;

    public StaffRoomActivity_ViewBinding(StaffRoomActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set or the
        // required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    public StaffRoomActivity_ViewBinding(StaffRoomActivity target, View source) {
        this.target = target;

        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        StaffRoomActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a repeated unbind hits the check above and throws.
        this.target = null;

        target.recycler = null;
    }
}

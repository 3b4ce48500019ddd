/*
 * Binds the activity's recyclerView field to the view with the matching id when constructed, and
 * clears that field again on unbind.
 */
package norrator.org.bravonia.android.activities.notification;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class NotificationActivity_ViewBinding implements Unbinder {
    private NotificationActivity target;

    public NotificationActivity_ViewBinding(NotificationActivity target) {
        // Without an explicit root, the window's decor view is searched for the id.
        this(target, target.getWindow().getDecorView());
    }

    public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        NotificationActivity target = this.target;
        // A second unbind throws, because the first one cleared the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}

/*
 * Connects UploadSessionActivity to its layout: it places the recycler view into the activity's
 * field and puts a debouncing click listener on btnAddSession that calls onAddSession. unbind
 * undoes both and clears the stored references.
 */
package norrator.org.bravonia.android.activities.trainer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class UploadSessionActivity_ViewBinding implements Unbinder {
    private UploadSessionActivity target;

    /**
     * Kept so unbind can remove the click listener from the add-session button.
     */
    private View view7f090084;

    public UploadSessionActivity_ViewBinding(UploadSessionActivity target) {
        // Uses the window's decor view as the root for all view lookups.
        this(target, target.getWindow().getDecorView());
    }

    public UploadSessionActivity_ViewBinding(final UploadSessionActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btnAddSession, "method 'onAddSession'");
        view7f090084 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddSession();
            }
        });
    }

    @Override
    public void unbind() {
        UploadSessionActivity target = this.target;
        // A second unbind fails here because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        view7f090084.setOnClickListener(null);
        view7f090084 = null;
    }
}

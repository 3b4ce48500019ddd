/*
 * Connects NoteListingActivity's recycler, edit button, add button and batch title to its layout
 * views and passes btnAdd clicks, with the clicked view, to onViewClicked; unbind reverses all of
 * this. The tvBatchTitle field is bound to the view id tvBatch.
 */
package norrator.org.bravonia.android.activities.diary;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class NoteListingActivity_ViewBinding implements Unbinder {
    private NoteListingActivity target;

    private View btnAddView;

    /**
     * Uses the window's decor view, so the activity's content view must be set before binding.
     */
    public NoteListingActivity_ViewBinding(NoteListingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NoteListingActivity_ViewBinding(final NoteListingActivity target, View source) {
        this.target = target;

        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.ibEdit = Utils.findRequiredViewAsType(source, R.id.ibEdit, "field 'ibEdit'", ImageButton.class);
        View view;
        // The add button is also kept in btnAddView so its listener can be detached in unbind;
        // clicks are debounced, so repeats in quick succession reach onViewClicked once.
        view = Utils.findRequiredView(source, R.id.btnAdd, "field 'btnAdd' and method 'onViewClicked'");
        target.btnAdd = view;
        btnAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvBatchTitle = Utils.findRequiredViewAsType(source, R.id.tvBatch, "field 'tvBatchTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        NoteListingActivity target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler = null;
        target.ibEdit = null;
        target.btnAdd = null;
        target.tvBatchTitle = null;

        btnAddView.setOnClickListener(null);
        btnAddView = null;
    }
}

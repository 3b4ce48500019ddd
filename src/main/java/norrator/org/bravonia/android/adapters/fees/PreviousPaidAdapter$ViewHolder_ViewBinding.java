/*
 * Connects the views of a previous-payment row to PreviousPaidAdapter.ViewHolder: two nested
 * lists, the order text and the download button. ButterKnife.bind in the holder's constructor runs
 * this constructor. It finds each view in the row by id and casts it to the field's type, and
 * unbind releases them again.
 */
package norrator.org.bravonia.android.adapters.fees;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class PreviousPaidAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PreviousPaidAdapter.ViewHolder target;

    /**
     * A missing id, or a view of another type, raises an exception, so the inflated
     * item_previous_paid row must hold all four views.
     */
    public PreviousPaidAdapter$ViewHolder_ViewBinding(PreviousPaidAdapter.ViewHolder target, View source) {
        this.target = target;

        target.subjectRecyclerView = Utils.findRequiredViewAsType(source, R.id.subjectRecyclerView, "field 'subjectRecyclerView'", RecyclerView.class);
        target.chapterRecyclerView = Utils.findRequiredViewAsType(source, R.id.chapterRecyclerView, "field 'chapterRecyclerView'", RecyclerView.class);
        target.tvOrderID = Utils.findRequiredViewAsType(source, R.id.tvOrderID, "field 'tvOrderID'", TextView.class);
        target.ibDownload = Utils.findRequiredViewAsType(source, R.id.ibDownload, "field 'ibDownload'", ImageButton.class);
    }

    /**
     * Throws on a second call, because the first call sets target to null before clearing the
     * fields.
     */
    @Override
    public void unbind() {
        PreviousPaidAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.subjectRecyclerView = null;
        target.chapterRecyclerView = null;
        target.tvOrderID = null;
        target.ibDownload = null;
    }
}

/*
 * Finds the title, status, download and delete views of StudyMaterialAdapter.BaseViewHolder in the
 * item view and stores them in the holder's fields. It clears them once on unbind.
 * ButterKnife.bind in the holder's constructor reaches this constructor by its class name.
 */
package norrator.org.bravonia.android.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class StudyMaterialAdapter$BaseViewHolder_ViewBinding implements Unbinder {
    private StudyMaterialAdapter.BaseViewHolder target;

    public StudyMaterialAdapter$BaseViewHolder_ViewBinding(StudyMaterialAdapter.BaseViewHolder target, View source) {
        this.target = target;

        // Required lookups: a missing ID or a view of another type makes ButterKnife throw with
        // the quoted field name, so all four IDs must exist in study_material_item_view.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        target.ibDownload = Utils.findRequiredViewAsType(source, R.id.ibDownload, "field 'ibDownload'", ImageButton.class);
        target.ibDelete = Utils.findRequiredViewAsType(source, R.id.ibDelete, "field 'ibDelete'", ImageButton.class);
    }

    @Override
    public void unbind() {
        StudyMaterialAdapter.BaseViewHolder target = this.target;
        // Unbind works once; after target is nulled, a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvStatus = null;
        target.ibDownload = null;
        target.ibDelete = null;
    }
}

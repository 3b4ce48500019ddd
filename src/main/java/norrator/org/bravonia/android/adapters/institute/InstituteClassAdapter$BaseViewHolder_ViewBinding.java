/*
 * Binds the school-name and grade text views of an InstituteClassAdapter.BaseViewHolder to its
 * fields by view id, and sets them back to null on unbind. Each lookup fails at once, naming the
 * field, if the view is missing or has another type.
 */
package norrator.org.bravonia.android.adapters.institute;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class InstituteClassAdapter$BaseViewHolder_ViewBinding implements Unbinder {

    private InstituteClassAdapter.BaseViewHolder target;

    public InstituteClassAdapter$BaseViewHolder_ViewBinding(InstituteClassAdapter.BaseViewHolder target, View source) {
        this.target = target;
        target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tvSchoolName, "field 'tvSchoolName'", TextView.class);
        target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tvGrade, "field 'tvGrade'", TextView.class);
    }

    @Override
    public void unbind() {
        InstituteClassAdapter.BaseViewHolder target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvSchoolName = null;
        target.tvGrade = null;
    }
}

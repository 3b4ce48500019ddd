/*
 * Binds the attendance switch, status, name and initial views of an
 * InstituteClassAttendanceAdapter.BaseViewHolder to its fields by view id, and nulls them on
 * unbind. Any missing or wrongly typed view fails at once with the field name in the message.
 */
package norrator.org.bravonia.android.adapters.institute;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class InstituteClassAttendanceAdapter$BaseViewHolder_ViewBinding implements Unbinder {

    private InstituteClassAttendanceAdapter.BaseViewHolder target;

    public InstituteClassAttendanceAdapter$BaseViewHolder_ViewBinding(InstituteClassAttendanceAdapter.BaseViewHolder target, View source) {
        this.target = target;
        target.attendanceSwitch = Utils.findRequiredViewAsType(source, R.id.attendanceSwitch, "field 'attendanceSwitch'", SwitchCompat.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.initialsHolder = Utils.findRequiredViewAsType(source, R.id.initialsHolder, "field 'initialsHolder'", TextView.class);
    }

    @Override
    public void unbind() {
        InstituteClassAttendanceAdapter.BaseViewHolder target = this.target;
        // Bindings can be cleared only once; calling unbind again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.attendanceSwitch = null;
        target.tvStatus = null;
        target.tvName = null;
        target.initialsHolder = null;
    }
}

/*
 * Binds the four view fields of an OptionAdapter.MyViewHolder to child views of a row, looked up
 * by id, and later clears them through unbind. Each lookup requires the view to exist with the
 * expected type.
 */
package norrator.org.bravonia.android.adapters.exam;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class OptionAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private OptionAdapter.MyViewHolder target;

    public OptionAdapter$MyViewHolder_ViewBinding(OptionAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.checkBox = Utils.findRequiredViewAsType(source, R.id.chBox, "field 'checkBox'", CheckBox.class);
        target.tvOption = Utils.findRequiredViewAsType(source, R.id.tvOption, "field 'tvOption'", TextView.class);
        target.ivOption = Utils.findRequiredViewAsType(source, R.id.ivOption, "field 'ivOption'", ImageView.class);
        target.holder = Utils.findRequiredView(source, R.id.holder, "field 'holder'");
    }

    @Override
    public void unbind() {
        OptionAdapter.MyViewHolder target = this.target;
        // A second unbind call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkBox = null;
        target.tvOption = null;
        target.ivOption = null;
        target.holder = null;
    }
}

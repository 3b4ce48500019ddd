/*
 * Binds the five views of PendingVideoListingFragment from its layout for ButterKnife, with no
 * click handlers. Each lookup is required, so a missing or wrongly typed view throws during
 * binding and names the field. unbind nulls those fields, and it throws on a second call because
 * target is cleared on the first.
 */
package norrator.org.bravonia.android.fragments.videolisting;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class PendingVideoListingFragment_ViewBinding implements Unbinder {

    private PendingVideoListingFragment target;

    @UiThread
    public PendingVideoListingFragment_ViewBinding(PendingVideoListingFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.ibFilter = Utils.findRequiredViewAsType(source, R.id.ibFilter, "field 'ibFilter'", ImageButton.class);
        // mainHolder is looked up as a plain View, so no cast to a more specific type is checked
        // for it.
        target.mainHolder = Utils.findRequiredView(source, R.id.mainHolder, "field 'mainHolder'");
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PendingVideoListingFragment target = this.target;
        // target is set to null below, so this check is what makes a repeated unbind fail instead
        // of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tvTitle = null;
        target.ibFilter = null;
        target.mainHolder = null;
        target.progressBar = null;
    }
}

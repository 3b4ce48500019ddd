/*
 * Connects a SessionIncompleteDialogFragment to the views of its inflated layout and later
 * disconnects them. The constructor looks up each id in the source view and stores the result in
 * the matching field of the target. unbind sets those same fields back to null and may succeed
 * only once for each binding.
 */
package norrator.org.bravonia.android.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class SessionIncompleteDialogFragment_ViewBinding implements Unbinder {
    private SessionIncompleteDialogFragment target;

    public SessionIncompleteDialogFragment_ViewBinding(SessionIncompleteDialogFragment target, View source) {
        this.target = target;

        // The description string names the field, so an error raised for a missing view says which
        // field it was for.
        target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
        // The AsType variant also casts the found view to the given class, here TextView.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvChapterInfo = Utils.findRequiredViewAsType(source, R.id.tvChapterInfo, "field 'tvChapterInfo'", TextView.class);
        target.tvChapterAndSession = Utils.findRequiredViewAsType(source, R.id.tvChapterAndSession, "field 'tvChapterAndSession'", TextView.class);
        target.ivVideoThumbnail = Utils.findRequiredViewAsType(source, R.id.ivVideoThumbnail, "field 'ivVideoThumbnail'", ImageView.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", TextView.class);
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", TextView.class);
    }

    @Override
    public void unbind() {
        SessionIncompleteDialogFragment target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before nulling the fields means any repeated call fails at the
        // check above.
        this.target = null;

        target.root = null;
        target.tvTitle = null;
        target.tvChapterInfo = null;
        target.tvChapterAndSession = null;
        target.ivVideoThumbnail = null;
        target.btnCancel = null;
        target.btnOk = null;
    }
}

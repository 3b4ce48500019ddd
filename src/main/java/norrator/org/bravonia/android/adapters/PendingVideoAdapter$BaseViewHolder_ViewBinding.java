/*
 * Looks up each view that PendingVideoAdapter.BaseViewHolder declares by resource ID inside the
 * item view and stores it in the holder's matching package-visible field. It clears those fields
 * again on unbind. ButterKnife.bind(this, view) in the holder's constructor reaches this
 * constructor through the class name. Unbind can run only once, because the stored target is set
 * to null on the first call.
 */
package norrator.org.bravonia.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class PendingVideoAdapter$BaseViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields get filled; unbind sets this to null so the binding no longer refers to
     * the holder and a repeated unbind can be detected.
     */
    private PendingVideoAdapter.BaseViewHolder target;

    public PendingVideoAdapter$BaseViewHolder_ViewBinding(PendingVideoAdapter.BaseViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: ButterKnife throws IllegalStateException with the quoted field
        // name when the ID is absent from source or the view has another type, so the item layout
        // must contain all twelve IDs.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.iv, "field 'imageView'", ImageView.class);
        // leftView is declared as a plain View, so only its presence is checked, not its type.
        target.leftView = Utils.findRequiredView(source, R.id.left_view, "field 'leftView'");
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
        target.tvRejectionReason = Utils.findRequiredViewAsType(source, R.id.tvRejectedReason, "field 'tvRejectionReason'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivSt, "field 'ivStatus'", ImageView.class);
        target.tvUploadSession = Utils.findRequiredViewAsType(source, R.id.tvUploadSession, "field 'tvUploadSession'", TextView.class);
        target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tvChapterName, "field 'tvChapterName'", TextView.class);
        target.tvSubjectName = Utils.findRequiredViewAsType(source, R.id.tvSubjectName, "field 'tvSubjectName'", TextView.class);
        target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'tvSubject'", TextView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rb, "field 'ratingBar'", RatingBar.class);
    }

    @Override
    public void unbind() {
        PendingVideoAdapter.BaseViewHolder target = this.target;
        // The field is read and nulled before any view is cleared, so a second call finds null and
        // throws instead of clearing the holder twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.leftView = null;
        target.tvDate = null;
        target.tvDay = null;
        target.tvRejectionReason = null;
        target.tvStatus = null;
        target.ivStatus = null;
        target.tvUploadSession = null;
        target.tvChapterName = null;
        target.tvSubjectName = null;
        target.tvSubject = null;
        target.ratingBar = null;
    }
}

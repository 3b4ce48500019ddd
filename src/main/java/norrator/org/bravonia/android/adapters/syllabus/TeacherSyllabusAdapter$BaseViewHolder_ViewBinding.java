/*
 * Fills each view field of a TeacherSyllabusAdapter.BaseViewHolder from its row view when
 * constructed, and clears those fields again in unbind. Each field is looked up by its layout id
 * inside source, and typed lookups cast the found view to the field's class. The constructor must
 * run before unbind, and unbind can run only once per binding.
 */
package norrator.org.bravonia.android.adapters.syllabus;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class TeacherSyllabusAdapter$BaseViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the filled holder until unbind sets it to null, which is how a second unbind is
     * detected.
     */
    private TeacherSyllabusAdapter.BaseViewHolder target;

    public TeacherSyllabusAdapter$BaseViewHolder_ViewBinding(TeacherSyllabusAdapter.BaseViewHolder target, View source) {
        this.target = target;

        // Required lookups fail at once with ButterKnife's error when the id is absent from the
        // layout, and the quoted field name is used only in that message. A layout missing any of
        // these ids therefore fails while the holder is being built, not later when the view is
        // first used.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.iv, "field 'imageView'", ImageView.class);
        target.leftView = Utils.findRequiredView(source, R.id.left_view, "field 'leftView'");
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
        target.tvRejectionReason = Utils.findRequiredViewAsType(source, R.id.tvRejectedReason, "field 'tvRejectionReason'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivSt, "field 'ivStatus'", ImageView.class);
        target.tvUploadSession = Utils.findRequiredViewAsType(source, R.id.tvUploadSession, "field 'tvUploadSession'", TextView.class);
        target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tvChapterName, "field 'tvChapterName'", TextView.class);
        target.tvSubjectName = Utils.findRequiredViewAsType(source, R.id.tvSubjectName, "field 'tvSubjectName'", TextView.class);
        target.tvPeriodName = Utils.findRequiredViewAsType(source, R.id.tvPeriodName, "field 'tvPeriodName'", TextView.class);
        target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'tvSubject'", TextView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rb, "field 'ratingBar'", RatingBar.class);
        target.videoThumbHolder = Utils.findRequiredView(source, R.id.videoThumbHolder, "field 'videoThumbHolder'");
        target.examHolder = Utils.findRequiredViewAsType(source, R.id.examHolder, "field 'examHolder'", FrameLayout.class);
        target.holidayHolder = Utils.findRequiredViewAsType(source, R.id.holidayHolder, "field 'holidayHolder'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        TeacherSyllabusAdapter.BaseViewHolder target = this.target;
        // Reading and clearing target before nulling the fields makes unbind single-use, so a
        // repeated call throws instead of working on a holder that is already detached.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the same set of fields the constructor filled, so the holder no longer references
        // the row's views.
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
        target.tvPeriodName = null;
        target.tvSubject = null;
        target.ratingBar = null;
        target.videoThumbHolder = null;
        target.examHolder = null;
        target.holidayHolder = null;
    }
}

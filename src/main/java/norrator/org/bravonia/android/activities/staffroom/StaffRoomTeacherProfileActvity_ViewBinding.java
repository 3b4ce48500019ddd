/*
 * Links the activity's annotated fields to views found by id in a source view, and wires the
 * video-chat and diary buttons to onVideoChatClick and onDiary. The constructor does every lookup
 * and sets up the listeners. unbind reverses this once, clearing the fields and listeners and
 * dropping the target.
 */
package norrator.org.bravonia.android.activities.staffroom;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class StaffRoomTeacherProfileActvity_ViewBinding implements Unbinder {
    private StaffRoomTeacherProfileActvity target;

    /**
     * The two clickable views are kept so unbind can remove the listeners set on them.
     */
    private View view2131296456;
    private View view2131296400;

    public StaffRoomTeacherProfileActvity_ViewBinding(StaffRoomTeacherProfileActvity target) {
        // Uses the window's decor view as the source, so the lookups search the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public StaffRoomTeacherProfileActvity_ViewBinding(final StaffRoomTeacherProfileActvity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with an exception that includes the quoted description when
        // the id is absent from the source.
        target.tvNointroVideo = Utils.findRequiredViewAsType(source, R.id.tvNoIntroVideo, "field 'tvNointroVideo'", TextView.class);
        target.introVideoPlayOverlay = Utils.findRequiredView(source, R.id.play_overlay, "field 'introVideoPlayOverlay'");
        target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", ImageView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
        target.tvExperience = Utils.findRequiredViewAsType(source, R.id.tvExperience, "field 'tvExperience'", TextView.class);
        target.tvSubjects = Utils.findRequiredViewAsType(source, R.id.tvSubjects, "field 'tvSubjects'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'ratingBar'", RatingBar.class);
        target.experienceHolder = Utils.findRequiredView(source, R.id.experienceHolder, "field 'experienceHolder'");
        target.tvGrades = Utils.findRequiredViewAsType(source, R.id.tvGrades, "field 'tvGrades'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnVideoChat, "method 'onVideoChatClick'");
        view2131296456 = view;
        // The debouncing listener ignores clicks that follow too closely, so a quick double tap
        // triggers the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onVideoChatClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnDiary, "method 'onDiary'");
        view2131296400 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onDiary();
            }
        });
    }

    @Override
    public void unbind() {
        StaffRoomTeacherProfileActvity target = this.target;
        // A null target means unbind already ran; a second call throws rather than touching fields
        // that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNointroVideo = null;
        target.introVideoPlayOverlay = null;
        target.ivProfilePic = null;
        target.tvDescription = null;
        target.tvExperience = null;
        target.tvSubjects = null;
        target.tvName = null;
        target.ratingBar = null;
        target.experienceHolder = null;
        target.tvGrades = null;

        // Removing the listeners drops their reference to the target activity.
        view2131296456.setOnClickListener(null);
        view2131296456 = null;
        view2131296400.setOnClickListener(null);
        view2131296400 = null;
    }
}

/*
 * Connects InstituteTeacherProfileActivity to its inflated layout by looking up each view by id
 * and assigning it to the matching field. It puts DebouncingOnClickListener instances on the play
 * overlay and on the connect and text-chat buttons, which call playVideo, onVideoChatClick and
 * onTextChat. unbind reverses everything by clearing the fields, detaching the listeners and
 * dropping the target.
 */
package norrator.org.bravonia.android.activities.institute;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class InstituteTeacherProfileActivity_ViewBinding implements Unbinder {
    private InstituteTeacherProfileActivity target;

    private View view7f0902f0;
    private View view7f09008c;
    private View view7f0900c3;

    public InstituteTeacherProfileActivity_ViewBinding(InstituteTeacherProfileActivity target) {
        // With no explicit root, the activity window's decor view serves as the root for all
        // lookups.
        this(target, target.getWindow().getDecorView());
    }

    public InstituteTeacherProfileActivity_ViewBinding(final InstituteTeacherProfileActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw when the id is absent or has the wrong type, and the quoted
        // description names the field or method in that error.
        target.tvNointroVideo = Utils.findRequiredViewAsType(source, R.id.tvNoIntroVideo, "field 'tvNointroVideo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.play_overlay, "field 'playOverlay' and method 'playVideo'");
        target.playOverlay = view;
        // References to the clickable views are kept only so unbind can remove their listeners.
        view7f0902f0 = view;
        // The debouncing listener ignores a second click that arrives before the next frame, so
        // one tap calls playVideo once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.playVideo();
            }
        });
        target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", ImageView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
        target.tvExperience = Utils.findRequiredViewAsType(source, R.id.tvExperience, "field 'tvExperience'", TextView.class);
        target.tvSubjects = Utils.findRequiredViewAsType(source, R.id.tvSubjects, "field 'tvSubjects'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'ratingBar'", RatingBar.class);
        target.experienceHolder = Utils.findRequiredView(source, R.id.experienceHolder, "field 'experienceHolder'");
        target.btnDiary = Utils.findRequiredView(source, R.id.btnDiary, "field 'btnDiary'");
        view = Utils.findRequiredView(source, R.id.btnConnect, "method 'onVideoChatClick'");
        view7f09008c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onVideoChatClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnTextChat, "method 'onTextChat'");
        view7f0900c3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTextChat();
            }
        });
    }

    @Override
    public void unbind() {
        InstituteTeacherProfileActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing the bindings
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNointroVideo = null;
        target.playOverlay = null;
        target.ivProfilePic = null;
        target.tvDescription = null;
        target.tvExperience = null;
        target.tvSubjects = null;
        target.tvName = null;
        target.ratingBar = null;
        target.experienceHolder = null;
        target.btnDiary = null;

        // Detaching the listeners breaks their references to the activity, so the views no longer
        // keep it reachable.
        view7f0902f0.setOnClickListener(null);
        view7f0902f0 = null;
        view7f09008c.setOnClickListener(null);
        view7f09008c = null;
        view7f0900c3.setOnClickListener(null);
        view7f0900c3 = null;
    }
}

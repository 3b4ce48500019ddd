/*
 * Binds ParentTeacherProfileActivity's fields and click handlers to the views of its layout. The
 * constructor looks up each view by id under the given root, assigns the matching field and gives
 * the four clickable views debouncing listeners that call the activity's methods. unbind reverses
 * this, clearing the fields and the listeners. Every lookup is required, so a missing view fails
 * at bind time with the quoted field or method name in the message.
 */
package norrator.org.bravonia.android.activities.teacherprofile;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class ParentTeacherProfileActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind therefore throws.
     */
    private ParentTeacherProfileActivity target;

    /**
     * These fields keep the clickable views so unbind can remove their listeners.
     */
    private View view7f0902f0;
    private View view7f090090;
    private View view7f09008c;
    private View view7f0900c3;

    @UiThread
    public ParentTeacherProfileActivity_ViewBinding(ParentTeacherProfileActivity target) {
        // With no root given, views are looked up under the window's decor view, which covers the
        // whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ParentTeacherProfileActivity_ViewBinding(final ParentTeacherProfileActivity target, View source) {
        this.target = target;

        View view;
        target.tvNointroVideo = Utils.findRequiredViewAsType(source, R.id.tvNoIntroVideo, "field 'tvNointroVideo'", TextView.class);
        // play_overlay is both a field and a click target, so it is assigned to playOverlay and
        // also wired to playVideo.
        view = Utils.findRequiredView(source, R.id.play_overlay, "field 'playOverlay' and method 'playVideo'");
        target.playOverlay = view;
        view7f0902f0 = view;
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, which limits double starts.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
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
        view = Utils.findRequiredView(source, R.id.btnDiary, "method 'addNote'");
        view7f090090 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addNote();
            }
        });
        // The call button goes to onVideoChatClick, which begins the permission sequence.
        view = Utils.findRequiredView(source, R.id.btnConnect, "method 'onVideoChatClick'");
        view7f09008c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVideoChatClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnTextChat, "method 'onTextChat'");
        view7f0900c3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTextChat();
            }
        });
    }

    @Override
    public void unbind() {
        ParentTeacherProfileActivity target = this.target;
        // Reading target and setting it to null first makes a repeated unbind fail loudly instead
        // of touching cleared fields.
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

        // Listeners are detached so the views no longer call into the activity after unbinding.
        view7f0902f0.setOnClickListener(null);
        view7f0902f0 = null;
        view7f090090.setOnClickListener(null);
        view7f090090 = null;
        view7f09008c.setOnClickListener(null);
        view7f09008c = null;
        view7f0900c3.setOnClickListener(null);
        view7f0900c3 = null;
    }
}

/*
 * Looks up the teacher profile screen's views in the layout and stores them in
 * TeacherProfileActivity's fields, and makes the play overlay call playVideo when clicked. The
 * one-argument constructor searches from the window's decor view. Each lookup is required and
 * throws if its id is missing or has the wrong type. unbind clears every field and the overlay's
 * listener, and it may run only once.
 */
package norrator.org.bravonia.android.activities.teacherlisting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class TeacherProfileActivity_ViewBinding implements Unbinder {
  private TeacherProfileActivity target;

  /**
   * Holds the play overlay so unbind can remove its listener; it is null after unbind.
   */
  private View view2131297008;

  public TeacherProfileActivity_ViewBinding(TeacherProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeacherProfileActivity_ViewBinding(final TeacherProfileActivity target, View source) {
    this.target = target;

    View view;
    target.tvNointroVideo = Utils.findRequiredViewAsType(source, R.id.tvNoIntroVideo, "field 'tvNointroVideo'", TextView.class);
    // The one overlay view is both the playOverlay field and the click target, so it is looked up
    // once and used for both.
    view = Utils.findRequiredView(source, R.id.play_overlay, "field 'playOverlay' and method 'playVideo'");
    target.playOverlay = view;
    view2131297008 = view;
    // The debouncing listener ignores quick repeat taps, so one burst of taps starts the video
    // activity only once.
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
  }

  @Override
  public void unbind() {
    TeacherProfileActivity target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind call throws here and
    // does not touch the cleared state.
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

    view2131297008.setOnClickListener(null);
    view2131297008 = null;
  }
}

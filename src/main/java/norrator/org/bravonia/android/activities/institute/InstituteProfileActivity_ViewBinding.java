/*
 * Connects InstituteProfileActivity's view fields and click handlers to the views in its layout,
 * and undoes this in unbind. The constructor looks up each required view by id, casts it into the
 * matching field and attaches click listeners. The picture and its choose button both call
 * changeProfilePic; the details holder and its edit button both call editProfile. The four
 * clickable views are kept so unbind can detach their listeners after clearing the activity's
 * fields.
 */
package norrator.org.bravonia.android.activities.institute;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pkmmte.view.CircularImageView;

import org.bravonia.norrator.android.R;

public class InstituteProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses the null to reject a second call.
   */
  private InstituteProfileActivity target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View ivProfilePicView;
  private View chooseProfilePicView;
  private View basicDetailsHolderView;
  private View btnEditBasicDetailsView;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole window.
   */
  public InstituteProfileActivity_ViewBinding(InstituteProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InstituteProfileActivity_ViewBinding(final InstituteProfileActivity target, View source) {
    this.target = target;

    View view;
    // ivProfilePic is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.ivProfilePic, "field 'ivProfilePic' and method 'changeProfilePic'");
    target.ivProfilePic = Utils.castView(view, R.id.ivProfilePic, "field 'ivProfilePic'", CircularImageView.class);
    ivProfilePicView = view;
    // The debouncing listener ignores a click that arrives before a previous click has been
    // handled, so changeProfilePic cannot be started twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeProfilePic();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvProfileName = Utils.findRequiredViewAsType(source, R.id.tvProfileName, "field 'tvProfileName'", TextView.class);
    target.tvDob = Utils.findRequiredViewAsType(source, R.id.tvDob, "field 'tvDob'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // ibChooseProfilePic has no field, only a click handler.
    view = Utils.findRequiredView(source, R.id.ibChooseProfilePic, "method 'changeProfilePic'");
    chooseProfilePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeProfilePic();
      }
    });
    // Both the details holder and btnEditBasicDetails open the edit screen.
    view = Utils.findRequiredView(source, R.id.basicDetailsHolder, "method 'editProfile'");
    basicDetailsHolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEditBasicDetails, "method 'editProfile'");
    btnEditBasicDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProfile();
      }
    });
  }

  @Override
  public void unbind() {
    InstituteProfileActivity target = this.target;
    // A second call throws rather than failing on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProfilePic = null;
    target.tvName = null;
    target.tvProfileName = null;
    target.tvDob = null;
    target.tvLocation = null;
    target.progressBar = null;

    ivProfilePicView.setOnClickListener(null);
    ivProfilePicView = null;
    chooseProfilePicView.setOnClickListener(null);
    chooseProfilePicView = null;
    basicDetailsHolderView.setOnClickListener(null);
    basicDetailsHolderView = null;
    btnEditBasicDetailsView.setOnClickListener(null);
    btnEditBasicDetailsView = null;
  }
}

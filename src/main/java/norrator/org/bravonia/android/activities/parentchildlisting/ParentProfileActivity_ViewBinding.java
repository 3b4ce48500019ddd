/*
 * Connects ParentProfileActivity to its layout by finding four views by id and storing them in the
 * activity's fields. Clicks are set up in the activity itself, so no listener is attached here.
 * unbind nulls the fields and can run only once.
 */
package norrator.org.bravonia.android.activities.parentchildlisting;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pkmmte.view.CircularImageView;

import org.bravonia.norrator.android.R;

public class ParentProfileActivity_ViewBinding implements Unbinder {
  private ParentProfileActivity target;

  @UiThread
  public ParentProfileActivity_ViewBinding(ParentProfileActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParentProfileActivity_ViewBinding(ParentProfileActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type.
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", CircularImageView.class);
    target.ibChooseProfilePic = Utils.findRequiredViewAsType(source, R.id.ibChooseProfilePic, "field 'ibChooseProfilePic'", ImageButton.class);
    target.profileHolder = Utils.findRequiredViewAsType(source, R.id.profileHolder, "field 'profileHolder'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentProfileActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProfilePic = null;
    target.ibChooseProfilePic = null;
    target.profileHolder = null;
    target.tvName = null;
  }
}

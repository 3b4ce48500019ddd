/*
 * Attaches the eight views of a TeacherListingAdapter.BaseViewHolder from an inflated row and
 * detaches them again in unbind. These are the photo, name, subjects, rating and four buttons.
 * Both methods set the same fields, so a view added to the holder needs a line in each.
 */
package norrator.org.bravonia.android.adapters.teacherlisting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class TeacherListingAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  private TeacherListingAdapter.BaseViewHolder target;

  public TeacherListingAdapter$BaseViewHolder_ViewBinding(
      TeacherListingAdapter.BaseViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the row has no view with that id or the
    // view has another type.
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfile, "field 'ivProfilePic'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvSubjects = Utils.findRequiredViewAsType(source, R.id.tvSubjects, "field 'tvSubjects'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rb, "field 'ratingBar'", RatingBar.class);
    target.btnConnect = Utils.findRequiredViewAsType(source, R.id.btnConnect, "field 'btnConnect'", AppCompatButton.class);
    target.btnProfile = Utils.findRequiredViewAsType(source, R.id.btnProfile, "field 'btnProfile'", AppCompatButton.class);
    target.btnDiary = Utils.findRequiredViewAsType(source, R.id.btnDiary, "field 'btnDiary'", AppCompatButton.class);
    target.btnTextChat = Utils.findRequiredViewAsType(source, R.id.btnTextChat, "field 'btnTextChat'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    TeacherListingAdapter.BaseViewHolder target = this.target;
    // Nulling target before the fields means a repeat call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProfilePic = null;
    target.tvName = null;
    target.tvSubjects = null;
    target.ratingBar = null;
    target.btnConnect = null;
    target.btnProfile = null;
    target.btnDiary = null;
    target.btnTextChat = null;
  }
}

/*
 * Finds the profile photo, name, subjects text, rating bar and four action buttons of one teacher
 * row by id and stores them in InstituteTeacherListingAdapter.BaseViewHolder; unbind clears them
 * again. Every lookup runs in the constructor and throws if its id is absent or the view is not of
 * the stated class.
 */
package norrator.org.bravonia.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class InstituteTeacherListingAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  private InstituteTeacherListingAdapter.BaseViewHolder target;

  public InstituteTeacherListingAdapter$BaseViewHolder_ViewBinding(
      InstituteTeacherListingAdapter.BaseViewHolder target, View source) {
    this.target = target;

    // Some ids differ from the field names: ivProfile fills ivProfilePic and rb fills ratingBar.
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfile, "field 'ivProfilePic'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvSubjects = Utils.findRequiredViewAsType(source, R.id.tvSubjects, "field 'tvSubjects'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rb, "field 'ratingBar'", RatingBar.class);
    // The four buttons are checked as AppCompatButton, so a view under these ids that is not an
    // AppCompatButton fails here.
    target.btnConnect = Utils.findRequiredViewAsType(source, R.id.btnConnect, "field 'btnConnect'", AppCompatButton.class);
    target.btnProfile = Utils.findRequiredViewAsType(source, R.id.btnProfile, "field 'btnProfile'", AppCompatButton.class);
    target.btnDiary = Utils.findRequiredViewAsType(source, R.id.btnDiary, "field 'btnDiary'", AppCompatButton.class);
    target.btnTextChat = Utils.findRequiredViewAsType(source, R.id.btnTextChat, "field 'btnTextChat'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    InstituteTeacherListingAdapter.BaseViewHolder target = this.target;
    // target is nulled before the fields are cleared, so unbind works once and a second call
    // throws.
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

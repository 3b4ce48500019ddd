/*
 * Attaches the four views of a StudentTeacherListingAdapter.BaseViewHolder from an inflated row
 * and detaches them again. The constructor looks each view up by id in the source view and assigns
 * it to the holder's field, and unbind clears those same fields.
 */
package norrator.org.bravonia.android.adapters.teacherlisting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class StudentTeacherListingAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  private StudentTeacherListingAdapter.BaseViewHolder target;

  public StudentTeacherListingAdapter$BaseViewHolder_ViewBinding(
      StudentTeacherListingAdapter.BaseViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the row has no view with that id or the view has
    // another type, so the row layout must contain all four ids.
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfile, "field 'ivProfilePic'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvSubjects = Utils.findRequiredViewAsType(source, R.id.tvSubjects, "field 'tvSubjects'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rb, "field 'ratingBar'", RatingBar.class);
  }

  @Override
  public void unbind() {
    StudentTeacherListingAdapter.BaseViewHolder target = this.target;
    // Nulling target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProfilePic = null;
    target.tvName = null;
    target.tvSubjects = null;
    target.ratingBar = null;
  }
}

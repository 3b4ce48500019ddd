/*
 * Connects the eight views of a teacher list row holder: the picture, name, subjects, rating bar
 * and four buttons. Unbind clears them again and works only once.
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

public class ParentChildTeacherListAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  private ParentChildTeacherListAdapter.BaseViewHolder target;

  public ParentChildTeacherListAdapter$BaseViewHolder_ViewBinding(ParentChildTeacherListAdapter.BaseViewHolder target,
      View source) {
    this.target = target;

    // Layout ids and field names differ here. The id ivProfile fills ivProfilePic, and further
    // down rb fills ratingBar. Renaming either side means updating this mapping.
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfile, "field 'ivProfilePic'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvSubjects = Utils.findRequiredViewAsType(source, R.id.tvSubjects, "field 'tvSubjects'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rb, "field 'ratingBar'", RatingBar.class);
    // The four action buttons are cast to AppCompatButton, so the layout must use views of a
    // compatible type for these ids.
    target.btnProfile = Utils.findRequiredViewAsType(source, R.id.btnProfile, "field 'btnProfile'", AppCompatButton.class);
    target.btnConnect = Utils.findRequiredViewAsType(source, R.id.btnConnect, "field 'btnConnect'", AppCompatButton.class);
    target.btnDiary = Utils.findRequiredViewAsType(source, R.id.btnDiary, "field 'btnDiary'", AppCompatButton.class);
    target.btnTextChat = Utils.findRequiredViewAsType(source, R.id.btnTextChat, "field 'btnTextChat'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    ParentChildTeacherListAdapter.BaseViewHolder target = this.target;
    // The target is nulled first, so a repeated unbind reaches this check and throws instead of
    // clearing the holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProfilePic = null;
    target.tvName = null;
    target.tvSubjects = null;
    target.ratingBar = null;
    target.btnProfile = null;
    target.btnConnect = null;
    target.btnDiary = null;
    target.btnTextChat = null;
  }
}

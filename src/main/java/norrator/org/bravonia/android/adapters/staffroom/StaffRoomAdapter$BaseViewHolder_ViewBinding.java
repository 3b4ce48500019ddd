/*
 * Wires the views of one staff-room list row into the holder's fields and later releases them. The
 * constructor resolves each view from the row by id and stores it on the holder, and unbind clears
 * the same eight fields and may run only once per binding.
 */
package norrator.org.bravonia.android.adapters.staffroom;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class StaffRoomAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  private StaffRoomAdapter.BaseViewHolder target;

  public StaffRoomAdapter$BaseViewHolder_ViewBinding(StaffRoomAdapter.BaseViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view is not of the stated type,
    // and the quoted text names the field in that error. The rating bar is looked up under the id
    // rb, not ratingBar.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.ivProfile, "field 'ivProfile'", ImageView.class);
    target.tvSubjects = Utils.findRequiredViewAsType(source, R.id.tvSubjects, "field 'tvSubjects'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rb, "field 'ratingBar'", RatingBar.class);
    target.tvVideoCount = Utils.findRequiredViewAsType(source, R.id.tvVideoCount, "field 'tvVideoCount'", TextView.class);
    target.mBtnNote = Utils.findRequiredViewAsType(source, R.id.btnNote, "field 'mBtnNote'", AppCompatButton.class);
    target.mBtnConnect = Utils.findRequiredViewAsType(source, R.id.btnConnect, "field 'mBtnConnect'", AppCompatButton.class);
    target.mBtnDiary = Utils.findRequiredViewAsType(source, R.id.btnDiary, "field 'mBtnDiary'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    StaffRoomAdapter.BaseViewHolder target = this.target;
    // A second unbind call reaches this throw because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivProfile = null;
    target.tvSubjects = null;
    target.ratingBar = null;
    target.tvVideoCount = null;
    target.mBtnNote = null;
    target.mBtnConnect = null;
    target.mBtnDiary = null;
  }
}

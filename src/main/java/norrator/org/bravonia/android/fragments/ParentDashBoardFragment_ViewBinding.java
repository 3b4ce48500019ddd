/*
 * Connects the fragment's six annotated view fields to the views with matching ids in an inflated
 * layout, and sets them back to null in unbind. ButterKnife.bind(this, view) in the fragment
 * reaches this constructor through the class name.
 */
package norrator.org.bravonia.android.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pkmmte.view.CircularImageView;

import org.bravonia.norrator.android.R;

public class ParentDashBoardFragment_ViewBinding implements Unbinder {
  private ParentDashBoardFragment target;

  @UiThread
  public ParentDashBoardFragment_ViewBinding(ParentDashBoardFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name is used in
    // that error message.
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", CircularImageView.class);
    target.ibChooseProfilePic = Utils.findRequiredViewAsType(source, R.id.ibChooseProfilePic, "field 'ibChooseProfilePic'", ImageButton.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvBatchTitle = Utils.findRequiredViewAsType(source, R.id.tvBatch, "field 'tvBatchTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentDashBoardFragment target = this.target;
    // Unbinding works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call fails at the check above.
    this.target = null;

    target.ivProfilePic = null;
    target.ibChooseProfilePic = null;
    target.tvName = null;
    target.progressBar = null;
    target.tvBatchTitle = null;
    target.recyclerView = null;
  }
}

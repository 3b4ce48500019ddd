/*
 * Fills the fragment's view fields with views found by id in the inflated layout, and clears them
 * again on unbind. Each lookup is required, so a layout lacking one of the ids fails at bind time
 * rather than later.
 */
package norrator.org.bravonia.android.fragments.videolisting;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class VideoListingFragment_ViewBinding implements Unbinder {
  private VideoListingFragment target;

  public VideoListingFragment_ViewBinding(VideoListingFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ibFilter = Utils.findRequiredViewAsType(source, R.id.ibFilter, "field 'ibFilter'", ImageButton.class);
    target.mainHolder = Utils.findRequiredView(source, R.id.mainHolder, "field 'mainHolder'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    VideoListingFragment target = this.target;
    // A second unbind throws because target is cleared by the first; the fragment calls it once
    // per view, in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvTitle = null;
    target.ibFilter = null;
    target.mainHolder = null;
    target.progressBar = null;
  }
}

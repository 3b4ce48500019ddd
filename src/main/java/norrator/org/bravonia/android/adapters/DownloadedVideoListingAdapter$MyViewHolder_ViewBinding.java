/*
 * Looks up each child view of one downloaded-video row by its id and stores it in the matching
 * field of DownloadedVideoListingAdapter.MyViewHolder, then clears those fields on unbind. The
 * constructor does every lookup at once, and target holds the holder between that and the single
 * unbind call.
 */
package norrator.org.bravonia.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.DonutProgress;

import org.bravonia.norrator.android.R;

public class DownloadedVideoListingAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private DownloadedVideoListingAdapter.MyViewHolder target;

  public DownloadedVideoListingAdapter$MyViewHolder_ViewBinding(
      DownloadedVideoListingAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field in the quoted text if the id is absent from
    // source or the view is not of the given class, so a layout missing any of these nine ids
    // cannot be bound.
    target.tvChapter = Utils.findRequiredViewAsType(source, R.id.tvChapterName, "field 'tvChapter'", TextView.class);
    target.tvSection = Utils.findRequiredViewAsType(source, R.id.tvSection, "field 'tvSection'", TextView.class);
    target.tvSession = Utils.findRequiredViewAsType(source, R.id.tvSession, "field 'tvSession'", TextView.class);
    // btnAction and dataHolder are kept as plain View, so no type check is made for them.
    target.btnAction = Utils.findRequiredView(source, R.id.btnAction, "field 'btnAction'");
    target.dataHolder = Utils.findRequiredView(source, R.id.dataHolder, "field 'dataHolder'");
    target.ivVideoThumbnail = Utils.findRequiredViewAsType(source, R.id.ivVideoThumbnail, "field 'ivVideoThumbnail'", ImageView.class);
    target.donutProgress = Utils.findRequiredViewAsType(source, R.id.donut_progress, "field 'donutProgress'", DonutProgress.class);
    target.ivAction = Utils.findRequiredViewAsType(source, R.id.ivAction, "field 'ivAction'", ImageView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tvAction, "field 'tvAction'", TextView.class);
  }

  @Override
  public void unbind() {
    DownloadedVideoListingAdapter.MyViewHolder target = this.target;
    // Because target is cleared on the next line, unbind works once and a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChapter = null;
    target.tvSection = null;
    target.tvSession = null;
    target.btnAction = null;
    target.dataHolder = null;
    target.ivVideoThumbnail = null;
    target.donutProgress = null;
    target.ivAction = null;
    target.tvAction = null;
  }
}

/*
 * Looks up DownloadedVideoListingActivity's lists, headers, counters and indicators by id under a
 * source view. Clicks on both section headers go to onViewClicked with the clicked view, so the
 * activity can tell the headers apart by id. The one-argument constructor searches the window's
 * decor view. unbind nulls every field and removes both header listeners, and throws if it is
 * called a second time.
 */
package norrator.org.bravonia.android.activities.chapterviewing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class DownloadedVideoListingActivity_ViewBinding implements Unbinder {
  private DownloadedVideoListingActivity target;

  /**
   * Kept only so that unbind can remove this header's click listener.
   */
  private View downloadingHolderView;

  private View downloadedHolderView;

  public DownloadedVideoListingActivity_ViewBinding(DownloadedVideoListingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DownloadedVideoListingActivity_ViewBinding(final DownloadedVideoListingActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvDownloading = Utils.findRequiredViewAsType(source, R.id.tvDownloading, "field 'tvDownloading'", TextView.class);
    target.tvDownloaded = Utils.findRequiredViewAsType(source, R.id.tvDownloaded, "field 'tvDownloaded'", TextView.class);
    // The description names both the field and the click method, so the error for a missing id
    // shows which of the two depends on it.
    view = Utils.findRequiredView(source, R.id.downloading_holder, "field 'downloadingHolder' and method 'onViewClicked'");
    target.downloadingHolder = view;
    downloadingHolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked header itself, and onViewClicked switches on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.downloaded_holder, "field 'downloadedHolder' and method 'onViewClicked'");
    target.downloadedHolder = view;
    downloadedHolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.downloadingIndicator = Utils.findRequiredViewAsType(source, R.id.downloading_indicator, "field 'downloadingIndicator'", ImageView.class);
    target.downloadedIndicator = Utils.findRequiredViewAsType(source, R.id.downloaded_indicator, "field 'downloadedIndicator'", ImageView.class);
    target.recyclerDownloaded = Utils.findRequiredViewAsType(source, R.id.recyclerDownloaded, "field 'recyclerDownloaded'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DownloadedVideoListingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvDownloading = null;
    target.tvDownloaded = null;
    target.downloadingHolder = null;
    target.downloadedHolder = null;
    target.downloadingIndicator = null;
    target.downloadedIndicator = null;
    target.recyclerDownloaded = null;

    // Removing the listeners means the headers stop calling into the activity once unbinding
    // completes.
    downloadingHolderView.setOnClickListener(null);
    downloadingHolderView = null;
    downloadedHolderView.setOnClickListener(null);
    downloadedHolderView = null;
  }
}

/*
 * Connects ChapterViewingActivity's view fields to views looked up by id under a source view, and
 * sends clicks on three buttons to activity methods. The one-argument constructor searches the
 * activity window's decor view. The two-argument constructor does every lookup and fails if a
 * required view is absent or has the wrong type. unbind clears the activity's fields and the three
 * click listeners, and can run only once for each binding.
 */
package norrator.org.bravonia.android.activities.chapterviewing;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.customcontrols.CustomVideoView;

public class ChapterViewingActivity_ViewBinding implements Unbinder {
  private ChapterViewingActivity target;

  /**
   * Kept only so that unbind can detach the click listener; the activity has its own reference
   * under btnViewStudyMaterials.
   */
  private View btnViewStudyMaterialsView;

  private View downloadButtonView;

  private View btnCloseView;

  public ChapterViewingActivity_ViewBinding(ChapterViewingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChapterViewingActivity_ViewBinding(final ChapterViewingActivity target, View source) {
    this.target = target;

    View view;
    target.tvChapterInfo = Utils.findRequiredViewAsType(source, R.id.tvChapterInfo, "field 'tvChapterInfo'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvChapterAndSession = Utils.findRequiredViewAsType(source, R.id.tvChapterAndSession, "field 'tvChapterAndSession'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageButton.class);
    target.tvNoResourceFound = Utils.findRequiredViewAsType(source, R.id.tvNoResourceFound, "field 'tvNoResourceFound'", TextView.class);
    // The description string is used in the error raised when the id is missing, and names both
    // the field and the click method that depend on the view.
    view = Utils.findRequiredView(source, R.id.btnViewStudyMaterials, "field 'btnViewStudyMaterials' and method 'addStudyMaterials'");
    target.btnViewStudyMaterials = view;
    btnViewStudyMaterialsView = view;
    // A debouncing listener ignores further clicks that arrive right after one has been handled,
    // so a quick double tap calls addStudyMaterials once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addStudyMaterials();
      }
    });
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", CustomVideoView.class);
    view = Utils.findRequiredView(source, R.id.downloadFile, "field 'downloadButton' and method 'downloadFile'");
    // castView checks the view already found under this id and returns it as an ImageButton; the
    // untyped view is kept separately for the listener.
    target.downloadButton = Utils.castView(view, R.id.downloadFile, "field 'downloadButton'", ImageButton.class);
    downloadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadFile();
      }
    });
    target.statusPanel = Utils.findRequiredView(source, R.id.statusPanel, "field 'statusPanel'");
    target.downloadStatusHolder = Utils.findRequiredView(source, R.id.downloadStatusHolder, "field 'downloadStatusHolder'");
    target.tvDownloadStatus = Utils.findRequiredViewAsType(source, R.id.tvDownloadStatus, "field 'tvDownloadStatus'", TextView.class);
    target.contentRatingBar = Utils.findRequiredViewAsType(source, R.id.rb, "field 'contentRatingBar'", RatingBar.class);
    target.tvOwnRating = Utils.findRequiredViewAsType(source, R.id.tvOwnRating, "field 'tvOwnRating'", TextView.class);
    target.tvTotalVoteCount = Utils.findRequiredViewAsType(source, R.id.totalNoVoted, "field 'tvTotalVoteCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'cancelDownload'");
    target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", ImageButton.class);
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelDownload();
      }
    });
  }

  @Override
  public void unbind() {
    ChapterViewingActivity target = this.target;
    // After the first unbind the target is null, so a second call throws here instead of clearing
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChapterInfo = null;
    target.tvStatus = null;
    target.tvChapterAndSession = null;
    target.ivPlay = null;
    target.tvNoResourceFound = null;
    target.btnViewStudyMaterials = null;
    target.videoView = null;
    target.downloadButton = null;
    target.statusPanel = null;
    target.downloadStatusHolder = null;
    target.tvDownloadStatus = null;
    target.contentRatingBar = null;
    target.tvOwnRating = null;
    target.tvTotalVoteCount = null;
    target.btnClose = null;

    // The listeners go last, so that after unbinding these views no longer call into the activity.
    btnViewStudyMaterialsView.setOnClickListener(null);
    btnViewStudyMaterialsView = null;
    downloadButtonView.setOnClickListener(null);
    downloadButtonView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}

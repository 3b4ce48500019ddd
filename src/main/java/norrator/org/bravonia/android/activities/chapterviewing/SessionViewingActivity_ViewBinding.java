/*
 * Connects a SessionViewingActivity to the views of its layout. The constructor looks up each
 * required view by resource id and stores it in the activity's fields. It also attaches click
 * listeners that forward taps to activity methods. Each view that gets a listener is also kept in
 * one of this object's own fields, so that unbind can later detach that listener. unbind clears
 * the activity's fields and the listeners, and it may run only once per instance; a second call
 * throws.
 */
package norrator.org.bravonia.android.activities.chapterviewing;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.customcontrols.CustomVideoView;

public class SessionViewingActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private SessionViewingActivity target;

  /**
   * Views that carry click listeners are held here so unbind can clear each listener; view7f090317
   * and view7f0900a7 have no matching activity field, so these are the only references to them.
   */
  private View view7f0900ca;

  private View view7f09014b;

  private View view7f09008b;

  private View view7f09015a;

  private View view7f090093;

  private View view7f090092;

  private View view7f090317;

  private View view7f0900a7;

  /**
   * Uses the window's decor view as the search root, so every id below must already be in the
   * activity's content; the content view has to be set before this runs.
   */
  public SessionViewingActivity_ViewBinding(SessionViewingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredView lookup throws with the quoted description when the id is missing from
   * source, and findRequiredViewAsType and castView also throw when the view is not of the stated
   * class, so a layout change that drops or retypes one of these views fails here.
   */
  public SessionViewingActivity_ViewBinding(final SessionViewingActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so the listener goes on the
    // same object that is stored.
    View view;
    target.tvChapterInfo = Utils.findRequiredViewAsType(source, R.id.tvChapterInfo, "field 'tvChapterInfo'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvChapterAndSession = Utils.findRequiredViewAsType(source, R.id.tvChapterAndSession, "field 'tvChapterAndSession'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageButton.class);
    target.tvNoResourceFound = Utils.findRequiredViewAsType(source, R.id.tvNoResourceFound, "field 'tvNoResourceFound'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnViewStudyMaterials, "field 'btnViewStudyMaterials', method 'viewStudyMaterials', and method 'addStudyMaterials'");
    target.btnViewStudyMaterials = view;
    view7f0900ca = view;
    // DebouncingOnClickListener ignores a click that comes right after another debounced click, so
    // quick repeated taps do not call the target twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // One tap runs both methods in this order: viewStudyMaterials first, then
        // addStudyMaterials.
        target.viewStudyMaterials();
        target.addStudyMaterials();
      }
    });
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", CustomVideoView.class);
    view = Utils.findRequiredView(source, R.id.downloadFile, "field 'downloadButton' and method 'downloadFile'");
    // The field gets the view cast to ImageButton, while view7f09014b keeps the uncast reference
    // for unbind.
    target.downloadButton = Utils.castView(view, R.id.downloadFile, "field 'downloadButton'", ImageButton.class);
    view7f09014b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadFile();
      }
    });
    target.statusPanel = Utils.findRequiredView(source, R.id.statusPanel, "field 'statusPanel'");
    target.downloadStatusHolder = Utils.findRequiredView(source, R.id.downloadStatusHolder, "field 'downloadStatusHolder'");
    target.tvDownloadStatus = Utils.findRequiredViewAsType(source, R.id.tvDownloadStatus, "field 'tvDownloadStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'cancelDownload'");
    target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", ImageButton.class);
    view7f09008b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.editButton, "field 'btnEdit' and method 'editVideo'");
    target.btnEdit = Utils.castView(view, R.id.editButton, "field 'btnEdit'", ImageButton.class);
    view7f09015a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editVideo();
      }
    });
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    // Here and in a few later lookups (totalNoVoted, teacher_image, myaccount_image, uploadedby)
    // the field name differs from the id, so renaming either side needs the matching change in
    // this class.
    target.contentRatingBar = Utils.findRequiredViewAsType(source, R.id.rb, "field 'contentRatingBar'", RatingBar.class);
    target.tvOwnRating = Utils.findRequiredViewAsType(source, R.id.tvOwnRating, "field 'tvOwnRating'", TextView.class);
    target.tvTotalVoteCount = Utils.findRequiredViewAsType(source, R.id.totalNoVoted, "field 'tvTotalVoteCount'", TextView.class);
    target.tvViewCount = Utils.findRequiredViewAsType(source, R.id.tvViewCount, "field 'tvViewCount'", TextView.class);
    target.actionPanel = Utils.findRequiredView(source, R.id.actionPanel, "field 'actionPanel'");
    // deleteVideo is bound as a field only and gets no listener from this class.
    target.deleteVideo = Utils.findRequiredView(source, R.id.btnDeleteVideo, "field 'deleteVideo'");
    view = Utils.findRequiredView(source, R.id.btnDownloadVideo, "field 'btnDownloadVideo' and method 'download'");
    target.btnDownloadVideo = view;
    view7f090093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.download();
      }
    });
    target.downloadedStatusHolder = Utils.findRequiredView(source, R.id.downloadedStatusHolder, "field 'downloadedStatusHolder'");
    target.downloadButtonHolder = Utils.findRequiredView(source, R.id.downloadButtonHolder, "field 'downloadButtonHolder'");
    target.progressIndicator = Utils.findRequiredView(source, R.id.progressIndicator, "field 'progressIndicator'");
    target.yourRatingSection = Utils.findRequiredView(source, R.id.your_rating_section, "field 'yourRatingSection'");
    target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
    target.downloadedVideoOptionsHolder = Utils.findRequiredView(source, R.id.downloadedVideoOptionsHolder, "field 'downloadedVideoOptionsHolder'");
    target.teacherImage = Utils.findRequiredViewAsType(source, R.id.teacher_image, "field 'teacherImage'", ImageView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.teacher_name, "field 'tvTeacherName'", TextView.class);
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.myaccount_image, "field 'ivUser'", ImageView.class);
    target.tvAvgRating = Utils.findRequiredViewAsType(source, R.id.tvAvgRating, "field 'tvAvgRating'", TextView.class);
    target.btnGoToDoubts = Utils.findRequiredViewAsType(source, R.id.btnGoToDoubts, "field 'btnGoToDoubts'", LinearLayout.class);
    target.frame = Utils.findRequiredView(source, R.id.frame, "field 'frame'");
    target.tvUploadedby = Utils.findRequiredViewAsType(source, R.id.uploadedby, "field 'tvUploadedby'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnDoubt, "field 'btnDoubt' and method 'gotoDoubts'");
    target.btnDoubt = Utils.castView(view, R.id.btnDoubt, "field 'btnDoubt'", FrameLayout.class);
    view7f090092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoDoubts();
      }
    });
    // rbHolder and btnProfile receive listeners but no activity field, so only this class holds
    // them.
    view = Utils.findRequiredView(source, R.id.rbHolder, "method 'rateContent'");
    view7f090317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rateContent();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnProfile, "method 'profile'");
    view7f0900a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.profile();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the field to a local before clearing it, so the nulling below still reaches the
    // activity.
    SessionViewingActivity target = this.target;
    // The first call sets target to null, so any later call lands here and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, activity code that reads these fields sees null.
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
    target.btnClose = null;
    target.btnEdit = null;
    target.tvDescription = null;
    target.contentRatingBar = null;
    target.tvOwnRating = null;
    target.tvTotalVoteCount = null;
    target.tvViewCount = null;
    target.actionPanel = null;
    target.deleteVideo = null;
    target.btnDownloadVideo = null;
    target.downloadedStatusHolder = null;
    target.downloadButtonHolder = null;
    target.progressIndicator = null;
    target.yourRatingSection = null;
    target.divider1 = null;
    target.downloadedVideoOptionsHolder = null;
    target.teacherImage = null;
    target.tvTeacherName = null;
    target.ivUser = null;
    target.tvAvgRating = null;
    target.btnGoToDoubts = null;
    target.frame = null;
    target.tvUploadedby = null;
    target.btnDoubt = null;

    // The listeners capture the activity, so removing them keeps the views from holding it; every
    // stored view is non-null here because the constructor required all of them.
    view7f0900ca.setOnClickListener(null);
    view7f0900ca = null;
    view7f09014b.setOnClickListener(null);
    view7f09014b = null;
    view7f09008b.setOnClickListener(null);
    view7f09008b = null;
    view7f09015a.setOnClickListener(null);
    view7f09015a = null;
    view7f090093.setOnClickListener(null);
    view7f090093 = null;
    view7f090092.setOnClickListener(null);
    view7f090092 = null;
    view7f090317.setOnClickListener(null);
    view7f090317 = null;
    view7f0900a7.setOnClickListener(null);
    view7f0900a7 = null;
  }
}

/*
 * Connects the session-viewing screen's views to fields on TraineeSessionViewingActivity and sends
 * taps on seven of them to the activity's handler methods. The constructor looks up each view by
 * id in a source view, which defaults to the window's decor view. It casts a view wherever the
 * field has a concrete type, and keeps its own reference to each clickable view. unbind later uses
 * those references to detach the listeners after nulling every bound field. Taps go through
 * ButterKnife's DebouncingOnClickListener, which drops repeated clicks that arrive in quick
 * succession.
 */
package norrator.org.bravonia.android.activities.trainee;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;

import org.bravonia.norrator.android.R;

public class TraineeSessionViewingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields this binding fills. unbind sets it to null, and a null here is what
   * makes a second unbind throw.
   */
  private TraineeSessionViewingActivity target;

  /**
   * Each of these View fields holds one clickable view so that unbind can detach its listener.
   * This works even though unbind clears the matching activity fields first.
   */
  private View btnViewStudyMaterialsView;

  private View downloadFileView;

  private View btnCloseView;

  private View btnDownloadVideoView;

  private View btnDoubtView;

  /**
   * btnProfile and rbHolder have no activity field, because their descriptions name only a method.
   * These two references are the binding's only hold on them.
   */
  private View btnProfileView;

  private View rbHolderView;

  /**
   * Binds against the activity's decor view, so setContentView must already have run. Otherwise
   * the required lookups below find nothing and throw.
   */
  public TraineeSessionViewingActivity_ViewBinding(TraineeSessionViewingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in order, and the first missing id or wrong view type throws IllegalStateException
   * naming the field or method from the quoted description. Fields assigned before that point stay
   * set.
   */
  public TraineeSessionViewingActivity_ViewBinding(final TraineeSessionViewingActivity target,
      View source) {
    this.target = target;

    // Reused for every view that gets a click listener. Its value is copied into the matching View
    // field before the next lookup overwrites it.
    View view;
    target.tvChapterInfo = Utils.findRequiredViewAsType(source, R.id.tvChapterInfo, "field 'tvChapterInfo'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvChapterAndSession = Utils.findRequiredViewAsType(source, R.id.tvChapterAndSession, "field 'tvChapterAndSession'", TextView.class);
    target.tvNoResourceFound = Utils.findRequiredViewAsType(source, R.id.tvNoResourceFound, "field 'tvNoResourceFound'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnViewStudyMaterials, "field 'btnViewStudyMaterials' and method 'viewStudyMaterials'");
    target.btnViewStudyMaterials = view;
    btnViewStudyMaterialsView = view;
    // The anonymous listener captures target, so the view keeps the activity reachable until
    // unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewStudyMaterials();
      }
    });
    target.playerView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'playerView'", PlayerView.class);
    // This id is looked up once as a plain View. The copy cast to ImageButton goes to
    // downloadButton, while the uncast reference gets the listener that calls downloadFile.
    view = Utils.findRequiredView(source, R.id.downloadFile, "field 'downloadButton' and method 'downloadFile'");
    target.downloadButton = Utils.castView(view, R.id.downloadFile, "field 'downloadButton'", ImageButton.class);
    downloadFileView = view;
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
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelDownload();
      }
    });
    // editButton here and btnDeleteVideo below are bound as fields only, and no click handler is
    // attached to them.
    target.btnEdit = Utils.findRequiredViewAsType(source, R.id.editButton, "field 'btnEdit'", ImageButton.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.contentRatingBar = Utils.findRequiredViewAsType(source, R.id.rb, "field 'contentRatingBar'", RatingBar.class);
    target.tvOwnRating = Utils.findRequiredViewAsType(source, R.id.tvOwnRating, "field 'tvOwnRating'", TextView.class);
    // The field name and the layout id differ here (totalNoVoted), as with rb, teacher_image and
    // myaccount_image. Only the id is used for the lookup.
    target.tvTotalVoteCount = Utils.findRequiredViewAsType(source, R.id.totalNoVoted, "field 'tvTotalVoteCount'", TextView.class);
    target.tvViewCount = Utils.findRequiredViewAsType(source, R.id.tvViewCount, "field 'tvViewCount'", TextView.class);
    target.actionPanel = Utils.findRequiredView(source, R.id.actionPanel, "field 'actionPanel'");
    target.deleteVideo = Utils.findRequiredView(source, R.id.btnDeleteVideo, "field 'deleteVideo'");
    view = Utils.findRequiredView(source, R.id.btnDownloadVideo, "field 'btnDownloadVideo' and method 'download'");
    target.btnDownloadVideo = view;
    btnDownloadVideoView = view;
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
    btnDoubtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoDoubts();
      }
    });
    target.cardExams = Utils.findRequiredViewAsType(source, R.id.cardExams, "field 'cardExams'", CardView.class);
    view = Utils.findRequiredView(source, R.id.btnProfile, "method 'profile'");
    btnProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.profile();
      }
    });
    view = Utils.findRequiredView(source, R.id.rbHolder, "method 'rateContent'");
    rbHolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rateContent();
      }
    });
  }

  /**
   * target is cleared before anything else, so an exception partway through still leaves the
   * binding marked as cleared.
   */
  @Override
  public void unbind() {
    TraineeSessionViewingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields assigned in the constructor are nulled; the activity's other state is left
    // as it is.
    target.tvChapterInfo = null;
    target.tvStatus = null;
    target.tvChapterAndSession = null;
    target.tvNoResourceFound = null;
    target.btnViewStudyMaterials = null;
    target.playerView = null;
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
    target.cardExams = null;

    // Passing null drops each listener that holds target. The binding's own references are then
    // nulled so that a cleared binding holds no views.
    btnViewStudyMaterialsView.setOnClickListener(null);
    btnViewStudyMaterialsView = null;
    downloadFileView.setOnClickListener(null);
    downloadFileView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnDownloadVideoView.setOnClickListener(null);
    btnDownloadVideoView = null;
    btnDoubtView.setOnClickListener(null);
    btnDoubtView = null;
    btnProfileView.setOnClickListener(null);
    btnProfileView = null;
    rbHolderView.setOnClickListener(null);
    rbHolderView = null;
  }
}

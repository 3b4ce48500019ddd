/*
 * Shows the chapter viewing layout with its no-resource label made visible; the study material and
 * download buttons only answer that no content is available, and the close button asks
 * FileDownloadService to cancel its download.
 */
package norrator.org.bravonia.android.activities.chapterviewing;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.customcontrols.CustomVideoView;
import norrator.org.bravonia.android.services.FileDownloadService;

/**
 * Chapter video screen opened by VideoAdapter's rows, on the views of session_viewing_layout that
 * its binding names. The rows pass no chapter, so it shows that there is no resource.
 */
public class ChapterViewingActivity extends BaseActivity {

    /**
     * ButterKnife.bind fills each of these fields from the view with the matching id in
     * session_viewing_layout.
     */
    @BindView(R.id.tvChapterInfo)
    TextView tvChapterInfo;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvChapterAndSession)
    TextView tvChapterAndSession;
    @BindView(R.id.ivPlay)
    ImageButton ivPlay;
    @BindView(R.id.tvNoResourceFound)
    TextView tvNoResourceFound;
    @BindView(R.id.btnViewStudyMaterials)
    View btnViewStudyMaterials;
    @BindView(R.id.videoView)
    CustomVideoView videoView;
    @BindView(R.id.downloadFile)
    ImageButton downloadButton;
    @BindView(R.id.statusPanel)
    View statusPanel;
    @BindView(R.id.downloadStatusHolder)
    View downloadStatusHolder;
    @BindView(R.id.tvDownloadStatus)
    TextView tvDownloadStatus;
    @BindView(R.id.rb)
    RatingBar contentRatingBar;
    @BindView(R.id.tvOwnRating)
    TextView tvOwnRating;
    @BindView(R.id.totalNoVoted)
    TextView tvTotalVoteCount;
    @BindView(R.id.btnClose)
    ImageButton btnClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.session_viewing_layout);
        // Binding must come after setContentView, since it looks the views up in the layout just
        // set; before it, every bound field is null.
        ButterKnife.bind(this);
        tvNoResourceFound.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btnViewStudyMaterials)
    void addStudyMaterials() {
        Toast.makeText(this, R.string.no_content_available, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.downloadFile)
    void downloadFile() {
        Toast.makeText(this, R.string.no_content_available, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.btnClose)
    void cancelDownload() {
        // A static call, so it acts on the download service itself rather than on anything this
        // screen holds.
        FileDownloadService.cancelDownload();
    }
}

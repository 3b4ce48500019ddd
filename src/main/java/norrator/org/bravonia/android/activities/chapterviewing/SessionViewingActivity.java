/*
 * Plays one session's video and shows its rating, view count, teacher and study materials for one
 * of three roles read from the start intent: student, teacher or offline class. onCreate picks the
 * role, then either rebuilds the screen from a response saved in the instance state or fetches
 * details through the matching Retrofit interface. Student and offline-class replies are routed by
 * their success string to a rating prompt, a previous-session prompt or initUi. Both initUi
 * overloads fill shared fields (contentPath, contentResourceId, list, ratings) that initVideo then
 * renders. Playback progress is cached in SQLite and posted to the server, and two broadcast
 * receivers registered in onResume track download progress and cancellation.
 */
package norrator.org.bravonia.android.activities.chapterviewing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.chapteredit.ChapterEditActivity;
import norrator.org.bravonia.android.activities.commons.StudyMaterialListingActivity;
import norrator.org.bravonia.android.activities.doubts.StudentDoubtListingActivity;
import norrator.org.bravonia.android.activities.doubts.TeacherDoubtListingActivity;
import norrator.org.bravonia.android.activities.teacherlisting.TeacherProfileActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.InstituteApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.StudentApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.request.ContentRatingRequestBody;
import norrator.org.bravonia.android.api.request.ContentViewsRequestBody;
import norrator.org.bravonia.android.api.request.OfflineContentRatingRequestBody;
import norrator.org.bravonia.android.api.request.OfflineContentViewRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.RatingSubmitResponseBody;
import norrator.org.bravonia.android.api.response.contentview.StudentRatingPendingResponse;
import norrator.org.bravonia.android.api.response.contentview.StudentViewContentResponse;
import norrator.org.bravonia.android.api.response.contentview.TeacherViewContentResponse;
import norrator.org.bravonia.android.api.response.exams.SessionIncompleteResponse;
import norrator.org.bravonia.android.beans.StudyMaterialItem;
import norrator.org.bravonia.android.beans.UploadedContentBean;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.customcontrols.CustomVideoView;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.dialogs.SessionIncompleteDialogFragment;
import norrator.org.bravonia.android.dialogs.StudentAlertDialog;
import norrator.org.bravonia.android.dialogs.VideoRatingDialog;
import norrator.org.bravonia.android.services.FileDownloadService;
import norrator.org.bravonia.android.sqlite.SQLiteHelper;
import norrator.org.bravonia.android.sqlite.beans.CacheVideoBean;
import norrator.org.bravonia.android.sqlite.beans.DownloadedVideo;
import norrator.org.bravonia.android.utils.NetworkUtils;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import norrator.org.bravonia.android.utils.Utils;

/**
 * Fields are filled in stages: ButterKnife binds views in onCreate, the API interfaces are created
 * right after, and content fields are set only once a response arrives. Handlers that read
 * contentPath or contentResourceId before initUi runs see null or 0.
 */
public class SessionViewingActivity extends BaseActivity {
    /**
     * Remote video URL chosen in initUi. initVideo looks it up in SQLiteHelper and plays a local
     * file when one exists, and both download actions and the edit screen receive it. It stays
     * null when no video resource came back, which makes initVideo show the no-video dialog.
     */
    String contentPath;
    @BindView(R.id.btnClose)
    ImageButton btnClose;
    @BindView(R.id.tvDownloadStatus)
    TextView tvDownloadStatus;

    @BindView(R.id.downloadStatusHolder)
    View downloadStatusHolder;
    @BindView(R.id.actionPanel)
    View actionPanel;
    @BindView(R.id.progressIndicator)
    View progressIndicator;
    @BindView(R.id.frame)
    View frame;
    @BindView(R.id.videoView)
    CustomVideoView videoView;
    @BindView(R.id.ivPlay)
    ImageButton ivPlay;
    @BindView(R.id.myaccount_image)
    ImageView ivUser;
    @BindView(R.id.tvNoResourceFound)
    TextView tvNoResourceFound;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.uploadedby)
    TextView tvUploadedby;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.tvChapterInfo)
    TextView tvChapterInfo;
    @BindView(R.id.btnViewStudyMaterials)
    View btnViewStudyMaterials;
    @BindView(R.id.editButton)
    ImageButton btnEdit;
    @BindView(R.id.tvChapterAndSession)
    TextView tvChapterAndSession;

    @BindView(R.id.statusPanel)
    View statusPanel;
    @BindView(R.id.divider1)
    View divider1;

    //for student only
    @BindView(R.id.btnDeleteVideo)
    View deleteVideo;
    @BindView(R.id.btnDownloadVideo)
    View btnDownloadVideo;

    @BindView(R.id.downloadButtonHolder)
    View downloadButtonHolder;
    @BindView(R.id.downloadedVideoOptionsHolder)
    View downloadedVideoOptionsHolder;
    @BindView(R.id.downloadedStatusHolder)
    View downloadedStatusHolder;


    /**
     * Set when the player's item click toggles orientation. onBackPressed then returns to portrait
     * instead of leaving while landscape is requested. It is saved under "orientation" so it
     * survives the recreation that the orientation change causes.
     */
    private boolean hasOrientationChangedByUserClick = false;

    //for student only
    @BindView(R.id.downloadFile)
    ImageButton downloadButton;

    /**
     * Content shown on this screen, from the intent extra, or -1 when the extra is absent. It is
     * sent with every fetch and rating post, opens the doubts screens and is handed to the
     * download service.
     */
    int contentId;
    /**
     * Id of the resource whose type is "video", set by initUi. It keys the SQLite video-time cache
     * together with user_id, and it is compared with the id carried by download broadcasts. It is
     * 0 until initUi runs.
     */
    int contentResourceId;

    /**
     * Progress dialog created by each fetch method and dismissed in both its response and failure
     * callbacks. A new fetch replaces it, so only the latest one is held.
     */
    CustomDialogFragment dFragment;
    FragmentManager fm;

    /**
     * Request code for ChapterEditActivity. Any result with this code refetches the teacher view,
     * whatever the result code is.
     */
    private static final int REQUEST_EDIT_CONTENT = 1000;
    String session;
    String chapter;
    String section;
    String subjectName;
    String grade;
    private String description;
    private int batchSectionId;
    private int chapterId;
    private int sectionId;
    private int subjectId;

    /**
     * Last known playback position, with -1 meaning none. It is set in onPause and from saved
     * state. When it is not -1 it overrides the server's resume point in initUi and becomes the
     * second argument to setLink or setVideoPath.
     */
    private int duration = -1;
    /**
     * Localized prefix for the progress text. It is filled in onCreate once resources can be read,
     * and both receivers and showDownloadProgress build their text from it.
     */
    private String downloading = "";
    private User mUser;
    /**
     * Becomes true when the video's view status is "complete" and the own rating is not positive,
     * or when playback completes for a student or an offline class. rateContent refuses the rating
     * dialog until it is set.
     */
    private boolean canStudentRateVideo = false;
    private int viewCount = 0;
    @BindView(R.id.tvViewCount)
    TextView tvViewCount;
    private Gson gson = new Gson();

    /**
     * The "success" string of the student or offline-class reply. onSaveInstanceState uses it to
     * pick which response is stored under "body", and it is saved alongside that body.
     */
    private String success;

    //Roles
    private static final int ROLE_STUDENT = 0;
    /**
     * These are role codes, not booleans. role holds one of the three, and a missing extra is
     * read as ROLE_TEACHER.
     */
    private static final int ROLE_TEACHER = 1;
    /**
     * Offline-class role: it hides the doubt button and the download holder, adds classId to
     * content, rating and view requests, and goes through InstituteApiInterface instead of the
     * student API.
     */
    private static final int ROLE_OFFLINE_CLASS = 2;
    /**
     * Logged-in user id, or 0 when no user is found. It is the second key of the video-time cache,
     * next to contentResourceId.
     */
    private int user_id = 0;
    private int role;
    /**
     * True after any successful fetch. When it is restored as true, onCreate rebuilds the screen
     * from the saved "body" instead of calling the server again.
     */
    private boolean isVideoInfoFetched = false;
    /**
     * The fetched responses are kept so onSaveInstanceState can store whichever one is shown; the
     * student body is also passed to the download service.
     */
    private TeacherViewContentResponse teacherResponseBody;
    private StudentViewContentResponse studentResponseBody;

    /**
     * Furthest viewed time read from SQLite for this resource and user, or -1 if nothing has been
     * read. initUi raises initialSeekLength to it, and onSaveInstanceState raises the saved time
     * to it.
     */
    private int cacheVideoTIme = -1;
    /**
     * View status of the student's video. It stays empty when the response carried no
     * content_view, which initUi treats as an offline video.
     */
    private String contentStatus = "";

    private StudentApiInterface studentApi;
    private TeacherApiInterface teacherApi;
    private InstituteApiInterface offlineApi;
    private SharedPreferencesHelper mSharedPreferencesHelper;

    private static final String TAG = "SessionViewingActivity";
    /**
     * Updates the download line only for broadcasts whose contentResourceId matches this screen;
     * broadcasts for other resources are ignored. A progress of exactly 100 switches to the
     * downloaded options and hides the cancel button. Any other value shows the downloading
     * prefix, the rounded percent, and the received and total sizes as Utils formats them.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A broadcast with no progress extra reads as 0, so it shows progress text rather than
            // the downloaded state.
            float downloadPercentage = intent.getFloatExtra(Constants.progress, 0);
            // The default of 0 equals contentResourceId before initUi has set it, so a broadcast
            // without the extra matches at that point.
            int contentResourceIdFromIntent = intent.getIntExtra(Constants.contentResourceId, 0);
            if (contentResourceId == contentResourceIdFromIntent) {
                if (downloadPercentage == 100) {
                    btnClose.setVisibility(View.GONE);
                    tvDownloadStatus.setText(R.string.downloaded);
                    downloadedVideoOptionsHolder.setVisibility(View.VISIBLE);
                    downloadButtonHolder.setVisibility(View.GONE);
                    divider1.setVisibility(View.VISIBLE);
                } else {
                    // Missing byte counts default to -1 and are passed to the formatter unchanged.
                    int total = intent.getIntExtra(Constants.total, -1);
                    int contentLength = intent.getIntExtra(Constants.contentLength, -1);

                    String totalString = Utils.humanReadableByteCount(total, true);
                    String contentLengthString = Utils.humanReadableByteCount(contentLength, true);
                    tvDownloadStatus.setText(downloading + " (" + Utils.getRoundedOffFloat(downloadPercentage) + "% - " + (totalString + "/" + contentLengthString) + ")");
                }
            }
        }
    };

    /**
     * On a cancel broadcast for this resource, this receiver hides the progress panel and brings
     * back the action panel and the enabled download controls. Its default of -1 keeps a broadcast
     * without the extra from matching the initial id of 0.
     */
    private BroadcastReceiver downloadCancelledReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            int contentResourceIdFromIntent = intent.getIntExtra(Constants.contentResourceId, -1);
            if (contentResourceId == contentResourceIdFromIntent) {
                Toast.makeText(context, R.string.cancelled, Toast.LENGTH_SHORT).show();
                downloadStatusHolder.setVisibility(View.GONE);
                actionPanel.setVisibility(View.VISIBLE);
                downloadButton.setEnabled(true);
                progressIndicator.setVisibility(View.GONE);
                btnDownloadVideo.setVisibility(View.VISIBLE);
                downloadButtonHolder.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Position the player starts from, with -1 meaning none. initUi derives it from the server's
     * view_length, the kept duration and the cached time, ending with the largest cached value.
     * Example: view_length "120", cache 150 and duration -1 give 150.
     */
    private int initialSeekLength = -1;
    private String isActiveSyllabus;
    private float averageRating = 0;
    /**
     * Starts at -1 and is replaced by the server value in the student initUi. After a successful
     * rating it holds the submitted value halved. initVideo shows "-" only when it is exactly 0.
     */
    private float ownRating = -1;
    @BindView(R.id.rb)
    RatingBar contentRatingBar;
    @BindView(R.id.tvAvgRating)
    TextView tvAvgRating;
    @BindView(R.id.tvOwnRating)
    TextView tvOwnRating;
    @BindView(R.id.totalNoVoted)
    TextView tvTotalVoteCount;
    @BindView(R.id.your_rating_section)
    View yourRatingSection;
    @BindView(R.id.teacher_image)
    ImageView teacherImage;
    private String profile_pic;

    /**
     * Filled from the response and shown as the total vote count. teacherId is used to open the
     * teacher profile.
     */
    private int noOfRatings;
    private int teacherId;
    /**
     * Error dialog opened by showErrorDialog. It finishes the activity when its button is pressed.
     */
    private StudentAlertDialog dialog;
    /**
     * classId is -1 for student starts. showPreviousSessionIncompleteDialog checks that value to
     * choose which start intent to build.
     */
    private int classId;
    private int sessionNo;
    @BindView(R.id.btnDoubt)
    FrameLayout btnDoubt;
    @BindView(R.id.btnGoToDoubts)
    LinearLayout btnGoToDoubts;
    private SQLiteHelper helper;
    /**
     * Non-video resources (pdfs and links) of the current content. Each initUi rebuilds the list,
     * and it is handed to the study-material list and, converted, to the edit screen.
     */
    private ArrayList<UploadedContentBean> list = new ArrayList<>();
    private int currrentDuration = -1;
    /**
     * Whether the player was running at onPause, so that onResume can restart it.
     */
    private boolean isPlaying = false;
    private StudentRatingPendingResponse ratingPendingResponse;
    private SessionIncompleteResponse sessionIncompleteResponse;
    /**
     * Set when the server reports a positive own rating. rateContent then skips the rating dialog.
     */
    private boolean hasStudentRatedVideo = false;
    private String teacherName;

    /**
     * Starts the screen as a student. sessionNo is kept and later passed to the download service.
     */
    public static Intent getStartIntent(Context context, int contentId, int batchSectionId, int sessionNo) {
        Intent intent = new Intent(context, SessionViewingActivity.class);
        intent.putExtra(Constants.contentId, contentId);
        intent.putExtra(Constants.batchSectionId, batchSectionId);
        intent.putExtra(Constants.isTeacher, ROLE_STUDENT);
        intent.putExtra(Constants.sessionno, sessionNo);
        return intent;
    }


    /**
     * Student variant without a session number, so sessionNo reads as -1. The previous-session
     * redirect uses it for student starts.
     */
    public static Intent getStartIntent(Context context, int contentId, int batchSectionId) {
        Intent intent = new Intent(context, SessionViewingActivity.class);
        intent.putExtra(Constants.contentId, contentId);
        intent.putExtra(Constants.batchSectionId, batchSectionId);
        intent.putExtra(Constants.isTeacher, ROLE_STUDENT);
        return intent;
    }

    /**
     * Offline-class variant. classId comes before batchSectionId here, and it selects the
     * institute API paths and is added to rating and view posts.
     */
    public static Intent getStartIntent(Context context, int contentId,
                                        int classId, int batchSectionId, int sessionNo) {
        Intent intent = new Intent(context, SessionViewingActivity.class);
        intent.putExtra(Constants.contentId, contentId);
        intent.putExtra(Constants.isTeacher, ROLE_OFFLINE_CLASS);
        intent.putExtra(Constants.batchSectionId, batchSectionId);
        intent.putExtra(Constants.classId, classId);
        intent.putExtra(Constants.sessionno, sessionNo);
        return intent;
    }

    /**
     * The steps run in a fixed order: views are bound before the role panels are set, the API
     * interfaces are created before any fetch, and the SQLite helper is created before the offline
     * fallback or initUi reads the cache.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Fullscreen is requested before setContentView so the video layout fills the window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.session_viewing_layout);

        ButterKnife.bind(this);

        Retrofit retrofit = BaseApi.getClient(this);
        studentApi = retrofit.create(StudentApiInterface.class);
        teacherApi = retrofit.create(TeacherApiInterface.class);
        offlineApi = retrofit.create(InstituteApiInterface.class);
        mSharedPreferencesHelper = new SharedPreferencesHelper(this);

        mUser = User.getLoggedInUserInstance(this);
        if (mUser != null) {
            user_id = mUser.getUser_id();
        } else {
            mUser = User.getLoggedInUserInstance(this);
            if (mUser != null) {
                user_id = mUser.getUser_id();
            }
        }

        Intent mIntent = getIntent();
        // A -1 default marks an absent extra. A classId of -1 is later how the previous-session
        // redirect tells a student start from an offline-class start.
        contentId = mIntent.getIntExtra(Constants.contentId, -1);
        classId = mIntent.getIntExtra(Constants.classId, -1);
        sessionNo = mIntent.getIntExtra(Constants.sessionno, -1);
        String path = User.getLoggedInUserInstance(this).getPhoto();
        if (path == null) {
            path = "";
        }
        batchSectionId = mIntent.getIntExtra(Constants.batchSectionId, -1);
        // A missing role extra means teacher, so a start without it gets the teacher layout and
        // the teacher API.
        role = mIntent.getIntExtra(Constants.isTeacher, ROLE_TEACHER);
        if (role == ROLE_OFFLINE_CLASS) {
            btnDoubt.setVisibility(View.GONE);
        }

        Log.d(TAG, "onCreate: batch section id:" + batchSectionId + ", content id:" + contentId);

        try {
            // Teacher layout: it shows the status panel, hides download and own-rating views, and
            // labels the uploader as the viewer, with the viewer's own photo in the teacher image.
            // Student and offline roles go through showPanel, which leaves only the status panel
            // visible.
            if (role != ROLE_STUDENT && role != ROLE_OFFLINE_CLASS) {
                statusPanel.setVisibility(View.VISIBLE);
                divider1.setVisibility(View.GONE);
                downloadButtonHolder.setVisibility(View.GONE);
                yourRatingSection.setVisibility(View.GONE);
                tvUploadedby.setText(R.string.uploaded_by);
                if (!isFinishing()) {
                    Glide.with(this.getApplicationContext()).load(path).asBitmap().placeholder(R.drawable.default_teacher).into(teacherImage);
                    tvTeacherName.setText(R.string.you);
                }
            } else {
                showPanel(statusPanel);
                if (role == ROLE_OFFLINE_CLASS) {
                    downloadButtonHolder.setVisibility(View.GONE);
                    divider1.setVisibility(View.GONE);

                }
                // The logged-in user's photo goes into the account image. Glide is skipped once
                // the activity is finishing.
                if (!isFinishing())
                    Glide.with(this.getApplicationContext()).load(path).asBitmap().placeholder(R.drawable.default_user).into(ivUser);
            }


        } catch (Exception exc) {
            // Any failure while setting panels is only logged, and loading goes on with whatever
            // visibility was already applied.
            exc.printStackTrace();
        }
        downloading = getString(R.string.downloading);
        helper = new SQLiteHelper(this);
        Serializable bundleData = null;

        // Saved values are applied here, before the content is rebuilt, so that initUi and
        // initVideo see the kept duration. onRestoreInstanceState applies them again later.
        if (savedInstanceState != null) {
            duration = savedInstanceState.getInt("time");
            boolean isPlaying = savedInstanceState.getBoolean("isPlaying");
            hasOrientationChangedByUserClick = savedInstanceState.getBoolean("orientation");
            isVideoInfoFetched = savedInstanceState.getBoolean("isVideoInfoFetched");
            videoView.seekTo(duration, isPlaying);
            videoView.setStartTime(duration);
            initialSeekLength = currrentDuration = duration;

            bundleData = savedInstanceState.getSerializable("body");
            // success is saved only for the non-teacher roles, so it is read back only for them.
            if (role == ROLE_STUDENT || role == ROLE_OFFLINE_CLASS) {
                success = savedInstanceState.getString("success");
            }
        }


        // Rebuilds from the saved body without a network call. The teacher path casts it to
        // TeacherViewContentResponse. For other roles the saved type chooses between the rating
        // prompt, the previous-session prompt and the normal view.
        if (isVideoInfoFetched) {
            if (role == ROLE_TEACHER) {
                teacherResponseBody = (TeacherViewContentResponse) bundleData;
                initUi(teacherResponseBody);
            } else {
                if (bundleData instanceof StudentRatingPendingResponse) {
                    ratingPendingResponse = (StudentRatingPendingResponse) bundleData;
                    showRatingDialog(ratingPendingResponse);
                } else if (bundleData instanceof SessionIncompleteResponse) {
                    sessionIncompleteResponse = (SessionIncompleteResponse) bundleData;
                    showPreviousSessionIncompleteDialog(sessionIncompleteResponse);
                } else {
                    studentResponseBody = (StudentViewContentResponse) bundleData;
                    initUi(studentResponseBody);
                }
            }

        } else {
            // A student with no network falls back to the JSON stored with a downloaded video.
            // With no download record the screen just closes.
            if (role == ROLE_STUDENT) {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    getContentDetailsForStudent();
                } else {
                    //offline content
                    DownloadedVideo downloadedVideo = helper.getDownloadVideoData(contentId);
                    if (downloadedVideo != null) {
                        String json = downloadedVideo.getJson();
                        studentResponseBody = gson.fromJson(json, StudentViewContentResponse.class);
                        initUi(studentResponseBody);
                    } else finish();
                }

            } else if (role == ROLE_OFFLINE_CLASS) {
                getContentDetailsForOfflineClass();
            } else getContentViewForTeacher();
        }


        Log.d("lifecycle", "onCreate: called");
    }

	/**
	 * Converts each study-material entry to a StudyMaterialItem, using the link when present and
	 * the path otherwise, with the fixed value 100. The edit result comes back through
	 * onActivityResult, which refetches the teacher view.
	 */
	@OnClick(R.id.editButton)
    void editVideo() {

        ArrayList<StudyMaterialItem> oldPdfList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            UploadedContentBean contentBean = list.get(i);

            StudyMaterialItem item = new StudyMaterialItem(String.valueOf(contentBean.getId()), contentBean.getType(),
                    contentBean.getTitle(), contentBean.getLink() != null ? contentBean.getLink() : contentBean.getPath(), 100, contentBean.getStatus());
            oldPdfList.add(item);
        }

        // Grade, subject, chapter, section, description and contentPath come from the last initUi,
        // so they are null until content has loaded.
        startActivityForResult(ChapterEditActivity.getStartIntent(SessionViewingActivity.this,
                grade, subjectName, chapter, section, description, contentPath,
                1, 1, 1, 1, contentResourceId, contentId, oldPdfList), REQUEST_EDIT_CONTENT);
    }

	/**
	 * Starts the download with the current content fields and studentResponseBody. It then shows
	 * the progress panel at once, without waiting for the first broadcast.
	 */
	@OnClick(R.id.downloadFile)
    void download() {
        Toast.makeText(this, getString(R.string.downloading), Toast.LENGTH_SHORT).show();
        FileDownloadService.startFileDownload(SessionViewingActivity.this, contentId,
                contentResourceId, this.contentPath, subjectName, chapter, description, section, batchSectionId,
                sessionNo, studentResponseBody);
        showDownloadProgress();
    }

	@OnClick(R.id.btnViewStudyMaterials)
    void viewStudyMaterials() {
        // Opens the study-material list with the non-video resources collected by initUi.
        StudyMaterialListingActivity.startActivity(this, list);
    }

    /**
     * Fetches raw JSON because the shape of the reply depends on its "success" field: a pending
     * rating for an earlier video, an unfinished earlier session, or the content itself. A failed
     * reply that carries a message shows the error dialog, which closes on its button. A failed
     * reply with no message, an unreadable error body, or a network failure closes the screen with
     * a toast.
     */
    private void getContentDetailsForStudent() {

        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.fetching_content), false);
        dFragment.show(fm, "TAG");
        studentApi.getContentData(contentId, batchSectionId).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, final Response<JsonElement> response) {
                dFragment.dismiss();
                if (response.isSuccessful()) {


                    // isVideoInfoFetched is set for all three outcomes, so a rotation keeps
                    // whichever prompt or view was shown.
                    gson = new Gson();
                    isVideoInfoFetched = true;
                    JsonObject object = response.body().getAsJsonObject();
                    success = object.get("success").getAsString();
                    // The string chooses the parse target. Any value other than the two named ones
                    // is parsed as normal content.
                    switch (success) {
                        case "RATING_REQUIRED_FOR_PREVIOUS":
                            ratingPendingResponse = gson.fromJson(response.body(), StudentRatingPendingResponse.class);
                            showRatingDialog(ratingPendingResponse);
                            break;
                        case "COMPLETE_PREVIOUS_WEEKS_SESSIONS":
                            sessionIncompleteResponse = gson.fromJson(response.body(), SessionIncompleteResponse.class);
                            showPreviousSessionIncompleteDialog(sessionIncompleteResponse);
                            break;
                        default:
                            studentResponseBody = gson.fromJson(response.body(), StudentViewContentResponse.class);
                            initUi(studentResponseBody);
                            break;
                    }
                } else {
                    try {
                        Gson gson = new Gson();
                        String errorBody = response.errorBody().string();
                        ErrorResponse errorResponse = gson.fromJson(errorBody, ErrorResponse.class);
                        String message = errorResponse.getMessage();
                        if (message != null) showErrorDialog(message);
                        else {
                            Toast.makeText(SessionViewingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (Exception exc) {
                        exc.printStackTrace();
                        Toast.makeText(SessionViewingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                dFragment.dismiss();
                Toast.makeText(SessionViewingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                finish();
            }
        });
    }

    /**
     * Same flow as the student fetch, but through InstituteApiInterface with classId added. The
     * three reply cases and the error handling are identical.
     */
    private void getContentDetailsForOfflineClass() {

        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.fetching_content), false);
        dFragment.show(fm, "TAG");
        offlineApi.getContentData(contentId, batchSectionId, classId).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, final Response<JsonElement> response) {
                dFragment.dismiss();
                if (response.isSuccessful()) {


                    gson = new Gson();
                    isVideoInfoFetched = true;
                    JsonObject object = response.body().getAsJsonObject();
                    success = object.get("success").getAsString();
                    switch (success) {
                        case "RATING_REQUIRED_FOR_PREVIOUS":
                            ratingPendingResponse = gson.fromJson(response.body(), StudentRatingPendingResponse.class);
                            showRatingDialog(ratingPendingResponse);
                            break;
                        case "COMPLETE_PREVIOUS_WEEKS_SESSIONS":
                            sessionIncompleteResponse = gson.fromJson(response.body(), SessionIncompleteResponse.class);
                            showPreviousSessionIncompleteDialog(sessionIncompleteResponse);
                            break;
                        default:
                            studentResponseBody = gson.fromJson(response.body(), StudentViewContentResponse.class);
                            initUi(studentResponseBody);
                            break;
                    }
                } else {
                    try {
                        Gson gson = new Gson();
                        String errorBody = response.errorBody().string();
                        ErrorResponse errorResponse = gson.fromJson(errorBody, ErrorResponse.class);
                        String message = errorResponse.getMessage();
                        if (message != null) showErrorDialog(message);
                        else {
                            Toast.makeText(SessionViewingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (Exception exc) {
                        exc.printStackTrace();
                        Toast.makeText(SessionViewingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                dFragment.dismiss();
                Toast.makeText(SessionViewingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                finish();
            }
        });
    }

    /**
     * Offers to open the earlier unfinished session. Confirming starts this activity for that
     * content and closes the current one, and cancelling closes it with a toast. A null response
     * closes with an error toast, while null data or content shows nothing and leaves the screen
     * open.
     */
    private void showPreviousSessionIncompleteDialog(SessionIncompleteResponse sessionIncompleteResponse) {

        if (sessionIncompleteResponse != null) {
            SessionIncompleteResponse.DataBean data = sessionIncompleteResponse.getData();
            if (data != null) {

                SessionIncompleteResponse.DataBean.ContentBean content = data.getContent();
                if (content != null) {
                    SessionIncompleteDialogFragment.showDialog(this, sessionIncompleteResponse.getMessage(), data.getGrade_name(),
                            data.getSubject_name(), data.getSession_no(), data.getChapter_name(), content.getVideo_thumbnail(),
                            false, new SessionIncompleteDialogFragment.Callback() {
                                @Override
                                public void onPositiveButtonClick() {
                                    int mContentId = content.getId();
                                    int mSectionId = data.getSection_id();
                                    Intent intent;
                                    // A classId of -1 means the student start intent was used, so
                                    // the redirect uses the student variant. Otherwise it keeps
                                    // the class and passes -1 as the session number.
                                    if (classId == -1) {
                                        intent = SessionViewingActivity.getStartIntent(SessionViewingActivity.this, mContentId, mSectionId);
                                    } else
                                        intent = SessionViewingActivity.getStartIntent(SessionViewingActivity.this, mContentId, classId, mSectionId, -1);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void onCancel() {
                                    Toast.makeText(SessionViewingActivity.this, R.string.please_finish_previous_session_before_viewing_session, Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });
                }
            }
        } else {
            Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Copies the content fields into the activity and fills the teacher header, then scans the
     * resources. The video resource sets contentResourceId, the resume point and contentPath, and
     * every other typed resource goes into list. A null resource or type shows an error and
     * finishes. initVideo runs at the end.
     */
    private void initUi(StudentViewContentResponse studentResponseBody) {
        StudentViewContentResponse.DataBean data = studentResponseBody.getData();
        StudentViewContentResponse.DataBean.ContentsBean contentsBean = data.getContents();
        averageRating = contentsBean.getAvg_rating();
        noOfRatings = contentsBean.getNo_people_rated();
        ownRating = contentsBean.getOwn_rating();
        viewCount = contentsBean.getNo_people_viewed();
        session = "";
        subjectName = contentsBean.getSubject();
        chapter = contentsBean.getChapter();
        section = contentsBean.getSection();
        status = contentsBean.getStatus();
        description = contentsBean.getSection_description();
        tvDescription.setText(description);

        StudentViewContentResponse.DataBean.ContentsBean.TeacherBean teacher = contentsBean.getTeacher();
        if (teacher != null) {
            profile_pic = teacher.getProfile_pic();
            if (profile_pic == null) profile_pic = "";

            if (!isFinishing())
                Glide.with(this.getApplicationContext()).load(profile_pic).asBitmap().placeholder(R.drawable.default_user).into(teacherImage);
            String firstName = teacher.getFname();
            String lastName = teacher.getLname();
            this.teacherId = teacher.getId();
            teacherName = firstName + " " + lastName;
            // teacherName is built even when a name part is null and is later shown in the rating
            // dialog. The label is set only when both parts are present.
            if (firstName != null && lastName != null)
                tvTeacherName.setText(teacherName);

        }

        list = new ArrayList<>();
        List<StudentViewContentResponse.DataBean.ContentsBean.ResourcesBean> resources = contentsBean.getResources();
        for (int i = 0; i < resources.size(); i++) {
            StudentViewContentResponse.DataBean.ContentsBean.ResourcesBean resourceBean = resources.get(i);
            if (resourceBean != null && resourceBean.getType() != null) {
                if (resourceBean.getType().equals("video")) {
                    contentResourceId = resourceBean.getId();
                    StudentViewContentResponse.DataBean.ContentsBean.ResourcesBean.ContentViewBean contentView = resourceBean.getContent_view();
                    if (contentView != null) {
                        contentStatus = contentView.getStatus();
                        // For an unfinished view, the server's view_length becomes the start point
                        // and forward seeking is locked. A finished view allows seeking and starts
                        // at 0 unless a point is already set.
                        if (!"complete".equals(contentView.getStatus())) {
                            String currentVideoTime = contentView.getView_length();
                            if (currentVideoTime != null && !currentVideoTime.trim().isEmpty()) {
                                initialSeekLength = Integer.parseInt(currentVideoTime);
                                videoView.canSeekVideoForward(false);
                            }
                        } else {
                            if (initialSeekLength == -1) initialSeekLength = 0;
                            videoView.canSeekVideoForward(true);
                        }
                        // Rating opens only for a finished view with no positive own rating. A
                        // positive own rating instead marks the video as rated, which keeps
                        // rateContent from showing the dialog again.
                        if (contentView.getStatus() != null && contentView.getStatus().equals("complete") && ownRating <= 0) {
                            canStudentRateVideo = true;
                        } else if (contentsBean.getOwn_rating() > 0) {
                            hasStudentRatedVideo = true;
                        }
                    }
                    // An empty status means no view record came back and is treated as offline.
                    // Both that case and an unfinished status read the cached time, while a
                    // finished view leaves the cache unread.
                    if (TextUtils.isEmpty(contentStatus)) {
                        //offline video

                        CacheVideoBean cacheVideoBean = helper.getCacheVideoBean(contentResourceId, user_id);
                        if (cacheVideoBean != null) {
                            cacheVideoTIme = cacheVideoBean.getVideoTime();
                        }
                    } else if (!contentStatus.equalsIgnoreCase("complete")) {
                        CacheVideoBean cacheVideoBean = helper.getCacheVideoBean(contentResourceId, user_id);
                        if (cacheVideoBean != null) {
                            cacheVideoTIme = cacheVideoBean.getVideoTime();
                        }
                    }
                    // A position kept across recreation wins over the server value, and the cached
                    // time wins over both when it is larger. Example: view_length 120, duration 90
                    // and cache 150 give 120, then 90, then 150.
                    if (duration != -1) initialSeekLength = duration;

                    if (cacheVideoTIme > initialSeekLength) initialSeekLength = cacheVideoTIme;
                    String path;
                    // Only a non-null online_video replaces contentPath. With several video
                    // resources, contentResourceId ends as the last video's id and contentPath as
                    // the last non-null path.
                    path = resourceBean.getOnline_video();
                    if (path != null) contentPath = path;
                } else {
                    //pdf or link
                    list.add(new UploadedContentBean(resourceBean.getId(), resourceBean.getType(), resourceBean.getTitle(), resourceBean.getStatus(),
                            resourceBean.getExtension(), resourceBean.getFile_name(), resourceBean.getLink()));
                }
            } else {
                Toast.makeText(this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                finish();
            }

        }
        initVideo();

    }

    /**
     * Uses only the first element of contents, and forward seeking is always allowed for teachers.
     * An "approved" video plays from its online path and any other status from its plain path.
     * Other resources go into list with their path in the file-name slot.
     */
    private void initUi(TeacherViewContentResponse responseBody) {
        TeacherViewContentResponse.DataBean.ContentsBean contentBean = responseBody.getData().getContents().get(0);
        List<TeacherViewContentResponse.DataBean.ContentsBean.ResourcesBean> resources = contentBean.getResources();
        description = (String) contentBean.getSection_description();
        averageRating = contentBean.getAvg_rating();
        noOfRatings = contentBean.getNo_people_rated();
        viewCount = contentBean.getNo_people_viewed();
        grade = contentBean.getGrade();
        session = "";
        subjectName = contentBean.getSubject();
        chapter = contentBean.getChapter();
        section = contentBean.getSection();
        status = contentBean.getStatus();
        videoView.canSeekVideoForward(true);
        list = new ArrayList<>();
        if (resources != null) {
            for (int i = 0; i < resources.size(); i++) {
                TeacherViewContentResponse.DataBean.ContentsBean.ResourcesBean teacherResourceBean = resources.get(i);
                if (teacherResourceBean != null && teacherResourceBean.getType() != null) {
                    if (teacherResourceBean.getType().equals("video")) {
                        contentResourceId = teacherResourceBean.getId();
                        String path;
                        if (teacherResourceBean.getStatus().equals("approved")) {
                            path = teacherResourceBean.getOnline_video_path();
                        } else {
                            path = teacherResourceBean.getPath();
                        }
                        if (path != null) contentPath = path;

                    } else {
                        //pdf or link
                        list.add(new UploadedContentBean(teacherResourceBean.getId(), teacherResourceBean.getType(),
                                teacherResourceBean.getTitle(), teacherResourceBean.getStatus(), teacherResourceBean.getExtension(),
                                teacherResourceBean.getPath(), teacherResourceBean.getLink()));
                    }
                } else {
                    Toast.makeText(this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
        initVideo();
    }

    /**
     * Shown when an earlier video must be rated first. The dialog cannot be dismissed. Submitting
     * posts the rating for that earlier content id and on success refetches this content, which
     * may now load normally. A rejected rating closes the screen, a network failure only dismisses
     * the dialog, and cancelling closes the screen.
     */
    private void showRatingDialog(StudentRatingPendingResponse responseBody) {
        StudentRatingPendingResponse.DataBean data = responseBody.getData();
        subjectName = data.getSubject_name();
        session = "";
        chapter = data.getChapter_name();
        section = data.getSection_name();
        grade = data.getGrade_name();

        String teacherName = data.getTeacher_name();
        String teacherImage = data.getTeacher_photo();
        final int videoContentId = data.getContent_id();

        // The rate flag is true, the session is empty and the starting rating is 0, because this
        // prompt rates a different video from the one on screen.
        final VideoRatingDialog dialog = VideoRatingDialog.getInstance(true, subjectName, "",
                chapter, section, 0, teacherImage, teacherName);
        dialog.setCancelable(false);
        dialog.setCallback(new VideoRatingDialog.Callback() {

            @Override
            public void onRatingSubmitted(int rating) {
                Callback callback = new Callback<RatingSubmitResponseBody>() {
                    @Override
                    public void onResponse(Call<RatingSubmitResponseBody> call, Response<RatingSubmitResponseBody> response) {
                        dialog.dismiss();
                        if (response.isSuccessful()) {
                            Toast.makeText(SessionViewingActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            if (role == ROLE_OFFLINE_CLASS) getContentDetailsForOfflineClass();
                            else getContentDetailsForStudent();
                        } else {
                            ErrorResponse errorResponse = null;
                            try {
                                errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                Toast.makeText(SessionViewingActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception exc) {
                                exc.printStackTrace();
                                Toast.makeText(SessionViewingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            }


                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<RatingSubmitResponseBody> call, Throwable t) {
                        dialog.dismiss();
                        Toast.makeText(SessionViewingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                        t.printStackTrace();

                    }
                };
                if (role == ROLE_OFFLINE_CLASS) {
                    offlineApi.postContentRating(new OfflineContentRatingRequestBody(videoContentId, rating, classId)).enqueue(callback);
                } else {
                    studentApi.postContentRating(new ContentRatingRequestBody(videoContentId, rating)).enqueue(callback);
                }
            }

            @Override
            public void onCancelled() {
                finish();
            }
        });

        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    /**
     * Typed fetch for teachers. Success stores the body for rotation and renders it, and errors
     * follow the same dialog-or-close rule as the student fetch. It is also called when the edit
     * screen returns, to show the edited content.
     */
    private void getContentViewForTeacher() {

        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.fetching_video_details), false);
        dFragment.show(fm, "TAG");
        teacherApi.getContentResponse(String.valueOf(contentId)).enqueue(new Callback<TeacherViewContentResponse>() {
            @Override
            public void onResponse(Call<TeacherViewContentResponse> call, final Response<TeacherViewContentResponse> response) {

                dFragment.dismiss();

                if (response.isSuccessful()) {
                    isVideoInfoFetched = true;
                    teacherResponseBody = response.body();
                    initUi(teacherResponseBody);
                } else {
                    try {
                        Gson gson = new Gson();
                        String errorBody = response.errorBody().string();
                        ErrorResponse errorResponse = gson.fromJson(errorBody, ErrorResponse.class);
                        String message = errorResponse.getMessage();
                        if (message != null) showErrorDialog(message);
                        else {
                            Toast.makeText(SessionViewingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (Exception exc) {
                        exc.printStackTrace();
                        Toast.makeText(SessionViewingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                }
            }

            @Override
            public void onFailure(Call<TeacherViewContentResponse> call, Throwable t) {
                dFragment.dismiss();
                Toast.makeText(SessionViewingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                finish();
            }
        });
    }

	/**
	 * Needs network and a student or offline role. It shows the rating dialog only when rating is
	 * open and the student has not rated yet. A student who has already rated gets neither dialog
	 * nor toast, and a teacher gets nothing.
	 */
	@OnClick(R.id.your_rating_section)
    void rateContent() {
        if (Utils.isNetworkAvailable(SessionViewingActivity.this)) {
            if (role == ROLE_STUDENT || role == ROLE_OFFLINE_CLASS) {
                if (canStudentRateVideo) {
                    if (!hasStudentRatedVideo) {
                        showRateContentDialog();

                    }
                } else
                    Toast.makeText(this, R.string.rating_toast, Toast.LENGTH_SHORT).show();
            }
        } else
            Toast.makeText(SessionViewingActivity.this, R.string.you_are_offline, Toast.LENGTH_SHORT).show();


    }

    /**
     * Posts the chosen rating for this content through the role's API. On success the bar, the
     * average text and ownRating all show the submitted value halved. Any other role posts
     * nothing, and cancelling does nothing.
     */
    private void showRateContentDialog() {
        final VideoRatingDialog dialog = VideoRatingDialog.getInstance(canStudentRateVideo, subjectName,
                session, chapter, section, ownRating, profile_pic, teacherName);

        dialog.setCallback(new VideoRatingDialog.Callback() {
            @Override
            public void onRatingSubmitted(final int rating) {

                Callback callback = new Callback<RatingSubmitResponseBody>() {
                    @Override
                    public void onResponse(Call<RatingSubmitResponseBody> call, Response<RatingSubmitResponseBody> response) {
                        dialog.dismiss();
                        if (response.isSuccessful()) {
                            Toast.makeText(SessionViewingActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                            // The dialog's integer is treated as twice the shown rating: 7 becomes
                            // 3.5, which fills the bar and both texts.
                            float ratingFloat = (float) rating / 2.0F;
                            contentRatingBar.setRating(ratingFloat);
                            tvAvgRating.setText(Utils.getRoundedOffFloat(ratingFloat));
                            ownRating = ratingFloat;
                            tvOwnRating.setText(getString(R.string.you_rated, String.valueOf(ownRating)));
                        } else {
                            ErrorResponse errorResponse = null;
                            try {
                                errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                Toast.makeText(SessionViewingActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception exc) {
                                exc.printStackTrace();
                                Toast.makeText(SessionViewingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RatingSubmitResponseBody> call, Throwable t) {
                        dialog.dismiss();
                        Toast.makeText(SessionViewingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                        t.printStackTrace();

                    }
                };
                if (role == ROLE_STUDENT) {
                    studentApi.postContentRating(new ContentRatingRequestBody(contentId, rating)).enqueue(callback);
                } else if (role == ROLE_OFFLINE_CLASS) {
                    offlineApi.postContentRating(new OfflineContentRatingRequestBody(contentId, rating, classId)).enqueue(callback);
                }
            }

            @Override
            public void onCancelled() {

            }
        });

        dialog.show(getSupportFragmentManager(), dialog.getTag());

    }

    private String status;

    /**
     * Renders the fields set by initUi: rating and view texts, the resume point, the video source
     * and the player callbacks. It runs after every initUi, so an edit refetch sets the source and
     * callbacks again on the same player.
     */
    void initVideo() {
        this.ivPlay.setVisibility(View.GONE);

        contentRatingBar.setRating(averageRating);
        tvAvgRating.setText(Utils.getRoundedOffFloat(averageRating) + "");
        tvTotalVoteCount.setText(String.valueOf(noOfRatings));
        // Only exactly 0 shows "-". The initial -1 and any positive value are shown as numbers.
        if (ownRating != 0) {
            tvOwnRating.setText(getString(R.string.you_rated, String.valueOf(ownRating)));
        } else tvOwnRating.setText("-");

        String viewCountNew = getString(R.string.no_of_views, viewCount);
        tvViewCount.setText(viewCountNew);
        // Shows progress for a download of this resource that the service is already running, for
        // example after a rotation.
        if (contentResourceId == FileDownloadService.getCurrentlyDownloadingId()) {
            showDownloadProgress();
        }
        tvNoResourceFound.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        // A kept position or a computed resume point becomes the start time. With neither, the
        // player keeps its own default.
        if (duration != -1) {
            videoView.setStartTime(initialSeekLength);
        } else if (initialSeekLength != -1) {
            videoView.setStartTime(initialSeekLength);
            Log.d(TAG, "initVideo: called, initial seek length:" + initialSeekLength);
        }
        if (contentPath != null) {
            // A local copy found by URL plays from disk, and the download button is swapped for
            // the downloaded options. Otherwise the URL is streamed. duration is passed as the
            // second argument, or 0 when none is known.
            String path = helper.getLocalContentPathFromUrl(contentPath);
            Log.d(TAG, "onCreate: path:" + path);
            if (path == null) {
                if (duration == -1)
                    videoView.setLink(this.contentPath, 0);
                else videoView.setLink(this.contentPath, duration);
            } else {
                if (duration == -1)
                    videoView.setVideoPath(path, 0);
                else videoView.setVideoPath(path, duration);
                downloadButtonHolder.setVisibility(View.GONE);
                downloadedVideoOptionsHolder.setVisibility(View.VISIBLE);
                divider1.setVisibility(View.VISIBLE);
            }

        } else {
            showErrorDialog(getString(R.string.no_video_available));
        }

        tvChapterInfo.setText(getString(R.string.upload_chapter_info, subjectName));
        tvStatus.setText(Utils.capitaliseFirstCharacter(status));


        tvChapterAndSession.setText(getString(R.string.chapter_and_session, chapter, section));
        videoView.setCallback(new CustomVideoView.Callback() {
            @Override
            public void onItemClick() {
                // A tap on the player switches orientation and marks the switch as user-made, so
                // back returns to portrait first.
                hasOrientationChangedByUserClick = true;
                Log.d("test", "onItemClick: called");
                toggleOrientation();

            }

            @Override
            public void onBackPressed() {
                SessionViewingActivity.this.onBackPressed();
            }

            @Override
            public void onCompletion() {
                // The first completion opens rating for students and offline classes. It saves the
                // furthest time and, when online, offers the rating dialog, but only if some time
                // was viewed. Progress is posted on every completion, and postVideoProgress sends
                // nothing for teachers.
                if (!canStudentRateVideo && (role == ROLE_STUDENT || role == ROLE_OFFLINE_CLASS)) {
                    canStudentRateVideo = true;
                    if (videoView.getMaxViewedTime() != 0) {
                        updateLocalVideoTime();
                        if (Utils.isNetworkAvailable(SessionViewingActivity.this))
                            showRateContentDialog();
                    }
                }
                postVideoProgress();
            }

            @Override
            public void onError() {
                // After a playback error, the furthest time is cached and posted only for a
                // student or offline video that is not yet ratable and has some viewed time.
                if (!canStudentRateVideo && (role == ROLE_STUDENT || role == ROLE_OFFLINE_CLASS)) {
                    if (videoView.getMaxViewedTime() != 0) {
                        updateLocalVideoTime();
                        postVideoProgress();
                    }
                }

            }

            @Override
            public void onSizeChanged(int videoWidth, int videoHeight) {
            }
        });

        // A null description shows a grey placeholder text instead.
        if (description != null) tvDescription.setText(description);
        else {
            tvDescription.setText(R.string.no_description_available);
            tvDescription.setTextColor(Color.GRAY);
        }
    }

    /**
     * Keeps the furthest time ever viewed per resource and user. It inserts when no row exists or
     * the row holds -1, and updates only when the player's maximum is larger, so a shorter later
     * viewing never lowers it. Example: stored 150 and max 120 leave 150, while max 200 writes
     * 200. Nothing is written when the max is 0.
     */
    private void updateLocalVideoTime() {
        if (videoView.getMaxViewedTime() != 0) {
            CacheVideoBean cacheVideoBean = helper.getCacheVideoBean(contentResourceId, user_id);
            if (cacheVideoBean != null) {
                cacheVideoTIme = cacheVideoBean.getVideoTime();
                if (cacheVideoTIme == -1) {
                    helper.insertVideoCache(contentResourceId, user_id, videoView.getMaxViewedTime());
                } else if (videoView.getMaxViewedTime() > cacheVideoTIme) {
                    helper.updateVideoCache(contentResourceId, user_id, videoView.getMaxViewedTime());
                }
            } else
                helper.insertVideoCache(contentResourceId, user_id, videoView.getMaxViewedTime());
        }
    }

    /**
     * Same download start as download(), bound to the separate download-video button.
     */
    @OnClick(R.id.btnDownloadVideo)
    void downloadFile() {
        Toast.makeText(this, getString(R.string.downloading), Toast.LENGTH_SHORT).show();
        FileDownloadService.startFileDownload(SessionViewingActivity.this, contentId, contentResourceId,
                this.contentPath, subjectName, chapter, description, section, batchSectionId,
                sessionNo, studentResponseBody);
        showDownloadProgress();
    }

    /**
     * Switches to the download panel through showPanel, which hides the action and status panels.
     * A static service progress of -1 shows only the prefix. Otherwise the raw float is shown, for
     * example "Downloading (42.5%)", until a broadcast replaces the text.
     */
    void showDownloadProgress() {
        showPanel(downloadStatusHolder);
        downloadButtonHolder.setVisibility(View.GONE);
        divider1.setVisibility(View.GONE);
        progressIndicator.setVisibility(View.VISIBLE);
        float perc = FileDownloadService.downloadProgress;
        if (perc != -1)
            tvDownloadStatus.setText(downloading + " (" + perc + "%)");
        else tvDownloadStatus.setText(downloading);
    }

    /**
     * Compares against the requested orientation, not the actual one, so any request other than
     * landscape switches to landscape.
     */
    private void toggleOrientation() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * After a user-made switch to landscape, back returns to portrait instead of leaving.
     * Otherwise the furthest time is cached and posted before the default back handling closes the
     * screen.
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed: called:" + hasOrientationChangedByUserClick + "," + (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
        if (hasOrientationChangedByUserClick
                && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            toggleOrientation();
        } else {
            updateLocalVideoTime();
            postVideoProgress();

            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged: called");
    }

    /**
     * Saves the larger of the player's current time and the cached furthest time as "time", then
     * pauses playback. It stores the response matching the shown state under "body" so onCreate
     * can rebuild without a network call. Example: current 80 and cached 150 save 150.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        int currentDuration = videoView.getCurrentDuration();

        CacheVideoBean cacheVideoBean = helper.getCacheVideoBean(contentResourceId, user_id);
        if (cacheVideoBean != null) {
            cacheVideoTIme = cacheVideoBean.getVideoTime();
        }
        if (cacheVideoTIme > currentDuration) currentDuration = cacheVideoTIme;
        boolean isPlaying = videoView.isPlaying();
        videoView.getVideoView().pause();
        if (isVideoInfoFetched) {
            if (role == ROLE_TEACHER) {
                outState.putSerializable("body", teacherResponseBody);
            } else {
                switch (success) {
                    case "RATING_REQUIRED_FOR_PREVIOUS":
                        outState.putSerializable("body", ratingPendingResponse);
                        break;
                    case "COMPLETE_PREVIOUS_WEEKS_SESSIONS":
                        outState.putSerializable("body", sessionIncompleteResponse);
                        break;
                    default:
                        outState.putSerializable("body", studentResponseBody);
                        break;
                }
                outState.putString("success", success);
            }
        }

        outState.putInt("time", currentDuration);
        outState.putBoolean("isPlaying", isPlaying);
        outState.putBoolean("orientation", hasOrientationChangedByUserClick);
        outState.putBoolean("isVideoInfoFetched", isVideoInfoFetched);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate has applied the same values and rebuilt the content, so it applies
        // the saved time and play state to the player again.
        super.onRestoreInstanceState(savedInstanceState);
        duration = savedInstanceState.getInt("time");
        boolean isPlaying = savedInstanceState.getBoolean("isPlaying");
        hasOrientationChangedByUserClick = savedInstanceState.getBoolean("orientation");
        isVideoInfoFetched = savedInstanceState.getBoolean("isVideoInfoFetched");
        Log.d("lifecycle", "onRestoreInstanceState: called," + isVideoInfoFetched);
        videoView.seekTo(duration, isPlaying);
        videoView.setStartTime(duration);
        Log.d("test", "onRestoreInstanceState: duration" + duration);
        initialSeekLength = currrentDuration = duration;
    }

    /**
     * Remembers the position and play state for onResume and pauses the track. It unregisters both
     * receivers, which pairs with their registration in onResume.
     */
    @Override
    protected void onPause() {
        Log.d("lifecycle", "onPause: called");
        duration = videoView.getCurrentDuration();
        Log.d(TAG, "onSaveInstanceState: current duration:" + currrentDuration);
        isPlaying = videoView.isPlaying();
        videoView.pauseTrack();

        super.onPause();
        unregisterReceiver(downloadReceiver);
        unregisterReceiver(downloadCancelledReceiver);
    }

    /**
     * Registers both receivers for the action strings below. When a position is known, the start
     * time and playback are applied again. For students the download record decides the controls:
     * no record shows the download button, a "Downloaded" record shows the downloaded options, and
     * any other status leaves the panels as they are.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("lifecycle", "onResume: called, current duration:" + currrentDuration + ",");
        registerReceiver(downloadReceiver, new IntentFilter("in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android.norrator.org.bravonia.android.services.action.ACTION_DOWNLOAD_PROGRESS"));
        registerReceiver(downloadCancelledReceiver, new IntentFilter("in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android.norrator.org.bravonia.android.services.action.ACTION_DOWNLOAD_CANCELLED"));

        if (duration != -1) {
            videoView.setStartTime(duration);
            if (isPlaying) videoView.startPlaying();
        }

        if (role == ROLE_STUDENT) {
            DownloadedVideo downloadedVideo = helper.getDownloadVideoData(contentId);
            if (downloadedVideo == null) {
                downloadStatusHolder.setVisibility(View.GONE);
                actionPanel.setVisibility(View.VISIBLE);
                downloadButton.setEnabled(true);
                progressIndicator.setVisibility(View.GONE);
                btnDownloadVideo.setVisibility(View.VISIBLE);
                downloadButtonHolder.setVisibility(View.VISIBLE);
            } else {
                if (downloadedVideo.getStatus().equals("Downloaded")) {
                    btnClose.setVisibility(View.GONE);
                    tvDownloadStatus.setText(R.string.downloaded);
                    downloadedVideoOptionsHolder.setVisibility(View.VISIBLE);
                    downloadButtonHolder.setVisibility(View.GONE);
                    divider1.setVisibility(View.VISIBLE);
                }
            }
        }


    }

	/**
	 * Asks the service to cancel. The screen itself changes only when a cancel broadcast then
	 * reaches downloadCancelledReceiver.
	 */
	@OnClick(R.id.btnClose)
    void cancelDownload() {
        FileDownloadService.cancelDownload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

	@OnClick(R.id.btnViewStudyMaterials)
    void addStudyMaterials() {
    }


    /**
     * Reports the total duration and the furthest viewed time, as strings, for the video resource.
     * Replies and failures are ignored, and the teacher role sends nothing.
     */
    private void postVideoProgress() {
        if (role == ROLE_STUDENT) {
            ContentViewsRequestBody body = new ContentViewsRequestBody(contentResourceId, String.valueOf(videoView.getTotalDuration()), String.valueOf(videoView.getMaxViewedTime()));
            studentApi.postContentView(body).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                }
            });
        } else if (role == ROLE_OFFLINE_CLASS) {
            OfflineContentViewRequestBody body = new OfflineContentViewRequestBody(contentResourceId, classId, String.valueOf(videoView.getTotalDuration()), String.valueOf(videoView.getMaxViewedTime()));
            offlineApi.postContentView(body).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Not cancelable, so the only way out is its button, which finishes the activity.
     */
    void showErrorDialog(String message) {
        dialog = StudentAlertDialog.getInstance(getString(R.string.oops), message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    /**
     * Of the action, status and download panels, only the one passed in stays visible. A view that
     * is none of the three hides all three.
     */
    void showPanel(View panel) {
        decideShouldShowPanel(actionPanel, panel);
        decideShouldShowPanel(statusPanel, panel);
        decideShouldShowPanel(downloadStatusHolder, panel);
    }

    void decideShouldShowPanel(View v, View panel) {
        v.setVisibility(panel == v ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for the edit request refetches the teacher view, so edits show up after
        // returning.
        if (requestCode == REQUEST_EDIT_CONTENT) {
            getContentViewForTeacher();
        }
    }

	@OnClick(R.id.tvChapterInfo)
    void profile() {
        // Non-teacher roles open the profile of the teacher from the student initUi. teacherId
        // stays 0 when no teacher came back.
        if (role != ROLE_TEACHER) {
            Intent intent = new Intent(this, TeacherProfileActivity.class);
            intent.putExtra(Constants.id, teacherId);
            intent.putExtra(Constants.type, 1);
            startActivity(intent);
        }
    }


	@OnClick(R.id.btnGoToDoubts)
    void gotoDoubts() {
        // The role picks the teacher or student doubt list, both opened for this content id.
        if (role == ROLE_TEACHER) {
            startActivity(TeacherDoubtListingActivity.getStartIntent(this, contentId));
        } else {
            startActivity(StudentDoubtListingActivity.getStartIntent(this, contentId));
        }
    }

}

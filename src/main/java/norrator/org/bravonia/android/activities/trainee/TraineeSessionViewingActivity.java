package norrator.org.bravonia.android.activities.trainee;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TrackNameProvider;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.io.Serializable;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.MyApp;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.commons.StudyMaterialListingActivity;
import norrator.org.bravonia.android.activities.doubts.StudentDoubtListingActivity;
import norrator.org.bravonia.android.activities.doubts.TeacherDoubtListingActivity;
import norrator.org.bravonia.android.activities.fees.FeesActivity;
import norrator.org.bravonia.android.activities.fees.ThankYouActivity;
import norrator.org.bravonia.android.activities.teacherlisting.TeacherProfileActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.PaymentApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.StudentApiInterface;
import norrator.org.bravonia.android.api.request.ContentRatingRequestBody;
import norrator.org.bravonia.android.api.request.ContentViewsRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.PaymentCompleteRequest;
import norrator.org.bravonia.android.api.response.PaymentCompleteResponse;
import norrator.org.bravonia.android.api.response.PaymentInitiateResponse;
import norrator.org.bravonia.android.api.response.RatingSubmitResponseBody;
import norrator.org.bravonia.android.api.response.contentview.StudentRatingPendingResponse;
import norrator.org.bravonia.android.api.response.contentview.StudentViewContentResponse;
import norrator.org.bravonia.android.api.response.exams.SessionIncompleteResponse;
import norrator.org.bravonia.android.beans.UploadedContentBean;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.customcontrols.SeekingController;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.dialogs.SessionIncompleteDialogFragment;
import norrator.org.bravonia.android.dialogs.StudentAlertDialog;
import norrator.org.bravonia.android.dialogs.SubscriptionAlertDialog;
import norrator.org.bravonia.android.dialogs.UpgradeNowAlertDialog;
import norrator.org.bravonia.android.dialogs.VideoErrorAlertDialog;
import norrator.org.bravonia.android.dialogs.VideoRatingDialog;
import norrator.org.bravonia.android.services.FileDownloadService;
import norrator.org.bravonia.android.sqlite.SQLiteHelper;
import norrator.org.bravonia.android.sqlite.beans.CacheVideoBean;
import norrator.org.bravonia.android.sqlite.beans.DownloadedVideo;
import norrator.org.bravonia.android.utils.NetworkUtils;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import norrator.org.bravonia.android.utils.TextUtils;
import norrator.org.bravonia.android.utils.Utils;

/**
 * Implements PlaybackPreparer so the PlayerView controls can ask this activity to prepare playback
 * again; preparePlayback simply runs initializePlayer, which does nothing to the player when one
 * already exists.
 */
public class TraineeSessionViewingActivity extends BaseActivity implements PlaybackPreparer {

    private static final String TAG = "StudentSessionViewingAc";
    /**
     * Bundle keys that onSaveInstanceState writes and onCreate reads back on recreation. Each key
     * must be identical on both sides, or the restored field silently gets the Bundle default (0,
     * false or null) instead of the saved value.
     */
    private static final String KEY_POSITION = "position";
    private static final String KEY_MAX_WATCHED = "maxTime";
    private static final String KEY_ORIENTATION = "orientation";
    private static final String KEY_TRACK_SELECTOR_PARAMETERS = "track_selector_parameters";
    private static final String KEY_AUTO_PLAY = "auto_play";
    private static final String KEY_FULL_SCREEN = "full_screen";
    private static final String KEY_INFO_FETCHED = "infoFetched"; // Used for knowing whether details are fetched from server.
    private static final String KEY_FETCH_FROM_CACHE = "cacheFetched"; // Used for knowing whether content time is fetched from cache or not.
    /**
     * KEY_JSON holds whichever Serializable response matched the success string, so onCreate can
     * tell the three kinds apart with instanceof without knowing the string.
     */
    private static final String KEY_JSON = "body";
    /**
     * The success string is read back only for role flags 0 and 2; for any other flag it stays
     * null after recreation.
     */
    private static final String KEY_SUCCESS = "success";
    private static final String KEY_RATE_VIDEO = "canRateVideo";

    /**
     * One cookie manager for the whole process that accepts cookies only from the server that set
     * them; onCreate installs it as the default CookieHandler, so every instance of this activity
     * shares the same cookie store.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Created anew each time initializePlayer builds a player, taking maxViewedTime and
     * canSeekVideoForward as they are at that moment; the STATE_ENDED handler later switches its
     * seek-forward flag on without a rebuild.
     */
    private SeekingController controlDispatcher;
    /**
     * Declared variables
     */
    private int contentId, chapterId, subjectId, sectionId, teacherId, contentResourceId;
    /**
     * Both come from the teacher bean in initUi and are passed to the rating dialog opened by
     * showRateContentDialog.
     */
    private String profile_pic, teacherName;
    /**
     * Together with contentResourceId this identifies the row in the local video-time cache; it
     * stays 0 when no user is logged in.
     */
    private int user_id;
    /**
     * startPosition uses -1 as "no position yet", and initializePlayer seeks to 0 for it;
     * clearStartPosition instead stores C.TIME_UNSET, which is a different value. contentDuration
     * stays -1 until it is read from the player, and is sent to the server as is.
     */
    private long startPosition = -1L, contentDuration = -1L;
    /**
     * startAutoPlay is copied into setPlayWhenReady on each build;
     * hasOrientationChangedByUserClick makes the first back press rotate to portrait instead of
     * leaving; canSeekVideoForward is switched on by initUi only for a completed view.
     */
    private boolean startAutoPlay, hasOrientationChangedByUserClick = false, canSeekVideoForward = false;
    /**
     * Survives player rebuilds and configuration changes: releasePlayer and onSaveInstanceState
     * copy it from the live selector, initializePlayer applies it to each new selector, and
     * onPlayerError replaces it with defaults before a rebuild.
     */
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    /**
     * Reset to null on every build so the first onTracksChanged runs its support check; afterwards
     * the check runs only when a new track group array object arrives.
     */
    private TrackGroupArray lastSeenTrackGroupArray;
    private StudentApiInterface studentApi; // for making api requests
    /**
     * Held in milliseconds, as it is compared with player.getCurrentPosition. After the value is
     * restored in onCreate, every assignment is guarded by a greater-than test, so within one
     * activity state it only rises.
     */
    private long maxViewedTime = 0; // the maximum duration the video is played
    private String downloading = ""; // "Downloading" string
    /**
     * ownRating is -1 until initUi copies it from the server; a successful rating in
     * showRateContentDialog replaces it with half the submitted value.
     */
    private float averageRating = 0, ownRating = -1;
    private int noOfRatings, viewCount, isTeacher, program_id;
    /**
     * Rebuilt in initUi from every resource whose type is not "video", and passed whole to
     * StudyMaterialListingActivity.
     */
    private ArrayList<UploadedContentBean> list = new ArrayList<>(); // list of study materials
    /**
     * hasStudentRatedVideo becomes true when the server reports a positive own rating on a view
     * that does not qualify for rating, and it blocks both paths that open the rating dialog.
     */
    private boolean isVideoInfoFetched = false, hasStudentRatedVideo = false; // to know whether the video details are fetched
    private CustomDialogFragment dFragment;
    private FragmentManager fm;
    /**
     * success holds the server's top-level "success" string; getContentDetailsForStudent switches
     * on it to choose the screen, and onSaveInstanceState switches on it to choose which response
     * to save.
     */
    private String photo = "", success;
    private ImageButton ibPlay, ibPause, ibQualityChange, ib_full_screen, ib_back;
    private DefaultTimeBar seekBar;
    private String session = "", subjectName = "", chapter = "", section = "", status = "", description = "", contentStatus = "";
    private boolean canStudentRateVideo = false;
    /**
     * Last watch time read from the SQLite cache for this resource and user; updateLocalVideoTime
     * treats a cached -1 as no stored time and inserts instead of updating.
     */
    private int cacheVideoTime = 0;
    /**
     * contentPath is the online video path, used to look up a local download and passed to the
     * download service; streaming_url is what the player loads, and initVideo replaces it with the
     * local file path when a download exists.
     */
    private String contentPath = "", streaming_url = "";
    private int selectedBatchId = -1;
    /**
     * The normal playback response; it is saved in the Bundle and handed to FileDownloadService,
     * and the offline path in onCreate parses a DownloadedVideo's JSON back into this same type.
     */
    private StudentViewContentResponse studentResponseBody;
    private Gson gson = new Gson();
    private SharedPreferencesHelper mSharedPreferencesHelper;
    private StudentAlertDialog dialog;
    /**
     * The backend view length of a view that is not yet complete, or 0 when none is positive; it
     * acts as a floor for maxViewedTime before progress is cached, posted or saved.
     */
    private long viewedTimeFromBackend = 0;
    private boolean isTimeSyncFromCache = false; // Used for syncing timings from cache for one time only
    private SessionIncompleteResponse sessionIncompleteResponse;
    private StudentRatingPendingResponse ratingPendingResponse;
    private User mUser;
    /**
     * True when the response carries any order or a buy status equal to "free" ignoring case;
     * learners need it to open study materials or start a download from the download button.
     */
    private boolean isPayment = false;
    private SQLiteHelper helper;
    private PaymentApiInterface paymentApiInterface;
    private String paymentStatus = "";
    /**
     * Variables for Exo Player
     */
    private SimpleExoPlayer player;
    /**
     * Built once in onCreate from the application and shared by every media source that
     * buildMediaSource creates.
     */
    private DataSource.Factory dataSourceFactory;
    private MediaSource mediaSource;
    private DefaultTrackSelector trackSelector;
    /**
     * Binded Views
     */
    @BindView(R.id.videoView)
    PlayerView playerView;
    @BindView(R.id.tvNoResourceFound)
    TextView tvNoResourceFound;
    @BindView(R.id.divider1)
    View divider1;
    @BindView(R.id.tvViewCount)
    TextView tvViewCount;
    @BindView(R.id.tvDownloadStatus)
    TextView tvDownloadStatus;
    @BindView(R.id.totalNoVoted)
    TextView tvTotalVoteCount;
    @BindView(R.id.tvOwnRating)
    TextView tvOwnRating;
    @BindView(R.id.tvAvgRating)
    TextView tvAvgRating;
    @BindView(R.id.rb)
    RatingBar contentRatingBar;
    @BindView(R.id.progressIndicator)
    View progressIndicator;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.btnClose)
    ImageButton btnClose;
    /**
     * actionPanel, statusPanel and downloadStatusHolder are the three views that showPanel
     * switches between, showing one and hiding the other two.
     */
    @BindView(R.id.actionPanel)
    View actionPanel;
    @BindView(R.id.statusPanel)
    View statusPanel;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvChapterAndSession)
    TextView tvChapterAndSession;
    @BindView(R.id.tvChapterInfo)
    TextView tvChapterInfo;
    @BindView(R.id.downloadButtonHolder)
    View downloadButtonHolder;
    @BindView(R.id.btnDownloadVideo)
    View btnDownloadVideo;
    @BindView(R.id.downloadedStatusHolder)
    View downloadedStatusHolder;
    @BindView(R.id.downloadStatusHolder)
    View downloadStatusHolder;
    @BindView(R.id.downloadedVideoOptionsHolder)
    View downloadedVideoOptionsHolder;
    @BindView(R.id.btnDeleteVideo)
    View deleteVideo;
    @BindView(R.id.editButton)
    ImageButton btnEdit;
    @BindView(R.id.myaccount_image)
    ImageView ivUser;
    @BindView(R.id.downloadFile)
    ImageButton downloadButton;
    @BindView(R.id.btnViewStudyMaterials)
    View btnViewStudyMaterials;
    @BindView(R.id.your_rating_section)
    View yourRatingSection;
    @BindView(R.id.btnDoubt)
    FrameLayout btnDoubt;
    @BindView(R.id.btnGoToDoubts)
    LinearLayout btnGoToDoubts;
    @BindView(R.id.frame)
    View frame;
    @BindView(R.id.teacher_image)
    ImageView teacherImage;
    @BindView(R.id.uploadedby)
    TextView tvUploadedby;
    @BindView(R.id.teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.cardExams)
    CardView cardExams;

    /**
     * Always puts role flag 0, so an activity started from this intent takes the learner branch in
     * onCreate and loads details from the server or from a downloaded copy. The incomplete-session
     * dialog also uses it to open the earlier content with the same program id.
     */
    public static Intent getStartIntent(Context context, int contentId, int program_id) {
        Intent intent = new Intent(context, TraineeSessionViewingActivity.class);
        intent.putExtra(Constants.contentId, contentId);
        intent.putExtra(Constants.isTeacher, 0);
        intent.putExtra(Constants.id, program_id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_trainee_session);
        // Binding must happen before any @BindView field is used, including the playerView lookups
        // just below.
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras the fields keep their defaults, so contentId is 0 and the role flag 0;
        // with extras but no content id, contentId becomes -1.
        if (bundle != null) {
            contentId = bundle.getInt(Constants.contentId, -1);
            isTeacher = bundle.getInt(Constants.isTeacher, 0);
            program_id = bundle.getInt(Constants.id, 0);
        }
        // These controls sit inside the PlayerView's controller layout, so they are looked up
        // through playerView rather than bound by ButterKnife.
        ibQualityChange = playerView.findViewById(R.id.ib_quality_change);
        ibPlay = playerView.findViewById(R.id.exo_play);
        ibPause = playerView.findViewById(R.id.exo_pause);
        ib_full_screen = playerView.findViewById(R.id.ib_full_screen);
        ib_back = playerView.findViewById(R.id.ib_back);
        seekBar = playerView.findViewById(R.id.exo_progress);

        // A single Retrofit client yields both the learner API and the payment API interfaces.
        Retrofit retrofit = BaseApi.getClient(this);
        //student api initialisation
        studentApi = retrofit.create(StudentApiInterface.class);
        paymentApiInterface = retrofit.create(PaymentApiInterface.class);
        mSharedPreferencesHelper = new SharedPreferencesHelper(this);
        // photo is forced from null to "" so Glide always gets a string; if no user is logged in
        // both times, user_id stays 0 and photo keeps its initial "".
        mUser = User.getLoggedInUserInstance(this);
        if (mUser != null) {
            user_id = mUser.getUser_id();
            photo = mUser.getPhoto();
            if (photo == null)
                photo = "";
        } else {
            mUser = User.getLoggedInUserInstance(this);
            if (mUser != null) {
                user_id = mUser.getUser_id();
                photo = mUser.getPhoto();
                if (photo == null)
                    photo = "";
            }
        }
        // Role flags 0 and 2 show only the status panel, through showPanel, with the viewer's
        // photo; flag 2 also hides the download row. Any other flag makes the status panel visible
        // without hiding the other panels, hides downloading and the own-rating section, and
        // labels the viewer as the uploader with their own photo. Any exception from these steps
        // is printed and setup continues.
        try {
            if (isTeacher == 0 || isTeacher == 2) {
                showPanel(statusPanel);
                if (isTeacher == 2) {
                    downloadButtonHolder.setVisibility(View.GONE);
                    divider1.setVisibility(View.GONE);
                }
                Glide.with(getApplicationContext()).load(photo).asBitmap().placeholder(R.drawable.default_user).into(ivUser);
            } else {
                statusPanel.setVisibility(View.VISIBLE);
                divider1.setVisibility(View.GONE);
                downloadButtonHolder.setVisibility(View.GONE);
                yourRatingSection.setVisibility(View.GONE);
                tvUploadedby.setText(R.string.uploaded_by);
                Glide.with(getApplicationContext()).load(photo).asBitmap().placeholder(R.drawable.default_teacher).into(teacherImage);
                tvTeacherName.setText(R.string.you);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        downloading = getString(R.string.downloading);
        helper = new SQLiteHelper(this);
        // Must be set before initializePlayer runs, since buildMediaSource hands this factory to
        // every media source.
        dataSourceFactory = buildDataSourceFactory();
        // The shared cookie manager is installed only when a different handler is the default, so
        // later activity creations leave it in place.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }
        playerView.requestFocus();

        // On recreation every saved field is read back and obj holds whichever response was saved;
        // on a first start the track selector gets default parameters and clearStartPosition turns
        // autoplay on and sets the position to C.TIME_UNSET.
        Serializable obj = null;
        if (savedInstanceState != null) {
            trackSelectorParameters = savedInstanceState.getParcelable(KEY_TRACK_SELECTOR_PARAMETERS);
            startAutoPlay = savedInstanceState.getBoolean(KEY_AUTO_PLAY);
            startPosition = savedInstanceState.getLong(KEY_POSITION);
            maxViewedTime = savedInstanceState.getLong(KEY_MAX_WATCHED);
            hasOrientationChangedByUserClick = savedInstanceState.getBoolean(KEY_ORIENTATION);
            obj = savedInstanceState.getSerializable(KEY_JSON);
            isVideoInfoFetched = savedInstanceState.getBoolean(KEY_INFO_FETCHED);
            isTimeSyncFromCache = savedInstanceState.getBoolean(KEY_FETCH_FROM_CACHE);
            canStudentRateVideo = savedInstanceState.getBoolean(KEY_RATE_VIDEO);
            if (isTeacher == 0 || isTeacher == 2)
                success = savedInstanceState.getString(KEY_SUCCESS);
        } else {
            trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();
            clearStartPosition();
        }

        // A restored fetched state replays the path the success string chose first, without a new
        // request: the pending-rating dialog, the incomplete-session dialog, or the normal screen.
        // When nothing was fetched, only role flag 0 loads data here; other flags show no content
        // details.
        if (isVideoInfoFetched) {
            if (obj instanceof StudentRatingPendingResponse) {
                ratingPendingResponse = (StudentRatingPendingResponse) obj;
                showRatingDialog(ratingPendingResponse);
            } else if (obj instanceof SessionIncompleteResponse) {
                sessionIncompleteResponse = (SessionIncompleteResponse) obj;
                showPreviousSessionIncompleteDialog(sessionIncompleteResponse);
            } else {
                studentResponseBody = (StudentViewContentResponse) obj;
                initUi(studentResponseBody);
            }
        } else if (isTeacher == 0) {
            // Offline, the screen is rebuilt from the JSON stored with a downloaded copy and the
            // quality button is hidden, since only the local file is played; with no downloaded
            // copy the activity simply finishes.
            if (NetworkUtils.isNetworkAvailable(this)) {
                getContentDetailsForStudent();
            } else {
                DownloadedVideo downloadedVideo = helper.getDownloadVideoData(contentId);
                if (downloadedVideo != null) {
                    ibQualityChange.setVisibility(View.GONE);
                    String json = downloadedVideo.getJson();
                    studentResponseBody = gson.fromJson(json, StudentViewContentResponse.class);
                    initUi(studentResponseBody);
                } else {
                    finish();
                }
            }

        }
    }

    /**
     * Returns a new DataSource factory.
     *
     * @return A new DataSource factory.
     */
    private DataSource.Factory buildDataSourceFactory() {
        // Delegates to the application object, so all media sources use the application's data
        // source setup.
        return ((MyApp) getApplication()).buildDataSourceFactory();
    }

    @Override
    public void preparePlayback() {
        // PlayerView calls this when playback needs preparing again; it rebuilds the player only
        // if releasePlayer has nulled it.
        initializePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Receivers are registered here and unregistered in onPause, so download broadcasts only
        // touch the views while the screen is in front. The action strings must match exactly what
        // the download service broadcasts or no update arrives.
        registerReceiver(downloadReceiver,
                new IntentFilter("in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android.norrator.org.bravonia.android.services.action.ACTION_DOWNLOAD_PROGRESS"));
        registerReceiver(downloadCancelledReceiver,
                new IntentFilter("in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android.norrator.org.bravonia.android.services.action.ACTION_DOWNLOAD_CANCELLED"));
        // For learners the download row is refreshed on every resume from the SQLite record: no
        // record shows the download button again, a record with status "Downloaded" shows the
        // downloaded options, and any other status leaves the views as they are.
        if (isTeacher == 0) {
            DownloadedVideo downloadedVideo = helper.getDownloadVideoData(contentId);
            if (downloadedVideo == null) {
                downloadStatusHolder.setVisibility(View.GONE);
                actionPanel.setVisibility(View.VISIBLE);
                downloadButton.setEnabled(true);
                progressIndicator.setVisibility(View.GONE);
                btnDownloadVideo.setVisibility(View.VISIBLE);
                downloadButtonHolder.setVisibility(View.VISIBLE);

            } else {
                String downloadStatus = downloadedVideo.getStatus();
                if (downloadStatus.equals("Downloaded")) {
                    btnClose.setVisibility(View.GONE);
                    tvDownloadStatus.setText(R.string.downloaded);
                    downloadedVideoOptionsHolder.setVisibility(View.VISIBLE);
                    downloadButtonHolder.setVisibility(View.GONE);
                    divider1.setVisibility(View.VISIBLE);
                }
            }
        }
        // onPause releases the player, so once content details exist a new one is built on every
        // resume.
        if (isVideoInfoFetched || studentResponseBody != null) {

            if (player == null)
                initializePlayer();
        }
    }


    @Override
    public void onPause() {

        super.onPause();
        // The position is captured before release so the rebuilt player resumes there, and the
        // watched maximum is raised to it if larger.
        if (player != null) {
            startPosition = player.getCurrentPosition();
            if (startPosition > maxViewedTime)
                maxViewedTime = startPosition;
        }
        // PlayerView.onPause is paired with the playerView.onResume call made in initVideo.
        if (playerView != null) playerView.onPause();
        releasePlayer();
        unregisterReceiver(downloadReceiver);
        unregisterReceiver(downloadCancelledReceiver);
    }

    /**
     * Making player ready for playing
     */

    private void initializePlayer() {
            // A player is built only when none exists; the click listeners further down are
            // reassigned on every call either way.
            if (player == null) {
                com.google.android.exoplayer2.trackselection.ExoTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
                LoadControl loadControl = new DefaultLoadControl();
                BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                @DefaultRenderersFactory.ExtensionRendererMode int extensionRendererMode =
                        DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
                DefaultRenderersFactory renderersFactory =
                        new DefaultRenderersFactory(this, extensionRendererMode);
                trackSelector = new DefaultTrackSelector(trackSelectionFactory);
                // Applies the parameters saved from the previous selector, so a quality chosen
                // before a rotation or rebuild is kept.
                trackSelector.setParameters(trackSelectorParameters);
                lastSeenTrackGroupArray = null;
                player = ExoPlayerFactory.newSimpleInstance(this, renderersFactory, trackSelector, loadControl, null,
                        bandwidthMeter);
                player.addListener(new PlayerEventListener());
                // startAutoPlay is true on a first start through clearStartPosition; afterwards
                // the custom play and pause buttons and error handling keep it in step.
                player.setPlayWhenReady(startAutoPlay);
                player.addAnalyticsListener(new EventLogger(trackSelector));
                // A new controller receives the current maximum watched time and seek-forward
                // flag; both are set before it is attached to the view.
                controlDispatcher = new SeekingController();
                controlDispatcher.setMaxDuration(maxViewedTime);
                controlDispatcher.setCanSeekForward(canSeekVideoForward);
                playerView.setPlayer(player);
                playerView.setPlaybackPreparer(this);
                playerView.setControlDispatcher(controlDispatcher);

                // streaming_url is the server stream or, after initVideo found a download, the
                // local file path; buildMediaSource picks the source type from it with no
                // extension override.
                Uri uri = Uri.parse(streaming_url);
                mediaSource = buildMediaSource(uri, "");
                // The -1 sentinel seeks to 0; any other value is passed as is, including
                // C.TIME_UNSET from clearStartPosition, which ExoPlayer's seekTo treats as the
                // window's default position.
                if (startPosition == -1L) {
                    player.seekTo(0);
                } else {
                    player.seekTo(startPosition);
                }
                // resetPosition false keeps the seek made just above instead of starting at the
                // default position; resetState false keeps the player state.
                player.prepare(mediaSource, false, false);
            }
            // Opens the library's track selection dialog for renderer index 0; it is shown only
            // once the selector has mapped tracks. Disable and adaptive options are hidden so one
            // fixed track is picked, and each track is labelled by Utils.getVideoQuality from its
            // height and width.
            ibQualityChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (trackSelector != null && trackSelector.getCurrentMappedTrackInfo() != null) {
                        Pair<AlertDialog, TrackSelectionView> dialogPair =
                                com.google.android.exoplayer2.ui.TrackSelectionDialogs.getDialog(TraineeSessionViewingActivity.this, getString(R.string.select_video_quality), trackSelector, 0);
                        dialogPair.second.setShowDisableOption(false);
                        dialogPair.second.setAllowAdaptiveSelections(false);
                        dialogPair.second.setTrackNameProvider(new TrackNameProvider() {
                            @Override
                            public String getTrackName(Format format) {
                                return Utils.getVideoQuality(format.height, format.width);
                            }
                        });
                        dialogPair.first.show();
                    }
                }
            });
            // The custom play and pause buttons keep startAutoPlay in step with the user's choice,
            // so rebuilds after onPause or a renderer error keep playing or stay paused, and they
            // swap which of the two buttons is visible.
            ibPlay.setOnClickListener(view -> {
                if (player != null) {
                    startAutoPlay = true;
                    player.setPlayWhenReady(true);
                    player.getPlaybackState();
                    ibPause.setVisibility(View.VISIBLE);
                    ibPlay.setVisibility(View.GONE);
                }
            });
            ibPause.setOnClickListener(view -> {
                if (player != null) {
                    startAutoPlay = false;
                    player.setPlayWhenReady(false);
                    player.getPlaybackState();
                    ibPause.setVisibility(View.GONE);
                    ibPlay.setVisibility(View.VISIBLE);
                }
            });

            // Marks the rotation as user-made, so the next back press rotates back to portrait
            // instead of leaving.
            ib_full_screen.
                    setOnClickListener(view -> {
                        hasOrientationChangedByUserClick = true;
                        toggleOrientation();
                    });

            ib_back.setOnClickListener(v -> TraineeSessionViewingActivity.this.onBackPressed());
    }

    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        // Util.inferContentType reads the URI's extension: a path ending in .m3u8 yields an HLS
        // source, other file paths an extractor source, and DASH or SmoothStreaming types reach
        // the default branch and throw IllegalStateException, which initializePlayer does not
        // catch.
        @C.ContentType int type = Util.inferContentType(uri, overrideExtension);
        switch (type) {
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory)
                        .setPlaylistParserFactory(
                                new DefaultHlsPlaylistParserFactory())
                        .createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The live selector's parameters are pulled first so a quality picked in the dialog
        // survives recreation.
        updateTrackSelectorParameters();
        outState.putParcelable(KEY_TRACK_SELECTOR_PARAMETERS, trackSelectorParameters);
        outState.putBoolean(KEY_AUTO_PLAY, startAutoPlay);
        outState.putBoolean(KEY_ORIENTATION, hasOrientationChangedByUserClick);
        // startPosition holds the value captured in onPause, which runs before this method on the
        // platform versions where state saving follows pausing.
        outState.putLong(KEY_POSITION, startPosition);
        outState.putBoolean(KEY_FETCH_FROM_CACHE, isTimeSyncFromCache);
        outState.putBoolean(KEY_RATE_VIDEO, canStudentRateVideo);
        CacheVideoBean bean = helper.getCacheVideoBean(contentResourceId, user_id);
        if (bean != null)
            cacheVideoTime = bean.getVideoTime();
        // The cached time is read fresh before saving. The backend time can only raise
        // maxViewedTime. Example: backend 60000, cache 40000 and maxViewedTime 50000 save 60000.
        // Backend 20000, cache 40000 and maxViewedTime 50000 save 50000.
        if (viewedTimeFromBackend > cacheVideoTime && viewedTimeFromBackend > maxViewedTime) {
            maxViewedTime = viewedTimeFromBackend;
        } else if (viewedTimeFromBackend > maxViewedTime) {
            maxViewedTime = viewedTimeFromBackend;
        }
        outState.putLong(KEY_MAX_WATCHED, maxViewedTime);
        // The saved response matches the success string so onCreate's instanceof test restores the
        // same screen; any other string, including a normal success value, saves the playback
        // response.
        if (isVideoInfoFetched) {
            switch (success) {
                case "RATING_REQUIRED_FOR_PREVIOUS":
                    outState.putSerializable(KEY_JSON, ratingPendingResponse);
                    break;
                case "COMPLETE_PREVIOUS_WEEKS_SESSIONS":
                    outState.putSerializable(KEY_JSON, sessionIncompleteResponse);
                    break;
                default:
                    outState.putSerializable(KEY_JSON, studentResponseBody);
                    break;
            }
        }
        outState.putString(KEY_SUCCESS, success);
        outState.putBoolean(KEY_INFO_FETCHED, isVideoInfoFetched);
    }

    private void clearStartPosition() {
        // Uses C.TIME_UNSET instead of the -1 sentinel, so initUi's complete-view check leaves it
        // alone, while its one-time cache sync replaces it with any cached time, since every
        // cached value is greater. Example: cache 40000 and backend 0 give a start of 40000.
        startAutoPlay = true;
        startPosition = C.TIME_UNSET;
    }

    private void toggleOrientation() {
        // Decides from the requested orientation, not the current one, so an unspecified request,
        // as at first start, switches to landscape.
        int currentOrientation = getRequestedOrientation();
        if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press after the full-screen button, while landscape is requested, only
        // rotates back to portrait. Otherwise final progress is gathered, cached and posted before
        // the player is released; the order matters because release nulls the player the positions
        // are read from.
        if (hasOrientationChangedByUserClick && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            toggleOrientation();
        } else {
            if (player != null) {
                long currentTime = player.getCurrentPosition();
                // contentDuration is taken here so postVideoProgress sends the real length instead
                // of -1.
                contentDuration = player.getContentDuration();
                if (currentTime > maxViewedTime)
                    maxViewedTime = currentTime;
            }
            // The backend time is a floor, so a session that watched less than the server already
            // recorded never reports a smaller value.
            if (maxViewedTime < viewedTimeFromBackend)
                maxViewedTime = viewedTimeFromBackend;
            updateLocalVideoTime();
            postVideoProgress();
            releasePlayer();
            super.onBackPressed();
        }

    }

    private void releasePlayer() {
        if (player != null) {
            // Parameters are copied before release; nulling player is what lets initializePlayer
            // and onResume build a new one later.
            updateTrackSelectorParameters();
            player.release();
            player = null;
            mediaSource = null;
            trackSelector = null;
        }
    }

    private void updateTrackSelectorParameters() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector.getParameters();
        }
    }

    private void showPanel(View panelToShow) {
        // Exactly one of the three panels becomes visible and the other two are hidden; passing
        // any other view hides all three.
        decideShouldShowPanel(actionPanel, panelToShow);
        decideShouldShowPanel(statusPanel, panelToShow);
        decideShouldShowPanel(downloadStatusHolder, panelToShow);
    }

    private void decideShouldShowPanel(View panel, View panelToBeShown) {
        if (panel == panelToBeShown) {
            panel.setVisibility(View.VISIBLE);
        } else {
            panel.setVisibility(View.GONE);
        }
    }

    /**
     * Initializing the UI with content details
     */
    private void initUi(StudentViewContentResponse responseBody) {
        // Counts, labels and description are copied into fields here; initVideo later puts most of
        // them on screen and the rating and download calls reuse them.
        StudentViewContentResponse.DataBean.ContentsBean contentsBean = responseBody.getData().getContents();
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
            if (profile_pic == null)
                profile_pic = "";
            // Glide is skipped once the activity is finishing, since a response can arrive after
            // finish was called.
            if (!isFinishing())
                Glide.with(getApplicationContext()).load(profile_pic).asBitmap().placeholder(R.drawable.default_user)
                        .into(teacherImage);
            String fname = teacher.getFname();
            String lname = teacher.getLname();
            teacherId = teacher.getId();
            // The name is lname when fname is empty, fname when lname is empty, otherwise both
            // joined by a space; the label is set only when neither part is null, though the field
            // is kept for the rating dialog either way.
            teacherName = TextUtils.isEmpty(fname) ? lname : TextUtils.isEmpty(lname) ? fname : fname + " " + lname;
            if (fname != null && lname != null) {
                tvTeacherName.setText(teacherName);
            }
        }
        // Any order, or a buy status equal to "free" in any case, marks the content as paid for; a
        // status is only stored in paymentStatus when there are no orders.
        List<StudentViewContentResponse.DataBean.OrdersBean> orders = responseBody.getData().getOrders();
        String buyStatus = responseBody.getData().getStatus();
        if (orders != null && !orders.isEmpty()) {
            isPayment = true;
        } else if (buyStatus != null) {
            paymentStatus = buyStatus;
            if (buyStatus.equalsIgnoreCase("free")) {
                isPayment = true;
            }
        }


        list = new ArrayList<>();
        // Resources are read in order: each one typed "video" overwrites the video fields, so the
        // last video wins, and every other type is added to the study material list. A null
        // resource or null type shows an error and calls finish, but the loop keeps going and
        // initVideo still runs.
        List<StudentViewContentResponse.DataBean.ContentsBean.ResourcesBean> resources = contentsBean.getResources();
        for (int i = 0; i < resources.size(); i++) {
            StudentViewContentResponse.DataBean.ContentsBean.ResourcesBean content = resources.get(i);
            if (content != null && content.getType() != null) {
                if (content.getType().equals("video")) {
                    contentResourceId = content.getId();
                    StudentViewContentResponse.DataBean.ContentsBean.ResourcesBean.ContentViewBean view = content.getContent_view();
                    if (view != null) {
                        contentStatus = view.getStatus();
                        // For a view that is not complete, maxViewedTime is raised from a
                        // positive, larger backend length, otherwise from the cache, and forward
                        // seeking stays off. Example: backend "90000", cache 40000 and maximum 0
                        // give 90000; backend "0" with cache 40000 gives 40000. A blank view
                        // length skips both updates; a non-numeric one throws
                        // NumberFormatException.
                        if (!("complete".equals(view.getStatus()))) {
                            CacheVideoBean cacheVideoBean = helper.getCacheVideoBean(contentResourceId, user_id);
                            if (cacheVideoBean != null)
                                cacheVideoTime = cacheVideoBean.getVideoTime();
                            String viewTime = view.getView_length();
                            if (viewTime != null && !viewTime.trim().isEmpty()) {
                                long viewLength = Long.parseLong(viewTime);
                                if (viewLength > 0) {
                                    viewedTimeFromBackend = viewLength;
                                    if (viewLength > maxViewedTime) {
                                        maxViewedTime = viewLength;
                                    } else {
                                        if (cacheVideoTime > maxViewedTime)
                                            maxViewedTime = cacheVideoTime;
                                    }
                                } else {
                                    if (cacheVideoTime > maxViewedTime)
                                        maxViewedTime = cacheVideoTime;
                                }
                                if (!canSeekVideoForward) {
                                    canSeekVideoForward = false;
                                }
                            }
                        } else {
                            // A complete view lets the user seek forward freely, and a start still
                            // at the -1 sentinel becomes 0.
                            if (startPosition == -1L)
                                startPosition = 0;

                            canSeekVideoForward = true;
                        }

                        // Rating opens only when the view is complete and the own rating is at
                        // most 0; otherwise a positive own rating marks the video as already
                        // rated.
                        if (view.getStatus() != null && view.getStatus().equals("complete") && ownRating <= 0) {
                            canStudentRateVideo = true;
                        } else {
                            if (contentsBean.getOwn_rating() > 0) {
                                hasStudentRatedVideo = true;
                            }
                        }
                    }
                    // When no view record supplied a status, only the cache can raise
                    // maxViewedTime.
                    if (TextUtils.isEmpty(contentStatus)) {
                        CacheVideoBean cacheVideoBean = helper.getCacheVideoBean(contentResourceId, user_id);
                        if (cacheVideoBean != null)
                            cacheVideoTime = cacheVideoBean.getVideoTime();
                        if (cacheVideoTime > maxViewedTime)
                            maxViewedTime = cacheVideoTime;
                    }
                    // Runs once per activity state because the flag is saved in the Bundle: the
                    // start becomes the backend time when it exceeds the cache, else the cached
                    // time when that exceeds the current start. Example: backend 60000 and cache
                    // 40000 start at 60000; backend 0 and cache 40000 start at 40000.
                    if (!isTimeSyncFromCache) {
                        isTimeSyncFromCache = true;
                        if (viewedTimeFromBackend > cacheVideoTime) {
                            startPosition = viewedTimeFromBackend;
                        } else if (cacheVideoTime > startPosition) {
                            startPosition = cacheVideoTime;
                        }
                    }
                    // Each field is replaced only by a non-null value, so a later video without a
                    // stream URL keeps the earlier one.
                    String path = content.getOnline_video();
                    if (content.getVideo_streaming_url() != null) {
                        streaming_url = content.getVideo_streaming_url();

                    }
                    if (path != null) {
                        contentPath = path;
                    }
                } else {
                    UploadedContentBean uploadedContentBean = new UploadedContentBean(
                            content.getId(), content.getType(), content.getTitle(), content.getStatus(),
                            content.getExtension(), content.getPath(), content.getLink());
                    list.add(uploadedContentBean);
                }
            } else {
                Toast.makeText(this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        initVideo();
    }

    private void showRatingDialog(StudentRatingPendingResponse responseBody) {
        // Shown when the server requires a rating for earlier content first; the rating is posted
        // for pendingRatingVideoContentId, not this content. Success fetches this content again,
        // which may now play; an error response toasts and finishes, a network failure only
        // toasts, and cancelling finishes.
        StudentRatingPendingResponse.DataBean data = responseBody.getData();
        subjectName = data.getSubject_name();
        session = "";
        chapter = data.getChapter_name();
        section = data.getSection_name();
        String teacherName = data.getTeacher_name();
        String teacherImage = data.getTeacher_photo();
        int pendingRatingVideoContentId = data.getContent_id();
        // The first argument true lets the dialog accept a rating, and the own rating starts at 0.
        final VideoRatingDialog dialog = VideoRatingDialog
                .getInstance(true, subjectName, "", chapter, section, 0, teacherImage, teacherName);
        // Not cancelable, so the dialog closes only through a submitted rating or the cancel
        // callback.
        dialog.setCancelable(false);
        dialog.setCallback(new VideoRatingDialog.Callback() {
            @Override
            public void onRatingSubmitted(int rating) {
                studentApi.postContentRating(new ContentRatingRequestBody(pendingRatingVideoContentId, rating))
                        .enqueue(new Callback<RatingSubmitResponseBody>() {
                            @Override
                            public void onResponse(Call<RatingSubmitResponseBody> call, Response<RatingSubmitResponseBody> response) {
                                dialog.dismiss();
                                if (response.isSuccessful()) {
                                    Toast.makeText(TraineeSessionViewingActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                    getContentDetailsForStudent();
                                } else {
                                    try {
                                        ErrorResponse errorResponse = new Gson()
                                                .fromJson(response.errorBody().string(), ErrorResponse.class);
                                        Toast.makeText(TraineeSessionViewingActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(TraineeSessionViewingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                    }
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(Call<RatingSubmitResponseBody> call, Throwable t) {
                                dialog.dismiss();
                                Toast.makeText(TraineeSessionViewingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                t.printStackTrace();
                            }
                        });
            }

            @Override
            public void onCancelled() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    private void showPreviousSessionIncompleteDialog(SessionIncompleteResponse responseBody) {

        // A null response toasts and finishes, while null data or content shows no dialog and
        // leaves the screen empty.
        if (responseBody != null) {
            SessionIncompleteResponse.DataBean data = responseBody.getData();
            if (data != null) {
                final SessionIncompleteResponse.DataBean.ContentBean content = data.getContent();
                if (content != null) {
                    SessionIncompleteDialogFragment.showDialog(
                            TraineeSessionViewingActivity.this,
                            responseBody.getMessage(),
                            data.getGrade_name(),
                            data.getSubject_name(),
                            data.getSession_no(),
                            data.getChapter_name(),
                            content.getVideo_thumbnail(),
                            false,
                            new SessionIncompleteDialogFragment.Callback() {
                                @Override
                                public void onPositiveButtonClick() {
                                    // The positive button opens the earlier content in a new
                                    // instance of this activity with the same program id, then
                                    // closes this one.
                                    int contentId = content.getId();
                                    int sectionId = data.getSection_id();
                                    int sessionNo = data.getSession_no();
                                    Intent intent = TraineeSessionViewingActivity.getStartIntent(TraineeSessionViewingActivity.this, contentId, program_id);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void onCancel() {
                                    Toast.makeText(TraineeSessionViewingActivity.this, R.string.please_finish_previous_session_before_viewing_session, Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                    );
                }
            }
        } else {
            Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Getting video details and info from server
     */
    private void getContentDetailsForStudent() {
        // A non-cancelable progress dialog stays up until the request returns; every branch below
        // dismisses it first.
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getResources().
                getString(R.string.fetching_content), false);
        dFragment.show(fm, "TAG");
            // The body is requested as raw JSON so the top-level "success" string can be read
            // before deciding which response class to parse it into.
            studentApi.getContentData(contentId).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    dFragment.dismiss();
                    if (response.isSuccessful()) {
                        gson = new Gson();
                        // Set before branching so every one of the three outcomes is saved and
                        // replayed on recreation.
                        isVideoInfoFetched = true;
                        JsonObject jsonObject = response.body().getAsJsonObject();
                        success = jsonObject.get("success").getAsString();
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
                        // On an error body, the error code "NOT_SUBSCRIBED" offers the fees screen
                        // or closing; any other error shows its message in a dialog that finishes,
                        // or toasts and finishes when there is no message. Any failure while
                        // reading or parsing the body also toasts and finishes.
                        try {
                            ErrorResponse errorResponse = new Gson()
                                    .fromJson(response.errorBody().string(), ErrorResponse.class);
                            String error = errorResponse.getError();
                            if (error.equalsIgnoreCase("NOT_SUBSCRIBED")) {
                                UpgradeNowAlertDialog dialog = UpgradeNowAlertDialog.getInstance(getString(R.string.paid_feature), getString(R.string.freemium_popup), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(TraineeSessionViewingActivity.this, FeesActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                dialog.setCancelable(false);
                                dialog.show(getSupportFragmentManager(), dialog.getTag());
                            } else {
                                String message = errorResponse.getMessage();
                                if (message != null) {
                                    showErrorDialog(message);
                                } else {
                                    Toast.makeText(TraineeSessionViewingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(TraineeSessionViewingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // A network failure closes the screen, since there is nothing to show without
                    // details.
                    dFragment.dismiss();
                    Toast.makeText(TraineeSessionViewingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                    finish();
                }
            });
    }

    /**
     * Initializing video properties
     */
    private void initVideo() {
        ibPlay.setVisibility(View.GONE);
        contentRatingBar.setRating(averageRating);
        tvAvgRating.setText("" + Utils.getRoundedOffFloat(averageRating));
        tvTotalVoteCount.setText(String.valueOf(noOfRatings));
        // Only an own rating of exactly 0 shows "-"; any other value, negative included, is
        // formatted into the you_rated text.
        if (ownRating != 0.f) {
            tvOwnRating.setText(getString(R.string.you_rated, String.valueOf(ownRating)));
        } else {
            tvOwnRating.setText("-");
        }
        String views = getString(R.string.no_of_views, viewCount);
        tvViewCount.setText(views);
        // If the download service is working on this resource right now, the progress panel
        // appears at once instead of the download button.
        if (contentResourceId == FileDownloadService.getCurrentlyDownloadingId()) {
            showDownloadProgress();
        }

        tvNoResourceFound.setVisibility(View.GONE);
        playerView.setVisibility(View.VISIBLE);
        // With either an online path or a stream URL, a local download of contentPath replaces the
        // stream as the player source and hides the quality and download controls. With neither,
        // an error dialog that finishes the activity is shown and no player is built.
        if (!TextUtils.isEmpty(contentPath) || !TextUtils.isEmpty(streaming_url)) {
            String path = helper.getLocalContentPathFromUrl(contentPath);
            Log.d(TAG, "onCreate: path:" + path);
            if (path != null) {
                // Video is already downloaded, so play the local copy
                streaming_url = path;
                downloadButtonHolder.setVisibility(View.GONE);
                ibQualityChange.setVisibility(View.GONE);
                downloadedVideoOptionsHolder.setVisibility(View.VISIBLE);
                divider1.setVisibility(View.VISIBLE);
            }
        } else {
            showErrorDialog(getString(R.string.no_video_available));
            return;
        }

        tvChapterInfo.setText(getString(R.string.upload_chapter_info, subjectName));
        tvStatus.setText(Utils.capitaliseFirstCharacter(status));
        tvChapterAndSession.setText(getString(R.string.chapter_and_session, chapter, section));
        if (description != null)
            tvDescription.setText(description);
        else {
            tvDescription.setText(R.string.no_description_available);
            tvDescription.setTextColor(Color.GRAY);
        }

        // Initializing of video holder
        if (player == null) {
            initializePlayer();
            if (playerView != null) {
                playerView.onResume();
            }
        }
    }

    private void showErrorDialog(String error) {
        // The dialog cannot be cancelled, and its button finishes the activity.
        dialog = StudentAlertDialog.getInstance(getString(R.string.oops), error, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    /**
     * Shows proper error messages when player could not play the video
     */
    private void showVideoError(String error) {
        // Playback is paused before the dialog so it does not continue behind it; the button then
        // releases the player, returns to portrait if landscape was requested, and finishes.
        if (player != null) {
            player.setPlayWhenReady(false);
            startAutoPlay = false;
        }
        VideoErrorAlertDialog dialog = VideoErrorAlertDialog.getInstance(getString(R.string.oops), error, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releasePlayer();
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    toggleOrientation();
                }
                finish();
            }
        });
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    private void showDownloadProgress() {
        // The download panel replaces the other panels. FileDownloadService.downloadProgress of -1
        // shows only the downloading text; a value such as 42.5 appends " (42.5%)".
        showPanel(downloadStatusHolder);
        downloadButtonHolder.setVisibility(View.GONE);
        divider1.setVisibility(View.GONE);
        progressIndicator.setVisibility(View.VISIBLE);
        float downloadProgress = FileDownloadService.downloadProgress;
        if (downloadProgress != -1) {
            tvDownloadStatus.setText(downloading + " (" + downloadProgress + "%)");
        } else {
            tvDownloadStatus.setText(downloading);
        }
    }

    /**
     * Updates maximum watch time of students to local db
     */
    private void updateLocalVideoTime() {
        // Writes only a non-zero maximum: no cache row, or a row holding -1, calls
        // insertVideoCache, and a row with a smaller time is updated; a larger or equal cached
        // time is left alone. Example: cache 40000 and maximum 50000 update to 50000; cache 60000
        // stays. The long goes through its decimal string into an int, so a value above
        // Integer.MAX_VALUE throws NumberFormatException.
        if (maxViewedTime != 0) {
            CacheVideoBean cache = helper.getCacheVideoBean(contentResourceId, user_id);
            if (cache != null) {
                cacheVideoTime = cache.getVideoTime();
                if (cacheVideoTime == -1) {
                    int timeInLocalDb = Integer.parseInt(String.valueOf(maxViewedTime));
                    helper.insertVideoCache(contentResourceId, user_id, timeInLocalDb);
                } else if (maxViewedTime > cacheVideoTime) {
                    int timeInLocalDb = Integer.parseInt(String.valueOf(maxViewedTime));
                    helper.updateVideoCache(contentResourceId, user_id, timeInLocalDb);
                }
            } else {
                int timeInLocalDb = Integer.parseInt(String.valueOf(maxViewedTime));
                helper.insertVideoCache(contentResourceId, user_id, timeInLocalDb);
            }
        }

    }

    private void showRateContentDialog() {
        // canStudentRateVideo is passed as the dialog's first argument, so the same dialog opens
        // whether or not the view qualifies for rating.
        VideoRatingDialog dialog = VideoRatingDialog.getInstance(canStudentRateVideo, subjectName, session,
                chapter, section, ownRating, profile_pic, teacherName);
        dialog.setCallback(new VideoRatingDialog.Callback() {
            @Override
            public void onRatingSubmitted(int rating) {

                retrofit2.Callback<RatingSubmitResponseBody> cb = new retrofit2.Callback<RatingSubmitResponseBody>() {
                    @Override
                    public void onResponse(Call<RatingSubmitResponseBody> call, Response<RatingSubmitResponseBody> response) {
                        dialog.dismiss();
                        boolean isError = true;
                        if (response.isSuccessful()) {
                            isError = false;
                            Toast.makeText(TraineeSessionViewingActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            // On success the bar and the average label both show half the
                            // submitted rating, and ownRating becomes that value; for example 7
                            // gives 3.5.
                            float ratingBarValueSet = rating / 2f;
                            contentRatingBar.setRating(ratingBarValueSet);
                            tvAvgRating.setText(Utils.getRoundedOffFloat(ratingBarValueSet));
                            ownRating = ratingBarValueSet;
                            tvOwnRating.setText(getString(R.string.you_rated, String.valueOf(ownRating)));
                        }
                        // Any unsuccessful response toasts the server's message or a generic one
                        // and finishes the activity, as does a network failure.
                        if (isError) {
                            try {
                                ErrorResponse errorResponse = new Gson()
                                        .fromJson(response.errorBody().string(), ErrorResponse.class);
                                Toast.makeText(TraineeSessionViewingActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(TraineeSessionViewingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<RatingSubmitResponseBody> call, Throwable t) {
                        dialog.dismiss();
                        Toast.makeText(TraineeSessionViewingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                        t.printStackTrace();
                        finish();
                    }
                };
                // Only role flag 0 sends the rating; for role flag 2 the dialog opens but nothing
                // is posted.
                if (isTeacher == 0) {
                    studentApi.postContentRating(new ContentRatingRequestBody(contentId, rating))
                            .enqueue(cb);
                }
            }

            @Override
            public void onCancelled() {

            }
        });
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    private void postVideoProgress() {
        if (isTeacher == 0) {
            // Both times go as decimal strings in milliseconds; contentDuration is -1 when it was
            // never read from the player. The response and any failure are ignored.
            ContentViewsRequestBody body = new ContentViewsRequestBody(contentResourceId, String.valueOf(contentDuration), String.valueOf(maxViewedTime));
            studentApi.postContentView(body)
                    .enqueue(new Callback<JsonElement>() {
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
     * Exo Player Listeners
     */
    private class PlayerEventListener implements Player.EventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Only STATE_ENDED is handled: the final position is recorded, progress is posted, and
            // the player rewinds to the start paused so the end screen is not left on the last
            // frame.
            switch (playbackState) {
                case Player.STATE_ENDED:
                    if (player != null) {
                        long currentTime = player.getCurrentPosition();
                        contentDuration = player.getContentDuration();
                        if (currentTime > maxViewedTime)
                            maxViewedTime = currentTime;
                        Log.d(TAG, "onPlayerStateChanged: Ended");
                        // The first end reached without rating rights unlocks rating and forward
                        // seeking for role flags 0 and 2, caches the watch time, and, when online
                        // and not yet rated, offers the rating dialog.
                        if (!canStudentRateVideo && (isTeacher == 0 || isTeacher == 2)) {
                            canStudentRateVideo = true;
                            controlDispatcher.setCanSeekForward(true);
                            if (maxViewedTime != 0) {
                                updateLocalVideoTime();
                                if (Utils.isNetworkAvailable(TraineeSessionViewingActivity.this)) {
                                    if (!hasStudentRatedVideo) {
                                        showRateContentDialog();
                                    }
                                }
                            }
                        }
                        postVideoProgress();
                        player.seekTo(0);
                        player.setPlayWhenReady(false);
                        player.getPlaybackState();
                    }
                    break;
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            if (player != null) {
                player.getPlaybackError();
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            // A renderer error rebuilds the player paused and with default track parameters, so a
            // manual quality pick is dropped; when a player existed its position is kept as the
            // new start. Source errors show an offline or generic message, and other types a
            // generic message.
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                if (player != null) {
                    startPosition = player.getCurrentPosition();
                    startAutoPlay = false;
                    player.setPlayWhenReady(false);
                    releasePlayer();
                    trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();
                    initializePlayer();
                } else {
                    startAutoPlay = false;
                    releasePlayer();
                    trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();
                    initializePlayer();
                }
            } else if (e.type == ExoPlaybackException.TYPE_SOURCE) {
                Log.d(TAG, "onPlayerError: " + e.getSourceException().getLocalizedMessage());
                if (!NetworkUtils.isNetworkAvailable(TraineeSessionViewingActivity.this)) {
                    showVideoError(getString(R.string.you_are_offline));
                } else {
                    showVideoError(getString(R.string.some_error_while_playing_video));
                }
            } else {
                e.printStackTrace();
                showVideoError(getString(R.string.some_error_while_playing_video));
            }

            // When a player still exists after the error handling and the video does not yet
            // qualify for rating, progress is raised to the current position and the backend
            // floor, then cached and posted when non-zero.
            if (!canStudentRateVideo && (isTeacher == 0 || isTeacher == 2) && player != null) {
                long currentTime = player.getCurrentPosition();
                contentDuration = player.getContentDuration();
                if (currentTime > maxViewedTime)
                    maxViewedTime = currentTime;
                if (maxViewedTime < viewedTimeFromBackend)
                    maxViewedTime = viewedTimeFromBackend;
                if (maxViewedTime != 0) {
                    updateLocalVideoTime();
                    postVideoProgress();
                }
            }
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            // Runs the check once per new track group array and only logs when every video track
            // is unsupported.
            if (trackGroups != lastSeenTrackGroupArray) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null
                        && mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                    Log.d(TAG, "Error");
                }
                lastSeenTrackGroupArray = trackGroups;
            }
        }
    }

    @OnClick(R.id.btnClose)
    void cancelDownload() {
        // The cancel-download button only asks the service to cancel; the cancelled broadcast
        // resets the download row.
        FileDownloadService.cancelDownload();
    }

    @OnClick(R.id.btnTeacherProfile)
    void profile() {
        // Role flag 1 never opens the teacher profile; other flags open it with the teacher id
        // from initUi.
        if (isTeacher != 1) {
            Intent intent = new Intent(this, TeacherProfileActivity.class);
            intent.putExtra(Constants.id, teacherId);
            intent.putExtra(Constants.type, 1);
            startActivity(intent);
        }
    }

    @OnClick(R.id.btnGoToDoubts)
    void gotoDoubts() {
        // Role flag 1 opens the teacher's doubt list for the content; other flags open the
        // learner's list, also passing the video resource id as a string.
        if (isTeacher == 1) {
            startActivity(TeacherDoubtListingActivity.getStartIntent(this, contentId));
        } else {
            startActivity(StudentDoubtListingActivity.getStartIntent(this, contentId, String.valueOf(contentResourceId)));
        }
    }

    @OnClick(R.id.btnViewStudyMaterials)
    void viewStudyMaterials() {
        // Learners (role flag 0) need isPayment to open the materials and are otherwise shown the
        // subscription dialog; other flags open the list directly.
        if (isTeacher == 0) {
            if (isPayment) {
                StudyMaterialListingActivity.startActivity(this, list);
            } else {
                showSubscriptionDialog();
            }
        } else {
            StudyMaterialListingActivity.startActivity(this, list);
        }
    }

    private void showSubscriptionDialog() {
        // Playback is paused and the buttons swapped first; progress is posted and cached before
        // the dialog in case the user leaves for payment. The second listener does nothing here,
        // and the first starts a payment.
        ibPause.setVisibility(View.GONE);
        ibPlay.setVisibility(View.VISIBLE);
        if (player != null) {
            startAutoPlay = false;
            player.setPlayWhenReady(false);
            long currentTime = player.getCurrentPosition();
            contentDuration = player.getContentDuration();
            if (currentTime > maxViewedTime)
                maxViewedTime = currentTime;
            if (maxViewedTime < viewedTimeFromBackend)
                maxViewedTime = viewedTimeFromBackend;
            postVideoProgress();
            updateLocalVideoTime();
        }
        SubscriptionAlertDialog dialog = SubscriptionAlertDialog.getInstance(getString(R.string.paid_feature),
                getString(R.string.enrol_now_access), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initiatePayment();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    @OnClick(R.id.downloadFile)
    void downloadFile() {
        // Starts a download without checking network or isPayment, unlike the btnDownloadVideo
        // handler, then shows the progress panel.
        Toast.makeText(this, getString(R.string.downloading), Toast.LENGTH_SHORT).show();
        FileDownloadService.startFileDownload(this, contentId, contentResourceId, contentPath, subjectName,
                chapter, description, section, 0, 0, studentResponseBody);
        showDownloadProgress();
    }

    @OnClick(R.id.btnContentRating)
    void rateContent() {
        // Offline shows a toast; for role flags 0 and 2 the dialog opens only when the view
        // qualifies for rating and was not already rated, and a non-qualifying view shows the
        // rating hint.
        if (Utils.isNetworkAvailable(this)) {
            if (isTeacher == 0 || isTeacher == 2) {
                if (canStudentRateVideo) {
                    if (!hasStudentRatedVideo) {
                        showRateContentDialog();
                    }
                } else {
                    Toast.makeText(this, R.string.rating_toast, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, R.string.you_are_offline, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btnDownloadVideo)
    void download() {
        // Needs a network and isPayment; without payment the subscription dialog is shown instead
        // of starting a download.
        if (Utils.isNetworkAvailable(this)) {
            if (isPayment) {
                Toast.makeText(this, getString(R.string.downloading), Toast.LENGTH_SHORT).show();
                FileDownloadService.startFileDownload(this, contentId, contentResourceId, contentPath, subjectName,
                        chapter, description, section, 0, 0, studentResponseBody);
                showDownloadProgress();
            } else {
                showSubscriptionDialog();
            }
        } else {
            Toast.makeText(this, R.string.you_are_offline, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Receiver to update download progress
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts for other resources are ignored; a broadcast without a resource id reads
            // 0 and matches only when contentResourceId is 0. Progress of exactly 100 switches to
            // the downloaded options; any other value shows the rounded percent and downloaded
            // over total bytes.
            float progress = intent.getFloatExtra(Constants.progress, 0);
            int downloadingResourceId = intent.getIntExtra(Constants.contentResourceId, 0);
            if (contentResourceId == downloadingResourceId) {
                if (progress == 100) {
                    btnClose.setVisibility(View.GONE);
                    tvDownloadStatus.setText(R.string.downloaded);
                    downloadedVideoOptionsHolder.setVisibility(View.VISIBLE);
                    downloadButtonHolder.setVisibility(View.GONE);
                    divider1.setVisibility(View.VISIBLE);

                } else {
                    int downloaded = intent.getIntExtra(Constants.total, -1);
                    int contentLength = intent.getIntExtra(Constants.contentLength, -1);
                    String downloadedMessage = Utils.humanReadableByteCount(downloaded, true);
                    String totalMessage = Utils.humanReadableByteCount(contentLength, true);
                    tvDownloadStatus.setText(downloading + " (" + Utils.getRoundedOffFloat(progress) + "% - " + downloadedMessage + "/" + totalMessage + ")");
                }
            }
        }
    };

    /**
     * Receiver to reset the download panel when a download is cancelled
     */
    private BroadcastReceiver downloadCancelledReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing resource id reads -1 here, so it matches only a content resource id of -1;
            // a match resets the download row to its not-downloaded state.
            int downloadingResourceId = intent.getIntExtra(Constants.contentResourceId, -1);
            if (contentResourceId == downloadingResourceId) {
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
     * Starts the production payment flow with the order fields and checksum the server returned in
     * initiatePayment. The gateway's result fields are copied into JSON and posted to the server;
     * success goes to ThankYouActivity and finishes. A back-press cancel and a transaction cancel
     * both ask the server to cancel orderId and differ only in the toast; the other four callbacks
     * do nothing.
     */
    public void onStartTransaction(String mid, String cust_id, String orderId,
                                   String industryType,
                                   String channelId,
                                   String amount, String hash,
                                   String website, String mobile_no, String callbackurl) {
        PaytmPGService Service = PaytmPGService.getProductionService();

        // The map keys are the names the payment SDK reads from the order; all values come
        // unchanged from the server except REQUEST_TYPE.
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("MID", mid);
        paramMap.put("ORDER_ID", orderId);
        paramMap.put("CUST_ID", cust_id);
        paramMap.put("INDUSTRY_TYPE_ID", industryType);
        paramMap.put("CHANNEL_ID", channelId);
        paramMap.put("TXN_AMOUNT", amount);
        paramMap.put("WEBSITE", website);
        paramMap.put("CHECKSUMHASH", hash);
        paramMap.put("MOBILE_NO", mobile_no);
        paramMap.put("REQUEST_TYPE", "DEFAULT");
        paramMap.put("CALLBACK_URL", callbackurl);

        //creating a paytm order object using the hashmap
        PaytmOrder order = new PaytmOrder(paramMap);

        //intializing the paytm service
        Service.initialize(order, null);

        Service.startPaymentTransaction(this, true, true,
                new PaytmPaymentTransactionCallback() {
                    @Override
                    public void onTransactionResponse(Bundle inResponse) {


                        String respCode = inResponse.getString("RESPCODE");
                        String mid = inResponse.getString("MID");
                        String orderId1 = inResponse.getString("ORDERID");
                        String txnAmount = inResponse.getString("TXNAMOUNT");
                        String currency = inResponse.getString("CURRENCY");
                        String txnId = inResponse.getString("TXNID");
                        String banktId = inResponse.getString("BANKTXNID");
                        String status = inResponse.getString("STATUS");
                        String respMsg = inResponse.getString("RESPMSG");
                        String cTxnDate = inResponse.getString("TXNDATE");
                        String gatewayName = inResponse.getString("GATEWAYNAME");
                        String bankName = inResponse.getString("BANKNAME");
                        String paymentMode = inResponse.getString("PAYMENTMODE");
                        String checkSumHash = inResponse.getString("CHECKSUMHASH");


                        // putOpt skips null values, so fields absent from the gateway response are
                        // simply left out of the JSON instead of being written as null.
                        JSONObject complete = new JSONObject();


                        try {

                            complete.putOpt("MID", mid);
                            complete.putOpt("ORDERID", orderId1);
                            complete.putOpt("TXNAMOUNT", txnAmount);
                            complete.putOpt("CURRENCY", currency);
                            complete.putOpt("TXNID", txnId);
                            complete.putOpt("BANKTXNID", banktId);
                            complete.putOpt("STATUS", status);
                            complete.putOpt("RESPMSG", respMsg);
                            complete.putOpt("RESPCODE", respCode);
                            complete.putOpt("TXNDATE", cTxnDate);
                            complete.putOpt("GATEWAYNAME", gatewayName);
                            complete.putOpt("BANKNAME", bankName);
                            complete.putOpt("PAYMENTMODE", paymentMode);
                            complete.putOpt("CHECKSUMHASH", checkSumHash);

                        } catch (JSONException e) {

                            e.printStackTrace();

                        }

                        // The whole JSON text is wrapped in one request field for the server to
                        // complete the payment.
                        PaymentCompleteRequest paymentCompleteRequest = new PaymentCompleteRequest(complete.toString());
                        paymentApiInterface.postPaymentComplete(paymentCompleteRequest)
                                .enqueue(new Callback<PaymentCompleteResponse>() {
                                    @Override
                                    public void onResponse(Call<PaymentCompleteResponse> call,
                                                           Response<PaymentCompleteResponse> response) {
                                        if (response.isSuccessful()) {
                                            String message = response.body().getMessage();
                                            Toast.makeText(TraineeSessionViewingActivity.this, message, Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(TraineeSessionViewingActivity.this, ThankYouActivity.class);
                                            startActivity(intent);
                                            // After a confirmed payment this screen is closed, so
                                            // a later visit fetches details again and sees the new
                                            // paid state.
                                            finish();
                                        } else {
                                            try {
                                                ErrorResponse errorResponse = new Gson()
                                                        .fromJson(response.errorBody().string(), ErrorResponse.class);
                                                Toast.makeText(TraineeSessionViewingActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Toast.makeText(TraineeSessionViewingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<PaymentCompleteResponse> call, Throwable t) {
                                        Toast.makeText(TraineeSessionViewingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                        t.printStackTrace();
                                    }
                                });
                    }

                    @Override
                    public void networkNotAvailable() {

                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {

                    }

                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {

                    }

                    @Override
                    public void onBackPressedCancelTransaction() {
                        // A progress dialog covers the server cancellation of this order; the
                        // outcome is reported only by a toast and the activity stays open.
                        fm = getSupportFragmentManager();
                        dFragment = Utils.getCustomProgressDialog(getString(R.string.cancelling_transaction), false);
                        dFragment.show(fm, "TAG");
                        paymentApiInterface.postCancelTransaction(orderId).enqueue(new Callback<JsonElement>() {
                            @Override
                            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                                dFragment.dismiss();
                                if (response.isSuccessful()) {


                                    Toast.makeText(TraineeSessionViewingActivity.this, getString(R.string.transaction_cancelled), Toast.LENGTH_SHORT).show();
                                } else {
                                    try {
                                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                        Toast.makeText(TraineeSessionViewingActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(TraineeSessionViewingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonElement> call, Throwable t) {
                                dFragment.dismiss();
                                t.printStackTrace();
                                Toast.makeText(TraineeSessionViewingActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                        fm = getSupportFragmentManager();
                        dFragment = Utils.getCustomProgressDialog(getString(R.string.cancelling_transaction), false);
                        dFragment.show(fm, "TAG");
                        // Same cancellation call as the back-press path, but success shows a
                        // longer transaction-failed toast.
                        paymentApiInterface.postCancelTransaction(orderId).enqueue(new Callback<JsonElement>() {
                            @Override
                            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                                dFragment.dismiss();
                                if (response.isSuccessful()) {
                                    Toast.makeText(getBaseContext(), getString(R.string.transaction_failed), Toast.LENGTH_LONG).show();
                                } else {
                                    try {
                                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                        Toast.makeText(TraineeSessionViewingActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(TraineeSessionViewingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonElement> call, Throwable t) {
                                dFragment.dismiss();
                                t.printStackTrace();
                                Toast.makeText(TraineeSessionViewingActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                });


    }

    private void initiatePayment() {
        // Asks the server to start a payment for program_id with an empty second argument. A
        // status equal to "Free" in any case skips the gateway and goes to ThankYouActivity;
        // anything else hands the returned payment fields to onStartTransaction. Errors and
        // failures only toast, leaving the activity open.
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.preparing_payment), false);
        dFragment.show(fm, dFragment.getTag());
        paymentApiInterface.postPaymentInitiate(program_id, "").enqueue(new Callback<PaymentInitiateResponse>() {
            @Override
            public void onResponse(Call<PaymentInitiateResponse> call, Response<PaymentInitiateResponse> response) {
                dFragment.dismiss();
                if (response.isSuccessful()) {
                    PaymentInitiateResponse.DataBean data = response.body().getData();
                    if (data.getStatus().equalsIgnoreCase("Free")) {
                        Toast.makeText(TraineeSessionViewingActivity.this, R.string.success, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(TraineeSessionViewingActivity.this, ThankYouActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        PaymentInitiateResponse.DataBean.PaymentDataBean paymentDataBean = data.getPaymentData();
                        String mid = paymentDataBean.getMerchant_id();
                        String cust_id = paymentDataBean.getCustomer_id();
                        String orderId = paymentDataBean.getOrder_id();
                        String industryType = paymentDataBean.getIndustry_type_id();
                        String channelId = paymentDataBean.getChannel_id();
                        String amount = paymentDataBean.getAmount();
                        String hash = paymentDataBean.getChecksum();
                        String website = paymentDataBean.getWebsite();
                        String mobile_no = paymentDataBean.getMobile_no();
                        String callBackUrl = paymentDataBean.getCallBackUrl();
                        onStartTransaction(mid, cust_id, orderId, industryType, channelId, amount, hash, website, mobile_no, callBackUrl);
                    }
                } else {
                    try {
                        ErrorResponse errorResponse = new Gson()
                                .fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(TraineeSessionViewingActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TraineeSessionViewingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<PaymentInitiateResponse> call, Throwable t) {
                dFragment.dismiss();
                Toast.makeText(TraineeSessionViewingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                t.printStackTrace();

            }
        });
    }
}

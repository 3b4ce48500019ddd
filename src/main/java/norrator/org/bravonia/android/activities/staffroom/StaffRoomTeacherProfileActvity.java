/*
 * Shows one teacher's profile, fetched by the id passed in the intent, and lets the student start
 * a video call with that teacher or post a note about them. onCreate checks the id, marks an
 * optional notification as read, then fetchTeacherProfile loads the profile. setData fills the
 * views and stores user_id, name and photo for later use. A video-chat click runs a chain: runtime
 * permissions on Android M and later, then the draw-over-apps permission, then connectCall, which
 * hands off to AgoraChatActivity and reacts to whichever of four callback outcomes arrives.
 * isCallRequested is shared across that chain so that call attempts do not overlap.
 */
package norrator.org.bravonia.android.activities.staffroom;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.bravonia.norrator.android.R;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.chat.AgoraChatActivity;
import norrator.org.bravonia.android.activities.test.VideoViewActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.ChatApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.api.request.TeacherNoteCreateRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.chat.ConnectCallResponse;
import norrator.org.bravonia.android.api.response.staffroom.StaffRoomTeacherProfileSuccessResponse;
import norrator.org.bravonia.android.dialogs.AVChatTimeSlotDialog;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.dialogs.StudentAlertDialog;
import norrator.org.bravonia.android.dialogs.WriteCommentDialog;
import norrator.org.bravonia.android.utils.TextUtils;
import norrator.org.bravonia.android.utils.Utils;

public class StaffRoomTeacherProfileActvity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private final static String TAG = "StaffRoomTeacherProfileActvity";
    /**
     * Request code for the overlay settings screen; onActivityResult matches on it to resume the
     * call flow after the user returns.
     */
    private static final int CODE_DRAW_OVER_OTHER_APP_PERMISSION = 2084;

    /**
     * Intent extra key for the teacher id; both getStartIntent overloads write it and onCreate
     * reads it with -1 as the missing value.
     */
    private static final String TEACHER_ID = "teacher_id";

    @BindView(R.id.tvNoIntroVideo)
    TextView tvNointroVideo;
    @BindView(R.id.play_overlay)
    View introVideoPlayOverlay;
    @BindView(R.id.ivProfilePic)
    ImageView ivProfilePic;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.tvExperience)
    TextView tvExperience;
    @BindView(R.id.tvSubjects)
    TextView tvSubjects;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.rating)
    RatingBar ratingBar;
    @BindView(R.id.experienceHolder)
    View experienceHolder;
    @BindView(R.id.tvGrades)
    TextView tvGrades;

    /**
     * Kept as a field, not a local, because the time-slot dialog's own button callback reads it to
     * dismiss the dialog.
     */
    private AVChatTimeSlotDialog dialog;

    private ChatApiInterface chatApiInterface;


    /**
     * user_id, name and photo are set in setData and read later by connectCall, so they hold the
     * last loaded profile; before loading they are 0 and null.
     */
    private int user_id;
    /**
     * True while a connect request is pending; connectCall returns early while it is set, and
     * every CallInSessionCallback branch clears it again.
     */
    private boolean isCallRequested = false;
    private String name, photo;
    private Gson gson;

    private TeacherApiInterface teacherApi;

    private static final int RC_SETTINGS_SCREEN_PERM = 123;
    private static final int RC_VIDEO_APP_PERM = 124;

    /**
     * -1 means no id was passed; onCreate closes the screen in that case.
     */
    private int teacherId = -1;

    public static Intent getStartIntent(Context context, int teacherId) {
        Intent callingIntent;
        callingIntent = new Intent(context, StaffRoomTeacherProfileActvity.class);
        callingIntent.putExtra(TEACHER_ID, teacherId);
        return callingIntent;
    }

    /**
     * Also stores the notification id under Constants.id so onCreate can mark that notification as
     * read when the screen opens.
     */
    public static Intent getStartIntent(Context context, int teacherId, int notificationId) {
        Intent callingIntent;
        callingIntent = new Intent(context, StaffRoomTeacherProfileActvity.class);
        callingIntent.putExtra(TEACHER_ID, teacherId);
        callingIntent.putExtra(Constants.id, notificationId);
        return callingIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_room_teacher_profile_actvity);
        ButterKnife.bind(this);
        ActionBar toolbar = getSupportActionBar();
        if (toolbar != null) {
            toolbar.setDisplayHomeAsUpEnabled(true);
            toolbar.setTitle(R.string.teacher_profile);
        }

        gson = new Gson();
        chatApiInterface = BaseApi.getClient(this).create(ChatApiInterface.class);
        teacherId = getIntent().getIntExtra(TEACHER_ID, -1);
        // The return after finish() stops the rest of setup, so no API client is built and no
        // fetch starts for a missing id.
        if (teacherId == -1) {
            Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        int notificationId = getIntent().getIntExtra(Constants.id, -1);
        if (notificationId != -1) {
            readNotification(notificationId);

        }

        // teacherApi must exist before fetchTeacherProfile runs and before onDiary posts a note.
        teacherApi = BaseApi.getClient(this).create(TeacherApiInterface.class);

        fetchTeacherProfile(teacherId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void fetchTeacherProfile(int teacherId) {
        // The progress dialog is dismissed first in both callbacks, so it never outlives the
        // request.
        CustomDialogFragment dialog = Utils.getCustomProgressDialog(getString(R.string.fetching_profile), false);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
        teacherApi.getTeacherProfile(teacherId).enqueue(new Callback<StaffRoomTeacherProfileSuccessResponse>() {
            @Override
            public void onResponse(Call<StaffRoomTeacherProfileSuccessResponse> call, Response<StaffRoomTeacherProfileSuccessResponse> response) {
                dialog.dismiss();
                // Any non-2xx response or network failure shows a generic error and closes the
                // screen, because nothing is shown without a profile.
                if (response.isSuccessful()) {
                    StaffRoomTeacherProfileSuccessResponse.DataBean dataBean = response.body().getData();
                    setData(dataBean);
                } else {
                    Toast.makeText(StaffRoomTeacherProfileActvity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<StaffRoomTeacherProfileSuccessResponse> call, Throwable t) {
                dialog.dismiss();
                t.printStackTrace();
                Toast.makeText(StaffRoomTeacherProfileActvity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                finish();
            }
        });

    }

    private void setData(StaffRoomTeacherProfileSuccessResponse.DataBean dataBean) {
        StaffRoomTeacherProfileSuccessResponse.DataBean.ProfileDetailsBean profileDetails = dataBean.getProfileDetails();
        List<StaffRoomTeacherProfileSuccessResponse.DataBean.SubjectsBean> subjects = dataBean.getSubjects();
        List<StaffRoomTeacherProfileSuccessResponse.DataBean.GradesBean> grades = dataBean.getGrades();

        // Missing lists are replaced with empty ones so the join loops below run zero times
        // instead of failing.
        if (subjects == null) {
            subjects = new ArrayList<>();
        }
        if (grades == null) {
            grades = new ArrayList<>();
        }
        user_id = profileDetails.getUser_id();
        // The full name is first and last name joined by one space; the same string is passed as
        // the display name when a call starts.
        name = profileDetails.getFname() + " " + profileDetails.getLname();
        setName(name);
        setRating(profileDetails.getRating());
        setIntroVideo(profileDetails.getIntro_video());
        photo = profileDetails.getPhoto();
        setTeacherImage(photo);
        setDescription(profileDetails.getDescription());
        setExperience(profileDetails.getYrs_exp());

        // Joins grade names with ", " between entries but not after the last one: for names A, B,
        // C the loop yields "A, B, C", and an empty list gives "".
        String gradeString = "";
        for (int i = 0; i < grades.size(); i++) {
            StaffRoomTeacherProfileSuccessResponse.DataBean.GradesBean gradeBean = grades.get(i);
            gradeString
                    +=
                    gradeBean
                            .getGrade_name()
            ;
            if (i != grades.size() - 1)
                gradeString += ", ";
        }
        setGrades(gradeString);

        String subjectString = "";
        for (int i = 0; i < subjects.size(); i++) {
            StaffRoomTeacherProfileSuccessResponse.DataBean.SubjectsBean subjectsBean = subjects.get(i);
            subjectString += subjectsBean.getName();
            if (i != subjects.size() - 1)
                subjectString += ", ";

            // setSubjects runs on each pass with the string built so far, so the view ends up with
            // the full list; with no subjects it is never called and the view keeps its layout
            // text.
            setSubjects(subjectString);
        }
    }

    public void setName(String name) {
        tvName.setText(name);
    }

    public void setRating(float rating) {
        ratingBar.setRating(rating);
    }

    public void setTeacherImage(String url) {
        Glide.with(this)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.default_teacher)
                .into(ivProfilePic);
    }

    /**
     * With a non-empty path, the overlay opens VideoViewActivity with that path and type 1; with
     * an empty path, the overlay is hidden and the no-video label is shown instead.
     */
    public void setIntroVideo(final String introVideo) {
        if (TextUtils.isEmpty(introVideo)) {
            tvNointroVideo.setVisibility(View.VISIBLE);
            introVideoPlayOverlay.setVisibility(View.GONE);
        } else {
            tvNointroVideo.setVisibility(View.GONE);
            introVideoPlayOverlay.setVisibility(View.VISIBLE);
            introVideoPlayOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(StaffRoomTeacherProfileActvity.this, VideoViewActivity.class);
                    intent.putExtra(Constants.path, introVideo);
                    intent.putExtra(Constants.type, 1);
                    startActivity(intent);
                }
            });
        }

    }

    public void setDescription(String description) {
        if (!TextUtils.isEmpty(description)) {
            tvDescription.setText(description);
        } else {
            tvDescription.setText(R.string.no_description_available);
            // The grey colour sets the placeholder text apart from a real description.
            tvDescription.setTextColor(Color.parseColor("#888888"));
        }
    }

    public void setExperience(String experience) {
        if (TextUtils.isEmpty(experience)) {
            // Hides the whole experience row rather than showing an empty value.
            experienceHolder.setVisibility(View.GONE);
        } else {
            tvExperience.setText(experience);
        }
    }

    public void setGrades(String grades) {
        tvGrades.setText(grades);
    }


    public void setSubjects(String subjects) {
        tvSubjects.setText(subjects);
    }

    /**
     * The annotation makes EasyPermissions call this method again once every RC_VIDEO_APP_PERM
     * permission is granted, and that second run continues to checkOverlayPermissions.
     */
    @AfterPermissionGranted(RC_VIDEO_APP_PERM)
    private void requestPermissions() {
        String[] perms = {Manifest.permission.INTERNET,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK};
        if (EasyPermissions.hasPermissions(this, perms)) {
            checkOverlayPermissions();
        } else {
            // Ask for the call permissions
            EasyPermissions.requestPermissions(this, getString(R.string.mic_permissions),
                    RC_VIDEO_APP_PERM, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs; continuing the flow is left to the annotated re-run of requestPermissions.
        Log.d(TAG, "onPermissionsGranted: " + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The user is sent to the app settings only when a permission is permanently denied;
        // otherwise the flow stops until the next click.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(getString(R.string.title_settings_dialog))
                    .setRationale(getString(R.string.rationale_ask_again))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel))
                    .setRequestCode(RC_SETTINGS_SCREEN_PERM)
                    .build()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void checkOverlayPermissions() {
        // Overlay permission has no runtime check below API 23, so older devices connect at once.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                // Opens the system overlay screen for this package; the result comes back in
                // onActivityResult under CODE_DRAW_OVER_OTHER_APP_PERMISSION.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, CODE_DRAW_OVER_OTHER_APP_PERMISSION);
            } else {
                connectCall();
            }
        } else {
            connectCall();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Connect when the overlay permission screen returns OK or the permission is now held
        if (CODE_DRAW_OVER_OTHER_APP_PERMISSION == requestCode) {
            // && binds tighter than ||, so this reads as RESULT_OK, or API 23 and above with the
            // overlay now allowed.
            if (resultCode == Activity.RESULT_OK || Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(this)) {
                connectCall();
            }
        }
    }

    private void connectCall() {
        // The flag is set before the asynchronous request, so repeated taps while it is pending
        // start no second request.
        if (isCallRequested) return;
        isCallRequested = true;

        // Passes the teacher's user_id from the profile, not teacherId, to the call setup; the
        // second argument is an empty string.
        AgoraChatActivity.startChatActivity(this, String.valueOf(user_id), "", new AgoraChatActivity.CallInSessionCallback() {
            @Override
            public void startCallActivity(String avchatApiKey, String sessionId, String uniqueId, String callerPhoto) {
                // Start the chat activity
                isCallRequested = false;
                // Opens the call screen with the session values from the callback plus the teacher
                // name and photo stored by setData.
                Intent intent = AgoraChatActivity.getStartIntent(StaffRoomTeacherProfileActvity.this, uniqueId, sessionId, avchatApiKey, name, photo);
                startActivity(intent);

            }

            @Override
            public void onError(String errorMessage) {
                isCallRequested = false;
                Toast.makeText(StaffRoomTeacherProfileActvity.this, errorMessage, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onTimeSlotNotAvailable(List<ConnectCallResponse.DataBean.TimeSlotsBean> timeSlots) {
                isCallRequested = false;
                List<String> showTimeSlots = new ArrayList<>();
                //convert times and show
                for (ConnectCallResponse.DataBean.TimeSlotsBean t : timeSlots) {
                    String from = t.getFrom();
                    String to = t.getTo();
                    try {
                        showTimeSlots.add(Utils.getAvChatTimeSlot(from) + " - " + Utils.getAvChatTimeSlot(to));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The field is assigned before show, so the button callback finds the dialog when
                // it reads the field at click time.
                dialog = AVChatTimeSlotDialog
                        .getInstance(
                                getString(R.string.teacher_availability),
                                showTimeSlots,
                                new AVChatTimeSlotDialog.Callback() {
                                    @Override
                                    public void onButtonClick() {
                                        dialog.dismiss();
                                    }
                                }
                        );
                dialog.setCancelable(true);
                dialog.show(getSupportFragmentManager(), dialog.getTag());


            }

            @Override
            public void onFeaturesBlock(List<String> features) {
                isCallRequested = false;
                StudentAlertDialog dialog = StudentAlertDialog
                        .getInstance(getString(R.string.oops), getString(R.string.video_blocked), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Pressing the alert's button closes the whole profile screen, not
                                // just the dialog.
                                finish();
                            }
                        });
                dialog.setCancelable(true);
                dialog.show(getSupportFragmentManager(), dialog.getTag());
            }
        });
    }

    @OnClick(R.id.btnVideoChat)
    void onVideoChatClick() {
        // From M on, the call goes through the runtime permission and overlay checks; earlier
        // versions connect straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        } else connectCall();
    }


    private void readNotification(int notificationId) {
        // Uses the application context for the client; the result is only logged, and a failure
        // does not affect the screen.
        UserApiInterface apiInterface = BaseApi.getClient(this.getApplicationContext()).create(UserApiInterface.class);
        apiInterface.postReadNotification(notificationId).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "onResponse: " + " Success");
                }

            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @OnClick(R.id.btnDiary)
    void onDiary() {
        WriteCommentDialog.show(this, new WriteCommentDialog.Callback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSubmit(String comment) {
                // The note is tied to teacherId from the intent, not to the profile's user_id.
                teacherApi.postNote(new TeacherNoteCreateRequestBody(teacherId, comment)).enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        if (response.isSuccessful()) {
                            Toast.makeText(StaffRoomTeacherProfileActvity.this, R.string.note_posted_successfully, Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // Shows the server's message when the error body parses as
                                // ErrorResponse; any exception while reading or parsing falls back
                                // to the generic error.
                                ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                Toast.makeText(StaffRoomTeacherProfileActvity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(StaffRoomTeacherProfileActvity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        Toast.makeText(StaffRoomTeacherProfileActvity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();

                    }
                });
            }
        });
    }
}

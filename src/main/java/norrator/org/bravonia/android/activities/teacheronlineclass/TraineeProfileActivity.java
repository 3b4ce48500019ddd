/*
 * Shows one student's profile to a teacher and offers notes, diary and video chat for that
 * student. onCreate reads the student id from the intent, finishing if it is missing, optionally
 * marks a notification read, and then fetches the profile. The profile reply fills the text views
 * and stores user_id, studentName and profile_pic, which the video call later uses. Video chat
 * goes through a chain: runtime permissions, then the overlay permission, then connectCall.
 * connectCall asks AgoraChatActivity for a session and reacts to its four callbacks. callingParty
 * and isCallRequested carry the state between these steps.
 */
package norrator.org.bravonia.android.activities.teacheronlineclass;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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
import com.pkmmte.view.CircularImageView;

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
import norrator.org.bravonia.android.activities.diary.teacher.TeacherNoteListingActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.api.request.TeacherNoteCreateRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.chat.ConnectCallResponse;
import norrator.org.bravonia.android.api.response.teacher_my_class.StudentProfileResponse;
import norrator.org.bravonia.android.dialogs.AVChatTimeSlotDialog;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.dialogs.StudentAlertDialog;
import norrator.org.bravonia.android.dialogs.WriteCommentDialog;
import norrator.org.bravonia.android.utils.TextUtils;
import norrator.org.bravonia.android.utils.Utils;

public class TraineeProfileActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = "StudentProfileActivity";

    private TeacherApiInterface teacherApi;
    @BindView(R.id.tvName)
    TextView tvName;

    /**
     * Request code given to the app-settings dialog shown after a permanent permission denial.
     */
    private static final int RC_SETTINGS_SCREEN_PERM = 123;

    private static final int RC_VIDEO_APP_PERM = 124;

    @BindView(R.id.ivProfilePic)
    CircularImageView ivProfilePic;
    @BindView(R.id.tvProfileName)
    TextView tvProfileName;
    @BindView(R.id.tvDob)
    TextView tvDob;
    @BindView(R.id.tvMobileNumber)
    TextView tvMobileNumber;
    @BindView(R.id.tvLanguage)
    TextView tvLanguage;
    @BindView(R.id.tvLocation)
    TextView tvLocation;

    /**
     * Filled by the profile reply. Until it arrives user_id is 0 and the strings are null.
     */
    private String studentName;
    private String profile_pic;
    private int studentId;
    private int user_id;

    /**
     * Set from the profile's parent object only when the reply includes one; otherwise they keep
     * their defaults.
     */
    private int parentUser_id;
    private String parentName;
    private String parentProfilePhoto;

    /**
     * The student id is required, and -1 is the value onCreate treats as missing.
     */
    public static Intent getStartIntent(Context context, int studentId) {
        Intent intent = new Intent(context, TraineeProfileActivity.class);
        intent.putExtra(Constants.studentId, studentId);
        return intent;
    }

    /**
     * Adds the id of a notification, which onCreate marks as read before the profile loads.
     */
    public static Intent getStartIntent(Context context, int studentId, int parentNotificationId) {
        Intent intent = new Intent(context, TraineeProfileActivity.class);
        intent.putExtra(Constants.studentId, studentId);
        intent.putExtra(Constants.id, parentNotificationId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainee_profile);

        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.student_details));
        }

        // A missing extra gives -1 and ends the screen at once, and so does a caller passing -1
        // explicitly.
        studentId = getIntent().getIntExtra(Constants.studentId, -1);
        if (studentId == -1) {
            Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Marking the notification read runs on its own, and its result does not affect the
        // profile fetch.
        int parentNotificationId = getIntent().getIntExtra(Constants.id, -1);
        if (parentNotificationId != -1)
            readNotification(parentNotificationId);


        // The API client is created only after the id check, so a finished activity never builds
        // it.
        teacherApi = BaseApi.getClient(this).create(TeacherApiInterface.class);
        getStudentProfile();
    }

    /**
     * Shows a non-cancelable progress dialog and loads the profile for studentId. The dialog is
     * dismissed first in onResponse, whatever the status, and in onFailure after the toast.
     */
    private void getStudentProfile() {
        CustomDialogFragment dialogFragment = Utils.getCustomProgressDialog(getString(R.string.fetching_student_profile), false);
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());
        Call<StudentProfileResponse> call = teacherApi.viewStudentProfile(studentId);
        call.enqueue(new Callback<StudentProfileResponse>() {
            @Override
            public void onResponse(Call<StudentProfileResponse> call, Response<StudentProfileResponse> response) {
                dialogFragment.dismiss();
                if (response.isSuccessful()) {
                    StudentProfileResponse responseBody = response.body();
                    StudentProfileResponse.DataBean data = responseBody.getData();
                    user_id = data.getUser_id();
                    studentName = data.getName();
                    String dob = data.getDate_of_birth();
                    String location = data.getLocation_name();
                    String mobileNumber = data.getMobile_number();
                    String language = data.getLanguage_name();
                    data.getBoard_name();
                    data.getGrade_name();
                    profile_pic = data.getProfile_pic();
                    // A null photo URL becomes an empty string, so Glide and the call intent built
                    // in connectCall both receive a non-null string.
                    if (profile_pic == null) {
                        profile_pic = "";
                    }

                    StudentProfileResponse.DataBean.ParentBean parent = data.getParent();
                    if (parent != null) {
                        parentUser_id = parent.getUser_id();
                        parentName = parent.getName();
                        parentProfilePhoto = parent.getProfilePhoto();
                    }

                    tvName.setText(Utils.getValidString(studentName, TraineeProfileActivity.this));
                    tvProfileName.setText(Utils.getValidString(studentName, TraineeProfileActivity.this));
                    tvDob.setText(Utils.getValidString(dob, TraineeProfileActivity.this));
                    tvLocation.setText(Utils.getValidString(location, TraineeProfileActivity.this));
                    tvLanguage.setText(Utils.getValidString(language, TraineeProfileActivity.this));
                    // The raw mobile number goes into the mobile_link format string; unlike the
                    // other fields it does not go through getValidString.
                    tvMobileNumber.setText(getString(R.string.mobile_link, mobileNumber));
                    // Loads the photo as a bitmap into the circular view, with default_user shown
                    // as the placeholder.
                    Glide.with(TraineeProfileActivity.this)
                            .load(profile_pic)
                            .asBitmap()
                            .placeholder(R.drawable.default_user)
                            .into(ivProfilePic);
                } else {
                    try {
                        // A non-2xx reply's error body is parsed as ErrorResponse for its message;
                        // a read or parse failure falls back to the generic error toast.
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(TraineeProfileActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TraineeProfileActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<StudentProfileResponse> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(TraineeProfileActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                dialogFragment.dismiss();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btnAddNotes)
    void onAddNoteClick() {
        postNotes();
    }

    /**
     * Opens the comment dialog; on submit it posts the comment with studentId as a note. Only the
     * HTTP status is checked, and the JsonElement body is ignored. Cancelling the dialog sends
     * nothing.
     */
    void postNotes() {
        WriteCommentDialog.show(this, new WriteCommentDialog.Callback() {
            @Override
            public void onSubmit(String comment) {
                TeacherNoteCreateRequestBody reqBody = new TeacherNoteCreateRequestBody(studentId, comment);
                teacherApi.postNote(reqBody).enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        if (response.isSuccessful()) {
                            Toast.makeText(TraineeProfileActivity.this, R.string.note_posted_successfully, Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                Toast.makeText(TraineeProfileActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(TraineeProfileActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        Toast.makeText(TraineeProfileActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private static final int CODE_DRAW_OVER_OTHER_APP_PERMISSION = 2084;


    /**
     * Records which call flow is pending so that the permission steps, which can finish in other
     * callbacks, know where to resume. Only "student" leads on to connectCall; the initial empty
     * value stops the chain.
     */
    private String callingParty = "";


    @OnClick(R.id.btnVideoChat)
    void onVideoChatClick() {
        callingParty = "student";
        // Below Android M there are no runtime or overlay permission prompts, so the call starts
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        } else {
            connectCall();
        }
    }

    /**
     * With all four permissions held it moves on to the overlay check; otherwise it asks for them.
     * After a grant, EasyPermissions calls this method again through the annotation, and the
     * second pass takes the first branch.
     */
    @AfterPermissionGranted(RC_VIDEO_APP_PERM)
    private void requestPermissions() {
        String[] perms = {Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Have permissions, do the thing!
            checkOverlayPermissions();
        } else {
            // Ask for the missing permissions
            EasyPermissions.requestPermissions(this, getString(R.string.mic_permissions), RC_VIDEO_APP_PERM, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs. Resuming the call flow is left to the @AfterPermissionGranted method, which
        // EasyPermissions runs only when every permission is granted.
        Log.d(TAG, "onPermissionsGranted: " + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial ("don't ask again") leads to the app-settings dialog; an
        // ordinary denial just ends the flow until the next tap.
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
        // The forward to EasyPermissions is what triggers the grant and deny callbacks and the
        // annotated method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * On M and above without the draw-over-apps permission, it opens the system overlay settings
     * for this package and continues in onActivityResult. Otherwise it goes on to connectCall when
     * callingParty is "student".
     */
    private void checkOverlayPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            //If the draw over permission is not available open the settings screen
            //to grant the permission.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            // The request code lets onActivityResult pick out the return from the overlay settings
            // screen.
            startActivityForResult(intent, CODE_DRAW_OVER_OTHER_APP_PERMISSION);
        } else {
            if (!TextUtils.isEmpty(callingParty))
                switch (callingParty) {
                    case "student":
                        connectCall();
                        break;
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Check if the permission is granted or not.
        if (requestCode == CODE_DRAW_OVER_OTHER_APP_PERMISSION) {
            // The call continues only on RESULT_OK or when the overlay permission is now granted,
            // and only if a calling party was recorded.
            if (resultCode == RESULT_OK || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this))
                if (!TextUtils.isEmpty(callingParty))
                    switch (callingParty) {
                        case "student":
                            connectCall();
                            break;
                    }
        }
    }

    /**
     * Blocks a second session request while one is pending, for example after repeated taps. Each
     * of the four callbacks resets it, so a new call can be tried after any outcome.
     */
    private boolean isCallRequested = false;
    private AVChatTimeSlotDialog dialog;

    /**
     * Passes the student's user_id as text to AgoraChatActivity.startChatActivity, which reports
     * back through exactly one of the callbacks below, all of which clear isCallRequested first.
     */
    private void connectCall() {
        if (!isCallRequested) {
            isCallRequested = true;
            AgoraChatActivity.startChatActivity(this, String.valueOf(user_id), "", new AgoraChatActivity.CallInSessionCallback() {
                @Override
                public void startCallActivity(String avchatApiKey, String sessionId, String uniqueId, String callerPhoto) {
                    isCallRequested = false;
                    // Key, session and unique id come from the call callback. The student's name
                    // and photo label the call screen.
                    Intent intent = AgoraChatActivity.getStartIntent(TraineeProfileActivity.this, uniqueId, sessionId, avchatApiKey, studentName, profile_pic);
                    startActivity(intent);
                }

                @Override
                public void onError(String message) {
                    isCallRequested = false;
                    Toast.makeText(TraineeProfileActivity.this, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onTimeSlotNotAvailable(List<ConnectCallResponse.DataBean.TimeSlotsBean> data) {
                    isCallRequested = false;
                    // Each slot's from and to are formatted and joined as "from - to". A slot
                    // whose times fail to format is skipped, so two slots with the second
                    // malformed give a dialog with one line.
                    ArrayList<String> timeSlots = new ArrayList<>();
                    for (ConnectCallResponse.DataBean.TimeSlotsBean slot : data) {
                        String slotFrom = slot.getFrom();
                        String slotTo = slot.getTo();
                        try {
                            String time = Utils.getAvChatTimeSlot(slotFrom) + " - " + Utils.getAvChatTimeSlot(slotTo);
                            timeSlots.add(time);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // Kept in a field so that the dialog's own button callback can reach it and
                    // dismiss it.
                    dialog = AVChatTimeSlotDialog.getInstance(getString(R.string.teacher_availability), timeSlots, new AVChatTimeSlotDialog.Callback() {
                        @Override
                        public void onButtonClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.show(getSupportFragmentManager(), dialog.getTag());
                }

                @Override
                public void onFeaturesBlock(List<String> features) {
                    isCallRequested = false;
                    // The click listener passed to this dialog finishes the whole profile screen,
                    // not just the dialog.
                    StudentAlertDialog dialog = StudentAlertDialog.getInstance(getString(R.string.oops), getString(R.string.video_blocked), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.show(getSupportFragmentManager(), dialog.getTag());
                }
            });
        }
    }

    @OnClick(R.id.btnTextChat)
    void onTextChat() {
    }

    @OnClick(R.id.btnDiary)
    void onDiaryClick() {
        // Opens the teacher's note listing for the same studentId this screen was started with.
        Intent intent = TeacherNoteListingActivity.getStartIntent(this, studentId);
        startActivity(intent);

    }

    /**
     * Builds its own UserApiInterface client from the application context and posts the read mark.
     * The outcome is only logged and has no effect on the UI.
     */
    private void readNotification(int notificationId) {
        BaseApi.getClient(getApplicationContext()).create(UserApiInterface.class).postReadNotification(notificationId).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "onResponse:  Success");
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

}

/*
 * Shows one institute teacher's profile and lets the user start a video call with that teacher.
 * onCreate reads the ids from the launching intent and calls fetchTeacherProfile, which requests
 * the profile over Retrofit behind a progress dialog and hands the parsed fields to setValues for
 * display. The same response fills name, user_id and profilePhoto, which connectCall later passes
 * to AgoraChatActivity. Tapping connect runs a fixed chain: runtime permissions, then the
 * draw-over-other-apps permission, then connectCall, which the isCallRequested flag lets through
 * once until one of its callbacks answers.
 */
package norrator.org.bravonia.android.activities.institute;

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
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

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
import norrator.org.bravonia.android.api.apiinterfaces.InstituteApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.InstituteTeacherProfileResponse;
import norrator.org.bravonia.android.api.response.chat.ConnectCallResponse;
import norrator.org.bravonia.android.dialogs.AVChatTimeSlotDialog;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.dialogs.StudentAlertDialog;
import norrator.org.bravonia.android.utils.Utils;

public class InstituteTeacherProfileActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = "TeacherProfileActivity";


    @BindView(R.id.tvNoIntroVideo)
    TextView tvNointroVideo;
    @BindView(R.id.play_overlay)
    View playOverlay;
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
    @BindView(R.id.btnDiary)
    View btnDiary;
    /**
     * The progress dialog is kept in fields so both Retrofit callbacks can dismiss the same
     * instance that fetchTeacherProfile showed.
     */
    FragmentManager fm;
    CustomDialogFragment dFragment;
    private InstituteApiInterface instituteApiInterface;
    /**
     * Filled from the profile response; playVideo does nothing while it is still null.
     */
    private String introVideo;
    private String from;
    private String to;
    /**
     * teacher_id comes from the intent and is sent with the profile request, while user_id, name
     * and profilePhoto come from the response and identify the callee for connectCall.
     */
    private int teacher_id;
    private int user_id;
    private String profilePhoto;
    private String name;


    /**
     * Packs the three ids under the keys "teacherId", "id" and "type"; onCreate reads "teacherId"
     * back by that literal key.
     */
    public static Intent getStartIntent(final Context context,
                                        final int id,
                                        final int teacherId,
                                        final int type) {
        Intent intent = new Intent(context, InstituteTeacherProfileActivity.class);
        intent.putExtra("teacherId", teacherId);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institute_teacher_profile);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.teacher_profile));
        }
        Intent intent = getIntent();
        // With the default of -1 no request is made, so the screen shows only the layout's initial
        // contents.
        int id = intent.getIntExtra(Constants.id, -1);
        teacher_id = intent.getIntExtra("teacherId", -1);
        int type = intent.getIntExtra(Constants.type, 0);
        // Binding must follow setContentView, because the bound views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        instituteApiInterface = BaseApi.getClient(this).create(InstituteApiInterface.class);
        if (id != -1) {
            fetchTeacherProfile(id, type);
        }
    }


    @OnClick(R.id.play_overlay)
    void playVideo() {
        if (introVideo != null) {
            Intent intent = new Intent(this, VideoViewActivity.class);
            intent.putExtra(Constants.type, 1);
            intent.putExtra(Constants.path, introVideo);
            startActivity(intent);
        }
    }


    /**
     * Shows the progress dialog, then queues the request asynchronously; the result arrives in
     * onResponse or onFailure, and either one dismisses the dialog.
     */
    private void fetchTeacherProfile(int profileId, int type) {
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.fetching_profile), false);
        dFragment.show(fm, "TAG");
        Call<InstituteTeacherProfileResponse> call =
                type == 0 ? instituteApiInterface.getTeacherProfile(profileId, teacher_id) :
                        instituteApiInterface.getTeacherProfile(profileId, teacher_id);
        call.enqueue(new Callback<InstituteTeacherProfileResponse>() {
            @Override
            public void onResponse(@NonNull Call<InstituteTeacherProfileResponse> call,
                                   @NonNull Response<InstituteTeacherProfileResponse> response) {
                // Dismissed before branching, so the dialog closes on success and on an error
                // status alike.
                dFragment.dismiss();
                if (response.isSuccessful()) {
                    InstituteTeacherProfileResponse.DataBean.TeacherProfileBean teacherProfile
                            = response.body().getData().getTeacherProfile();
                    name = teacherProfile.getName();
                    user_id = teacherProfile.getUser_id();
                    String description = teacherProfile.getDescription();
                    int experience = teacherProfile.getExperience();
                    // A value of 0 becomes null, which setValues reads as "hide the experience
                    // row"; for example, 5 becomes "5 " followed by the years string.
                    String experienceText = experience == 0 ? null : String.valueOf(experience) + " " + getString(R.string.years);
                    profilePhoto = teacherProfile.getProfilePhoto();
                    introVideo = teacherProfile.getIntro_video();
                    float rating = teacherProfile.getRating();
                    ratingBar.setRating(rating);
                    List<InstituteTeacherProfileResponse.DataBean.TeacherProfileBean.TimeSlotsBean> timeSlots
                            = teacherProfile.getTime_slots();
                    // Each pass overwrites from and to, so only the last slot's values remain; for
                    // slots 09-10 and 14-15, the fields end up holding 14-15.
                    if (timeSlots != null && !timeSlots.isEmpty()) {
                        for (InstituteTeacherProfileResponse.DataBean.TeacherProfileBean.TimeSlotsBean timeSlot : timeSlots) {
                            from = timeSlot.getFrom();
                            to = timeSlot.getTo();
                        }
                    }
                    List<InstituteTeacherProfileResponse.DataBean.TeacherProfileBean.SubjectsBean> subjects
                            = teacherProfile.getSubjects();
                    // Joins the names with ", " except after the last, so ["Math", "Physics"]
                    // gives "Math, Physics"; a null or empty list leaves "".
                    String concatenatedSubjects = "";
                    if (subjects != null) {
                        for (int i = 0; i < subjects.size(); i++) {
                            concatenatedSubjects += subjects.get(i).getName();

                            if (i != subjects.size() - 1) {
                                concatenatedSubjects += ", ";
                            }
                        }
                    }
                    setValues(name, description, experienceText, concatenatedSubjects, profilePhoto, introVideo, rating);

                } else {
                    try {
                        // Tries to read the server's error message from the error body; any
                        // exception while reading or parsing falls back to the generic error
                        // toast.
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(InstituteTeacherProfileActivity.this,
                                errorResponse.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(InstituteTeacherProfileActivity.this,
                                R.string.some_error_occurred,
                                Toast.LENGTH_SHORT).show();
                    }
                    // Runs after either toast, so any unsuccessful status closes the screen.
                    finish();
                }
            }

            @Override
            public void onFailure(@NonNull Call<InstituteTeacherProfileResponse> call, @NonNull Throwable t) {
                dFragment.dismiss();
                Toast.makeText(InstituteTeacherProfileActivity.this,
                        R.string.some_error_occurred,
                        Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                // A network or conversion failure also closes the screen after the toast.
                finish();
            }
        });

    }


    /**
     * Writes the profile into the bound views; null description or experience shows the
     * "unspecified" string instead.
     */
    private void setValues(String name, String description, String experienceText,
                           String subjects, String profilePhoto, String introVideo, float rating) {
        tvName.setText(name);
        tvDescription.setText(description == null ? getString(R.string.unspecified) : description);
        // Hiding the holder hides the experience row, even though the text below is still set to
        // the fallback.
        if (experienceText == null) {
            experienceHolder.setVisibility(View.GONE);
        }
        tvExperience.setText(experienceText == null ? getString(R.string.unspecified) : experienceText);
        tvSubjects.setText(subjects);

        // A null photo is replaced by an empty string before it reaches Glide; the default teacher
        // drawable is set as the placeholder.
        if (profilePhoto == null) {
            profilePhoto = "";
        }
        if (getApplicationContext() != null) {
            Glide.with(getApplicationContext())
                    .load(profilePhoto)
                    .asBitmap()
                    .placeholder(R.drawable.default_teacher)
                    .into(ivProfilePic);

        }

        // Trimming makes a whitespace-only URL count as no video, which shows the notice and hides
        // the play overlay so playVideo cannot be reached.
        if (introVideo == null || introVideo.trim().isEmpty()) {
            tvNointroVideo.setVisibility(View.VISIBLE);
            playOverlay.setVisibility(View.GONE);
        } else {
            tvNointroVideo.setVisibility(View.GONE);
            playOverlay.setVisibility(View.VISIBLE);
        }

        ratingBar.setRating(rating);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow acts like back, and the event is still passed to the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @OnClick(R.id.btnConnect)
    void onVideoChatClick() {
        // Runtime permissions exist only from API 23 on, so older devices go straight to
        // connectCall and skip the overlay check too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        } else {
            connectCall();
        }
    }

    @OnClick(R.id.btnTextChat)
    void onTextChat() {
    }

    private static final int RC_VIDEO_APP_PERM = 124;
    private static final int RC_SETTINGS_SCREEN_PERM = 123;
    private AVChatTimeSlotDialog dialog;
    /**
     * Set when a call request starts and cleared in each of the four AgoraChatActivity callbacks,
     * so repeated taps do not start a second request while one is pending.
     */
    private boolean isCallRequested = false;

    /**
     * The annotation makes EasyPermissions call this method again once every permission under
     * RC_VIDEO_APP_PERM is granted, so the flow resumes at checkOverlayPermissions without any
     * code in onPermissionsGranted.
     */
    @AfterPermissionGranted(RC_VIDEO_APP_PERM)
    private void requestPermissions() {
        String[] perms = {
                Manifest.permission.INTERNET, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK,
        };

        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission, go on to the overlay permission
            checkOverlayPermissions();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.mic_permissions), RC_VIDEO_APP_PERM, perms);
        }

    }

    /**
     * Only logs; the flow continues through the AfterPermissionGranted re-invocation instead.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.d(TAG, "onPermissionsGranted: " + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // When the user has chosen not to be asked again, a request would show nothing, so the
        // only route left is the app's system settings screen.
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
        // Forwarding the system result to EasyPermissions is what triggers the granted/denied
        // callbacks and the annotated re-invocation.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private static final int CODE_DRAW_OVER_OTHER_APP_PERMISSION = 2084;

    /**
     * On API 23 and above without overlay permission, opens the system overlay settings for this
     * package and waits for onActivityResult; otherwise it connects at once.
     */
    private void checkOverlayPermissions() {
        //If the draw over permission is not available open the settings screen
        //to grant the permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this))
        {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, CODE_DRAW_OVER_OTHER_APP_PERMISSION);
        } else {
            connectCall();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used when the overlay settings screen was opened; other results
        // pass through to the superclass only.
        if (requestCode == CODE_DRAW_OVER_OTHER_APP_PERMISSION) {
            // Without RESULT_OK or the overlay grant the call stays unstarted, and the user has to
            // tap connect again.
            if (resultCode == RESULT_OK || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
                connectCall();
            }
        }
    }

    /**
     * Asks AgoraChatActivity to set up a call to the teacher's user_id; the guard drops the call
     * while an earlier request is still pending.
     */
    private void connectCall() {
        if (!isCallRequested) {
            isCallRequested = true;
            AgoraChatActivity.startChatActivity(this, String.valueOf(user_id), "", new AgoraChatActivity.CallInSessionCallback() {
                @Override
                public void startCallActivity(String avchatApiKey, String sessionId, String uniqueId, String callerPhoto) {
                    // The flag is cleared before the call screen opens, so returning to this
                    // screen lets the user connect again.
                    isCallRequested = false;
                    Intent intent = AgoraChatActivity.getStartIntent(InstituteTeacherProfileActivity.this, uniqueId, sessionId, avchatApiKey, name, profilePhoto);
                    startActivity(intent);

                }

                @Override
                public void onError(String message) {
                    isCallRequested = false;
                    Toast.makeText(InstituteTeacherProfileActivity.this, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onTimeSlotNotAvailable(List<ConnectCallResponse.DataBean.TimeSlotsBean> timeSlots) {
                    isCallRequested = false;
                    // Turns each slot into "from - to" text through Utils.getAvChatTimeSlot; a
                    // slot that throws while formatting is left out of the list.
                    List<String> timeSlotList = new ArrayList<>();
                    for (ConnectCallResponse.DataBean.TimeSlotsBean timeSlot : timeSlots) {
                        String from = timeSlot.getFrom();
                        String to = timeSlot.getTo();
                        try {
                            String slotText = Utils.getAvChatTimeSlot(from) + " - " + Utils.getAvChatTimeSlot(to);
                            timeSlotList.add(slotText);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Kept in a field so the dialog's own button callback can dismiss it.
                    dialog = AVChatTimeSlotDialog.getInstance(getString(R.string.teacher_availability), timeSlotList, new AVChatTimeSlotDialog.Callback() {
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
                    // Tapping the alert's button closes this profile screen.
                    StudentAlertDialog studentAlertDialog = StudentAlertDialog.getInstance(getString(R.string.oops), getString(R.string.video_blocked), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InstituteTeacherProfileActivity.this.finish();
                        }
                    });
                    studentAlertDialog.setCancelable(true);
                    studentAlertDialog.show(getSupportFragmentManager(), studentAlertDialog.getTag());
                }
            });

        }
    }

}

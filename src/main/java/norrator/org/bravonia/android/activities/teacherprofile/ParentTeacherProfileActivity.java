/*
 * Shows a teacher's profile to a parent and lets the parent post a note or start a video call.
 * onCreate reads the teacher, user and student ids from the launching Intent and builds the API
 * client. If a teacher id came in, it fetches the profile behind a progress dialog, fills the
 * views through setValues and keeps the name, photo and intro video that later clicks use. The
 * video-call button first goes through runtime permissions, then the draw-over-other-apps
 * permission, and only then reaches connectCall, which the isCallRequested flag limits to one
 * request at a time. A failed profile fetch closes the screen.
 */
package norrator.org.bravonia.android.activities.teacherprofile;

import android.Manifest;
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
import norrator.org.bravonia.android.api.apiinterfaces.ParentAPIInterface;
import norrator.org.bravonia.android.api.request.ParentCreateNoteRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.chat.ConnectCallResponse;
import norrator.org.bravonia.android.api.response.teacher_profile.ParentTeacherProfileResponse;
import norrator.org.bravonia.android.dialogs.AVChatTimeSlotDialog;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.dialogs.StudentAlertDialog;
import norrator.org.bravonia.android.dialogs.WriteCommentDialog;
import norrator.org.bravonia.android.utils.Utils;

/**
 * Implements EasyPermissions.PermissionCallbacks so that results forwarded from
 * onRequestPermissionsResult reach onPermissionsGranted and onPermissionsDenied.
 */
public class ParentTeacherProfileActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.tvNoIntroVideo)
    TextView tvNointroVideo;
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
    /**
     * Progress dialog shown while the profile loads; it is kept as a field so the asynchronous
     * callback can dismiss it.
     */
    CustomDialogFragment dFragment;
    FragmentManager fm;
    @BindView(R.id.play_overlay)
    View playOverlay;

    /**
     * Teacher id from the Intent, -1 when the extra is absent; it is also sent with every posted
     * note.
     */
    private int id;
    /**
     * Teacher name, photo and intro video stay null until the profile response arrives, so
     * playVideo does nothing before then and a call started earlier passes null name and photo.
     */
    private String name;
    private String profilePhoto;
    private String introVideo;
    private ParentAPIInterface api;
    /**
     * Time-slot dialog, held in a field so its own button callback can reach and dismiss it.
     */
    private AVChatTimeSlotDialog dialog;
    /**
     * Sent as a string when a call starts, so a missing extra becomes "-1".
     */
    private int user_id;
    private int studentId;
    /**
     * Request code for the overlay settings screen, matched in onActivityResult.
     */
    private static final int CODE_DRAW_OVER_OTHER_APP_PERMISSION = 2084;
    /**
     * Set when connectCall sends a request and cleared by each of its four callback methods, so
     * repeated taps cannot start a second request while one is pending.
     */
    private boolean isCallRequested = false;
    private static final String TAG = "ParentTeacherProfileActivity";
    /**
     * Request code for the app-settings dialog shown after a permanent permission denial.
     */
    private static final int RC_SETTINGS_SCREEN_PERM = 123;
    private static final int RC_VIDEO_APP_PERM = 124;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_teacher_profile);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.child_teacher));
        Intent intent = getIntent();
        id = intent.getIntExtra(Constants.id, -1);
        user_id = intent.getIntExtra(Constants.user_id, -1);
        studentId = intent.getIntExtra(Constants.studentId, -1);
        int type = intent.getIntExtra(Constants.type, 0);
        // Binding must follow setContentView because the views are looked up in the content
        // layout.
        ButterKnife.bind(this);
        api = BaseApi.getClient(this).create(ParentAPIInterface.class);
        // Without a teacher id nothing is fetched and the views keep their layout defaults.
        if (id != -1)
            fetchTeacherProfile(id, type);
    }

    @OnClick(R.id.play_overlay)
    void playVideo() {
        // introVideo is null until the profile loads, so a tap before then is ignored.
        if (introVideo != null) {
            Intent intent = new Intent(this, VideoViewActivity.class);
            intent.putExtra(Constants.type, 1);
            intent.putExtra(Constants.path, introVideo);
            startActivity(intent);
        }
    }

    @OnClick(R.id.btnDiary)
    void addNote() {
        // A submitted text is posted at once; cancelling posts nothing.
        WriteCommentDialog.show(this, new WriteCommentDialog.Callback() {
            @Override
            public void onSubmit(String text) {
                postNote(text);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void postNote(String text) {
        // The note carries the teacher id, the typed text and the student id from the Intent.
        Call<JsonElement> call = api.postNote(new ParentCreateNoteRequestBody(id, text, studentId));
        CustomDialogFragment dialog = Utils.getCustomProgressDialog(getString(R.string.posting_note), false);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    Toast.makeText(ParentTeacherProfileActivity.this, R.string.note_posted_successfully, Toast.LENGTH_SHORT).show();
                } else {
                    // The error body is parsed as an ErrorResponse to show the server's message.
                    // Any exception, including an empty body that makes Gson return null, falls
                    // back to the generic error toast.
                    ErrorResponse errorResponse = null;
                    try {
                        errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(ParentTeacherProfileActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        Toast.makeText(ParentTeacherProfileActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // The progress dialog is dismissed on every outcome; a failed post is not retried.
                dialog.dismiss();
                Toast.makeText(ParentTeacherProfileActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }

    @OnClick(R.id.btnTextChat)
    void onTextChat() {

    }

    private void fetchTeacherProfile(int id, int type) {
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.fetching_profile), false);
        // The profile is loaded asynchronously, and each callback path below dismisses this dialog
        // first.
        dFragment.show(fm, "TAG");
        Call<ParentTeacherProfileResponse> call;
        if (type == 0) {
            call = api.getTeacherProfile(id);
        } else
            call = api.getTeacherProfile(id);
        call.enqueue(new Callback<ParentTeacherProfileResponse>() {
            @Override
            public void onResponse(Call<ParentTeacherProfileResponse> call, final Response<ParentTeacherProfileResponse> response) {
                dFragment.dismiss();
                if (response.isSuccessful()) {
                    ParentTeacherProfileResponse.DataBean data = response.body().getData();
                    ParentTeacherProfileResponse.DataBean.ProfileDetailsBean profileDetailsBean = data.getProfileDetails();
                    List<ParentTeacherProfileResponse.DataBean.SubjectsBean> subjects = data.getSubjects();
                    // First and last name are joined with a space, e.g. "Ana" and "Ruiz" give "Ana
                    // Ruiz"; connectCall later uses this value as the caller name.
                    String name = profileDetailsBean.getFname() + " " + profileDetailsBean.getLname();
                    ParentTeacherProfileActivity.this.name = name;
                    String description = profileDetailsBean.getDescription();
                    int expInInt = profileDetailsBean.getYrs_exp();
                    // Zero years becomes null, which makes setValues hide the experience row; 5
                    // becomes "5 " plus the localized years word.
                    String exp = expInInt == 0 ? null : (String.valueOf(expInInt) + " " + getString(R.string.years));
                    String photo = profileDetailsBean.getPhoto();
                    String introVideo = profileDetailsBean.getIntro_video();
                    profilePhoto = photo;
                    ParentTeacherProfileActivity.this.introVideo = introVideo;
                    float rating = profileDetailsBean.getRating();
                    ratingBar.setRating(rating);
                    // Subject names are joined with ", " but not after the last one, e.g. Math and
                    // Physics give "Math, Physics"; a null or empty list leaves the text empty.
                    String subj = "";
                    if (subjects != null)
                        for (int j = 0; j < subjects.size(); j++) {
                            String name1 = subjects.get(j).getName();
                            subj = subj + name1;
                            if (j != subjects.size() - 1)
                                subj = subj + ", ";
                        }
                    setValues(ParentTeacherProfileActivity.this.name, description, exp, subj, photo, introVideo, rating);
                } else {
                    ErrorResponse errorResponse = null;
                    try {
                        errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(ParentTeacherProfileActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        Toast.makeText(ParentTeacherProfileActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                    // The activity closes after any failed response, so an empty profile screen is
                    // never left open.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ParentTeacherProfileResponse> call, Throwable t) {
                dFragment.dismiss();
                Toast.makeText(ParentTeacherProfileActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                // A network failure closes the screen in the same way.
                finish();
            }
        });
    }

    private void setValues(String name, String description, String exp, String subj, String photo, String introVideo, float rating) {
        tvName.setText(name);
        // A null description or experience shows the localized "unspecified" text.
        tvDescription.setText(description == null ? getString(R.string.unspecified) : description);
        // The row is only ever hidden here and never shown again, which is enough because the
        // profile is loaded once.
        if (exp == null)
            experienceHolder.setVisibility(View.GONE);
        tvExperience.setText(exp == null ? getString(R.string.unspecified) : exp);
        tvSubjects.setText(subj);
        // A null photo becomes an empty string before Glide loads it; the default_teacher
        // placeholder stays visible until an image loads.
        if (photo == null)
            photo = "";
        Glide.with(this).load(photo).asBitmap().placeholder(R.drawable.default_teacher).into(ivProfilePic);
        // A null or whitespace-only video URL shows the no-video label and hides the play overlay,
        // so playVideo cannot be tapped.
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
        // The action-bar up arrow behaves like the back button; the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btnConnect)
    void onVideoChatClick() {
        // From API 23 the camera and microphone are runtime permissions; below that they are
        // granted at install time, so the call starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestPermissions();
        else
            connectCall();
    }

    /**
     * Once every permission under RC_VIDEO_APP_PERM is granted, EasyPermissions calls this method
     * again, so the flow continues to checkOverlayPermissions without another tap.
     */
    @AfterPermissionGranted(RC_VIDEO_APP_PERM)
    private void requestPermissions() {
        String[] perms = {Manifest.permission.INTERNET,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WAKE_LOCK};
        // If the permissions are already held, the flow goes straight to the overlay check;
        // otherwise the user is asked, with the mic rationale text.
        if (EasyPermissions.hasPermissions(this, perms)) {
            checkOverlayPermissions();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.mic_permissions),
                    RC_VIDEO_APP_PERM, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs the grant; the flow continues through the annotated requestPermissions.
        Log.d(TAG, "onPermissionsGranted: " + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only after "don't ask again" does this send the user to the app settings screen; after
        // an ordinary denial nothing happens until the next tap.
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
        // Passes the result to EasyPermissions, which dispatches it to the callbacks above and to
        // the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void checkOverlayPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The overlay permission can only be granted in a system settings screen; its result
            // comes back through onActivityResult with CODE_DRAW_OVER_OTHER_APP_PERMISSION.
            if (!Settings.canDrawOverlays(this)) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())), CODE_DRAW_OVER_OTHER_APP_PERMISSION);
            } else {
                connectCall();
            }
        } else {
            connectCall();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == CODE_DRAW_OVER_OTHER_APP_PERMISSION) {
            // A phone's settings screen may not return RESULT_OK, so the permission itself is
            // checked too. Without either, the call stays unrequested until the next tap.
            if (resultCode == RESULT_OK || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
                connectCall();
            }
        }
    }


    private void connectCall() {
        // Ignores the request while an earlier one is still pending.
        if (!isCallRequested) {
            isCallRequested = true;
            // The user and student ids are passed as strings; the callback below decides what
            // follows.
            AgoraChatActivity.startChatActivity(this, String.valueOf(user_id), String.valueOf(studentId),
                    new AgoraChatActivity.CallInSessionCallback() {
                        public void startCallActivity(String avchatApiKey, String sessionId, String uniqueId, String callerPhoto) {
                            isCallRequested = false;
                            // Opens the call screen with the session details plus the name and
                            // photo stored when the profile loaded.
                            Intent intent = AgoraChatActivity.getStartIntent(ParentTeacherProfileActivity.this, uniqueId, sessionId, avchatApiKey, name, profilePhoto);
                            startActivity(intent);
                        }

                        public void onError(String msg) {
                            isCallRequested = false;
                            Toast.makeText(ParentTeacherProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }

                        public void onTimeSlotNotAvailable(List<ConnectCallResponse.DataBean.TimeSlotsBean> timeSlotsBeanList) {
                            isCallRequested = false;
                            ArrayList<String> timeSlots = new ArrayList<>();
                            // Each slot is formatted as "from - to" through
                            // Utils.getAvChatTimeSlot. A slot whose times fail to format is
                            // skipped while the others are still listed; an empty list shows the
                            // dialog with no slots.
                            for (ConnectCallResponse.DataBean.TimeSlotsBean timeSlotsBean : timeSlotsBeanList) {
                                String from = timeSlotsBean.getFrom();
                                String to = timeSlotsBean.getTo();
                                try {
                                    timeSlots.add(Utils.getAvChatTimeSlot(from) + " - " + Utils.getAvChatTimeSlot(to));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The field is assigned before the dialog is shown, so its button
                            // always dismisses this instance.
                            dialog = AVChatTimeSlotDialog.getInstance(getString(R.string.teacher_availability), timeSlots, new AVChatTimeSlotDialog.Callback() {
                                public void onButtonClick() {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setCancelable(true);
                            dialog.show(getSupportFragmentManager(), dialog.getTag());
                        }

                        public void onFeaturesBlock(List<String> blockedFeatures) {
                            isCallRequested = false;
                            // When video is blocked, the alert's button closes this activity.
                            StudentAlertDialog dialog = StudentAlertDialog.getInstance(getString(R.string.oops), getString(R.string.video_blocked), new View.OnClickListener() {
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                            dialog.setCancelable(true);
                            dialog.show(getSupportFragmentManager(), dialog.getTag());
                        }
                    });
        }
    }
}

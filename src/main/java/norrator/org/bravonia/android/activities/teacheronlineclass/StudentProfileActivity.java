/*
 * Shows a teacher one student's profile and lets the teacher post a note about the student or
 * start a video call with the student or the student's parent. The student id comes from the start
 * intent, and two network requests run at startup: one fills the header fields and stores the call
 * targets, and the other fills the subject list. A video call passes through several steps: a
 * button sets callingParty, runtime permissions are checked through EasyPermissions, overlay
 * permission is checked through the system settings screen, and then connectCall or
 * connectParentCall reads callingParty along with the ids and names that the profile response
 * stored. isCallRequested is shared by both call paths, so a second call request cannot start
 * until one of the first request's callbacks clears it.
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import norrator.org.bravonia.android.adapters.reportcard.StudentReportAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.api.request.TeacherNoteCreateRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.chat.ConnectCallResponse;
import norrator.org.bravonia.android.api.response.teacher_my_class.StudentProfileResponse;
import norrator.org.bravonia.android.api.response.teacher_my_class.TeacherStudentProfileResponse;
import norrator.org.bravonia.android.dialogs.AVChatTimeSlotDialog;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.dialogs.StudentAlertDialog;
import norrator.org.bravonia.android.dialogs.WriteCommentDialog;
import norrator.org.bravonia.android.utils.TextUtils;
import norrator.org.bravonia.android.utils.Utils;

public class StudentProfileActivity extends BaseActivity implements
        EasyPermissions.PermissionCallbacks {
    private static final String TAG = "StudentProfileActivity";
    /**
     * Request code given to the app settings dialog that appears when a permission has been
     * permanently denied.
     */
    private static final int RC_SETTINGS_SCREEN_PERM = 123;
    private static final int RC_VIDEO_APP_PERM = 124;
    /**
     * Request code for the system overlay settings screen. onActivityResult matches it to resume
     * the call.
     */
    private static final int CODE_DRAW_OVER_OTHER_APP_PERMISSION = 2084;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvProfileName)
    TextView tvProfileName;
    @BindView(R.id.tvDob)
    TextView tvDob;
    @BindView(R.id.tvLanguage)
    TextView tvLanguage;
    @BindView(R.id.tvBoard)
    TextView tvBoard;
    @BindView(R.id.tvGrade)
    TextView tvGrade;
    @BindView(R.id.tvMobileNumber)
    TextView tvMobileNumber;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.ivProfilePic)
    ImageView ivProfilePic;
    @BindView(R.id.btnParentVideoChat)
    Button btnParentVideoChat;
    private StudentReportAdapter adapter;
    /**
     * Id of the student whose profile is shown, read from the start intent. The value -1 means it
     * was missing, and the screen closes.
     */
    private int studentId;
    private TeacherApiInterface teacherApi;
    /**
     * The student's user id, taken from the profile response and passed as the call target. It
     * keeps its default of 0 until that response arrives.
     */
    private int user_id;
    private String studentName;
    private LayoutAnimationController controller;
    /**
     * Set when a call request starts and cleared in each of the four call callbacks. Both
     * connectCall and connectParentCall check it before starting.
     */
    private boolean isCallRequested = false;
    /**
     * Shared with the adapter, which is built on this same list. fetchStudentDetail clears and
     * refills it.
     */
    private List<TeacherStudentProfileResponse.DataBean.SubjectsBean> list = new ArrayList<>();
    /**
     * Set from the profile response and replaced with an empty string when null, so Glide and the
     * call screen never receive null.
     */
    private String profile_pic;
    /**
     * Kept as a field so the dialog's own button callback can dismiss it.
     */
    private AVChatTimeSlotDialog dialog;
    /**
     * Either "student" or "parent", set by whichever call button was tapped last. It is read only
     * after the permission steps finish. An empty value, or any other value, starts no call.
     */
    private String callingParty = "";
    /**
     * The parent fields are set only when the profile response contains a parent. Otherwise
     * parentUser_id stays 0 and the two strings stay null.
     */
    private String parentName;
    private String parentProfilePhoto;
    private int parentUser_id;

    /**
     * Builds an intent that carries only the student id.
     */
    public static Intent getStartIntent(Context context, int studentId) {
        Intent intent = new Intent(context, StudentProfileActivity.class);
        intent.putExtra(Constants.studentId, studentId);
        return intent;
    }

    /**
     * Also carries a notification id, and onCreate marks that notification as read on the server.
     */
    public static Intent getStartIntent(Context context, int studentId, int notificationId) {
        Intent intent = new Intent(context, StudentProfileActivity.class);
        intent.putExtra(Constants.studentId, studentId);
        intent.putExtra(Constants.id, notificationId);
        return intent;
    }

    /**
     * Views must be bound before anything touches them. A missing student id shows an error and
     * returns right after finish(), so no request is sent for id -1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_reponse_body);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.student_details));
        }

        studentId = getIntent().getIntExtra(Constants.studentId, -1);

        if (studentId == -1) {
            Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The adapter is created here but attached only in fetchStudentDetail, after its list has
        // been filled.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new StudentReportAdapter(list, this);

        // Each row fades in over 500 ms while sliding down from one row height above its place
        // over 100 ms. The 0.5f delay starts each row half an animation length after the one
        // before it.
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        set.addAnimation(animation);
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(100);
        set.addAnimation(animation);
        controller = new LayoutAnimationController(set, 0.5f);
        recyclerView.setLayoutAnimation(controller);

        // Marks the notification as read only when the intent came from getStartIntent with a
        // notification id, since -1 means none was given.
        int notificationId = getIntent().getIntExtra(Constants.id, -1);
        if (notificationId != -1) {
            readNotification(notificationId);
        }

        // teacherApi has to exist before the two fetches below use it. Both requests run at the
        // same time, and each shows and dismisses its own progress dialog.
        teacherApi = BaseApi.getClient(this).create(TeacherApiInterface.class);
        getStudentProfile();
        fetchStudentDetail();
    }

    /**
     * Loads the header fields and stores the student's user id, name and photo, and any parent's
     * details, which the call methods read later.
     */
    private void getStudentProfile() {
        CustomDialogFragment customProgressDialog = Utils.getCustomProgressDialog(
                getString(R.string.fetching_student_profile), false);
        customProgressDialog.show(getSupportFragmentManager(), customProgressDialog.getTag());

        teacherApi.viewStudentProfile(studentId).enqueue(new Callback<StudentProfileResponse>() {
            @Override
            public void onResponse(Call<StudentProfileResponse> call, Response<StudentProfileResponse> response) {
                // Dismisses the dialog first on every response, whether it succeeded or failed.
                customProgressDialog.dismiss();
                if (response.isSuccessful()) {
                    StudentProfileResponse.DataBean data = response.body().getData();
                    user_id = data.getUser_id();
                    studentName = data.getName();
                    String dob = data.getDate_of_birth();
                    String location = data.getLocation_name();
                    String mobile_number = data.getMobile_number();
                    String language = data.getLanguage_name();
                    String board = data.getBoard_name();
                    String grade = data.getGrade_name();
                    profile_pic = data.getProfile_pic();

                    // Replaces a null photo with an empty string; Glide then shows the
                    // default_user placeholder.
                    if (profile_pic == null)
                        profile_pic = "";

                    // Only a profile that has a parent makes the parent call button visible and
                    // fills the parent fields used by connectParentCall.
                    StudentProfileResponse.DataBean.ParentBean parent = data.getParent();
                    if (parent != null) {
                        btnParentVideoChat.setVisibility(View.VISIBLE);
                        parentUser_id = parent.getUser_id();
                        parentName = parent.getName();
                        parentProfilePhoto = parent.getProfilePhoto();
                    }

                    tvName.setText(Utils.getValidString(studentName, StudentProfileActivity.this));
                    tvProfileName.setText(Utils.getValidString(studentName, StudentProfileActivity.this));
                    tvDob.setText(Utils.getValidString(dob, StudentProfileActivity.this));
                    tvLocation.setText(Utils.getValidString(location, StudentProfileActivity.this));
                    tvLanguage.setText(Utils.getValidString(language, StudentProfileActivity.this));
                    tvBoard.setText(Utils.getValidString(board, StudentProfileActivity.this));
                    // fetchStudentDetail also sets tvGrade when its grade is not null, so
                    // whichever of the two responses arrives last decides the text shown.
                    tvGrade.setText(Utils.getValidString(grade, StudentProfileActivity.this));
                    tvMobileNumber.setText(Utils.getValidString(mobile_number, StudentProfileActivity.this));
                    Glide.with(StudentProfileActivity.this).load(profile_pic).asBitmap().placeholder(R.drawable.default_user).into(ivProfilePic);

                } else {
                    // Reads the error body as an ErrorResponse JSON and shows its message. Any
                    // exception, such as an unreadable body, malformed JSON or a null result,
                    // falls back to the generic error toast.
                    try {
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(StudentProfileActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(StudentProfileActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<StudentProfileResponse> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(StudentProfileActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                customProgressDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btnAddNote)
    void onAddNoteClick() {
        postNotes();
    }

    @OnClick(R.id.btnVideoChat)
    void onVideoChatClick() {
        callingParty = "student";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) requestPermissions();
        else connectCall();
    }

    /**
     * When all four permissions are already held, the flow moves on to the overlay check.
     * Otherwise it asks for them with a rationale, and the annotation calls this method again once
     * every permission is granted, which then continues the flow.
     */
    @AfterPermissionGranted(RC_VIDEO_APP_PERM)
    private void requestPermissions() {
        String[] perms = {
                Manifest.permission.INTERNET, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK
        };
        if (EasyPermissions.hasPermissions(this, perms))
            checkOverlayPermissions();
        else
            EasyPermissions.requestPermissions(this, getString(R.string.mic_permissions), RC_VIDEO_APP_PERM, perms);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.d(TAG, "onPermissionsGranted: " + requestCode + ":" + perms.size());
    }

    /**
     * Acts only when a permission was denied permanently, by offering a way into app settings.
     * After an ordinary denial no call starts, and tapping the button again asks again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms))
            new AppSettingsDialog.Builder(this)
                    .setTitle(getString(R.string.title_settings_dialog))
                    .setRationale(getString(R.string.rationale_ask_again))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel)).setRequestCode(RC_SETTINGS_SCREEN_PERM)
                    .build().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * If drawing over other apps is not allowed, this opens this package's overlay settings page
     * and waits for onActivityResult. Otherwise it starts the call chosen by callingParty.
     */
    private void checkOverlayPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), CODE_DRAW_OVER_OTHER_APP_PERMISSION);
        } else {
            if (!TextUtils.isEmpty(callingParty)) {
                switch (callingParty) {
                    case "student":
                        connectCall();
                        break;
                    case "parent":
                        connectParentCall();
                        break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the overlay request code is handled here. The call goes ahead on RESULT_OK or if the
        // overlay permission is now granted, and it uses callingParty as it was set by the last
        // button tapped.
        if (requestCode == CODE_DRAW_OVER_OTHER_APP_PERMISSION) {
            // Since && binds tighter than ||, this reads as RESULT_OK, or (API M or newer and
            // overlays now allowed).
            if (resultCode == RESULT_OK || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
                if (!TextUtils.isEmpty(callingParty)) {
                    switch (callingParty) {
                        case "student":
                            connectCall();
                            break;
                        case "parent":
                            connectParentCall();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Asks AgoraChatActivity to set up a call to the student's user id, sent as a string. Each of
     * the four callbacks clears isCallRequested, whatever the outcome, so another tap can try
     * again.
     */
    private void connectCall() {
        if (isCallRequested == false) {
            isCallRequested = true;
            AgoraChatActivity.startChatActivity(this, String.valueOf(user_id), "", new AgoraChatActivity.CallInSessionCallback() {
                @Override
                public void startCallActivity(String avchatApiKey, String sessionId, String uniqueId, String callerPhoto) {
                    isCallRequested = false;
                    // Opens the call screen with the session data that was returned, plus the
                    // student's name and photo saved from the profile response.
                    Intent intent = AgoraChatActivity.getStartIntent(StudentProfileActivity.this, uniqueId, sessionId, avchatApiKey, studentName, profile_pic);
                    startActivity(intent);
                }

                @Override
                public void onError(String message) {
                    isCallRequested = false;
                    Toast.makeText(StudentProfileActivity.this, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onTimeSlotNotAvailable(List<ConnectCallResponse.DataBean.TimeSlotsBean> timeSlotList) {
                    isCallRequested = false;
                    ArrayList<String> timeSlots = new ArrayList<>();
                    for (ConnectCallResponse.DataBean.TimeSlotsBean timeSlotsBean : timeSlotList) {
                        String from = timeSlotsBean.getFrom();
                        String to = timeSlotsBean.getTo();
                        try {
                            timeSlots.add(Utils.getAvChatTimeSlot(from) + " - " + Utils.getAvChatTimeSlot(to));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Assigned to the field before showing, so the button callback below can
                    // dismiss this same instance.
                    dialog = AVChatTimeSlotDialog.getInstance(getString(R.string.teacher_availability),
                            timeSlots, new AVChatTimeSlotDialog.Callback() {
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
                    StudentAlertDialog instance = StudentAlertDialog.getInstance(getString(R.string.oops),
                            getString(R.string.video_blocked), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });
                    instance.setCancelable(true);
                    instance.show(getSupportFragmentManager(), instance.getTag());
                }
            });
        }
    }

    @OnClick(R.id.btnTextChat)
    void onTextChat() {
    }

    /**
     * Opens a comment dialog. Submitting posts the note for studentId, with no progress dialog. A
     * success shows a confirmation, errors are handled the same way as in getStudentProfile, and
     * cancelling does nothing.
     */
    void postNotes() {
        WriteCommentDialog.show(this, new WriteCommentDialog.Callback() {
            @Override
            public void onSubmit(String notes) {
                teacherApi.postNote(new TeacherNoteCreateRequestBody(studentId, notes)).enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        if (response.isSuccessful()) {
                            Toast.makeText(StudentProfileActivity.this, R.string.note_posted_successfully, Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                Toast.makeText(StudentProfileActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(StudentProfileActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        Toast.makeText(StudentProfileActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Marks a notification as read through UserApiInterface, built with the application context.
     * The result is only logged, and a failure is only printed.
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

    /**
     * Loads the student's subjects into the list and moves the subjects the teacher teaches to the
     * top.
     */
    private void fetchStudentDetail() {
        FragmentManager fm = getSupportFragmentManager();
        CustomDialogFragment dFragment = Utils.getCustomProgressDialog(getString(R.string.fetching_details), false);
        dFragment.show(fm, "TAG");

        teacherApi.getStudentDetail(studentId).enqueue(new Callback<TeacherStudentProfileResponse>() {
            @Override
            public void onResponse(Call<TeacherStudentProfileResponse> call,
                                   Response<TeacherStudentProfileResponse> response) {
                dFragment.dismiss();
                if (response.isSuccessful()) {
                    TeacherStudentProfileResponse.DataBean data = response.body().getData();
                    // Overrides the grade text set by getStudentProfile, but only when this
                    // response has a grade.
                    String grade = data.getGrade_name();
                    if (grade != null)
                        tvGrade.setText(getString(R.string.grade_with_placeholder, grade));
                    List<TeacherStudentProfileResponse.DataBean.SubjectsBean> subjects = data.getSubjects();
                    // Cleared before refilling so the list never holds old and new subjects
                    // together.
                    list.clear();
                    // Each "my subject" is taken out and put at index 0. That shifts only the
                    // elements already visited, so every original element is visited exactly once.
                    // For example [A, B*, C*] becomes [B, A, C] at i=1 and [C, B, A] at i=2: my
                    // subjects end up first in reverse order, and the rest keep their order.
                    for (int i = 0; i < subjects.size(); i++) {
                        TeacherStudentProfileResponse.DataBean.SubjectsBean subjectsBean = subjects.get(i);
                        if (subjectsBean.isMySubject()) {
                            Log.d(TAG, "onResponse: subject:" + subjectsBean.getName() + ", " + subjectsBean.isMySubject());
                            subjects.remove(i);
                            subjects.add(0, subjectsBean);
                        }
                    }
                    // The adapter is attached only after the list is filled. Before this the
                    // RecyclerView has no adapter.
                    list.addAll(subjects);
                    adapter.notifyDataSetChanged();
                    recyclerView.setAdapter(adapter);
                } else {
                    try {
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(StudentProfileActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(StudentProfileActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<TeacherStudentProfileResponse> call, Throwable t) {
                Toast.makeText(StudentProfileActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                dFragment.dismiss();
            }
        });
    }

    @OnClick(R.id.btnParentVideoChat)
    void onParentVideoChatClick() {
        callingParty = "parent";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) requestPermissions();
        else connectParentCall();
    }

    /**
     * Mirrors connectCall, but targets the parent's user id and shows the parent's name and photo.
     * It shares isCallRequested with connectCall, so only one call request of either kind can be
     * pending.
     */
    private void connectParentCall() {
        if (!isCallRequested) {
            isCallRequested = true;
            AgoraChatActivity.startChatActivity(this, String.valueOf(parentUser_id), "", new AgoraChatActivity.CallInSessionCallback() {
                @Override
                public void startCallActivity(String avchatApiKey, String sessionId, String uniqueId, String callerPhoto) {
                    isCallRequested = false;
                    Intent intent = AgoraChatActivity.getStartIntent(StudentProfileActivity.this, uniqueId, sessionId, avchatApiKey, parentName, parentProfilePhoto);
                    startActivity(intent);
                }

                @Override
                public void onError(String message) {
                    isCallRequested = false;
                    Toast.makeText(StudentProfileActivity.this, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onTimeSlotNotAvailable(List<ConnectCallResponse.DataBean.TimeSlotsBean> timeSlotList) {
                    isCallRequested = false;
                    ArrayList<String> timeSlots = new ArrayList<>();
                    for (ConnectCallResponse.DataBean.TimeSlotsBean timeSlotsBean : timeSlotList) {
                        String from = timeSlotsBean.getFrom();
                        String to = timeSlotsBean.getTo();
                        try {
                            timeSlots.add(Utils.getAvChatTimeSlot(from) + " - " + Utils.getAvChatTimeSlot(to));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    dialog = AVChatTimeSlotDialog.getInstance(getString(R.string.teacher_availability),
                            timeSlots, new AVChatTimeSlotDialog.Callback() {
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
                    StudentAlertDialog instance = StudentAlertDialog.getInstance(getString(R.string.oops),
                            getString(R.string.video_blocked), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });
                    instance.setCancelable(true);
                    instance.show(getSupportFragmentManager(), instance.getTag());
                }
            });
        }
    }

}

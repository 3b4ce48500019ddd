/*
 * Shows a teacher one student's subject-wise report and offers actions on that student. The
 * student's id, user id, name, picture and grade come from the starting intent, the action bar
 * shows name, picture and grade, and fetchStudentDetail loads the subjects into the list with the
 * teacher's own subjects first. The connect button runs a chain of checks: runtime permissions,
 * then the draw-over-other-apps permission, then connectCall, which asks AgoraChatActivity to set
 * up a call and reacts to its four outcomes. The diary button opens a comment dialog and posts the
 * text as a note, and the diary view opens the note list for the student.
 */
package norrator.org.bravonia.android.activities.teacheronlineclass;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import norrator.org.bravonia.android.adapters.reportcard.StudentReportAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.request.TeacherNoteCreateRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.chat.ConnectCallResponse;
import norrator.org.bravonia.android.api.response.teacher_my_class.TeacherStudentProfileResponse;
import norrator.org.bravonia.android.dialogs.AVChatTimeSlotDialog;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.dialogs.StudentAlertDialog;
import norrator.org.bravonia.android.dialogs.WriteCommentDialog;
import norrator.org.bravonia.android.utils.Utils;

public class StudentReportActivity extends BaseActivity
implements EasyPermissions.PermissionCallbacks{
    private static final String TAG = "StudentReportActivity";
    @BindView(R.id.recycler)    RecyclerView recyclerView;
    LayoutAnimationController controller;
    private StudentReportAdapter adapter;
    /**
     * Backs the adapter; it is cleared and refilled in place on a successful fetch so the adapter
     * keeps the same list object.
     */
    private List<TeacherStudentProfileResponse.DataBean.SubjectsBean> list = new ArrayList<>();
    CustomDialogFragment dFragment;
    FragmentManager fm;
    /**
     * Both default to -1 when the intent lacks them; studentId drives the fetch, the notes and the
     * diary, user_id is the peer passed to connectCall.
     */
    private int studentId, user_id;
    private String profilePic, name;
    @BindView(R.id.tvBatch) TextView tvBatchTitle;
    /**
     * Not bound through ButterKnife: it is found in the custom action bar view in onCreate and
     * later overwritten with the fetched grade.
     */
    TextView tvGrade;
    private TeacherApiInterface teacherApi;
    /**
     * Request code for the app settings screen shown after a permanent denial; onActivityResult
     * does not act on it.
     */
    private static final int RC_SETTINGS_SCREEN_PERM = 123;
    private static final int RC_VIDEO_APP_PERM = 124;
    /**
     * Kept as a field so its own button callback can dismiss it.
     */
    private AVChatTimeSlotDialog dialog;
    /**
     * True while a call request is pending; connectCall ignores new requests until one of its
     * callbacks resets it.
     */
    private boolean isCallRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_profile2);
        // Binding must follow setContentView, because the binding looks views up in the window's
        // decor view.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        teacherApi = BaseApi.getClient(this).create(TeacherApiInterface.class);
        // Missing extras read as -1 for the ids and null for the strings.
        studentId = intent.getIntExtra(Constants.studentId, -1);
        user_id = intent.getIntExtra(Constants.user_id, -1);
        profilePic = intent.getStringExtra(Constants.profilePicture);
        name = intent.getStringExtra(Constants.name);

        // Shown at once as the grade; a successful fetch replaces it with the formatted grade name
        // when the server sends one.
        String gradeName = intent.getStringExtra(Constants.gradeName);
        // There is no return after finish(), so the rest of onCreate still runs when studentId is
        // missing.
        if (studentId==-1){
            Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            finish();
        }else {
            fetchStudentDetail(studentId);
        }

        // Inflated with no parent because it becomes the action bar's custom view; the lint check
        // about a null root is suppressed for that reason.
        @SuppressLint("InflateParams")
        ViewGroup viewGroup = (ViewGroup) getLayoutInflater()
                .inflate(R.layout.custom_actionbar, null);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(viewGroup);
        }
        // These views live in the custom action bar, so they are reached through viewGroup, not
        // the activity's layout.
        CircularImageView imageView = viewGroup.findViewById(R.id.ivStudentImage);
        TextView textView = viewGroup.findViewById(R.id.tvName);
        textView.setText(name);

        tvGrade = viewGroup.findViewById(R.id.tvGrade);
        tvGrade.setText(gradeName);

        Glide.with(this).load(profilePic)
                .asBitmap()
                .placeholder(R.drawable.child_default)
                .into(imageView);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Tapping anywhere on the action bar's custom view opens the full profile of the same
        // student.
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = StudentProfileActivity.getStartIntent(StudentReportActivity.this, studentId);
                startActivity(intent1);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(StudentReportActivity.this,
                RecyclerView.VERTICAL, false));
        // The adapter is attached only in fetchStudentDetail's success path, so the recycler stays
        // empty if the fetch fails.
        adapter = new StudentReportAdapter(list, StudentReportActivity.this);

        //animation
        AnimationSet set = new AnimationSet(true);

        // Each row fades in over 500 ms while sliding down from one row height above its place in
        // 100 ms.
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        set.addAnimation(animation);

        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(100);
        set.addAnimation(animation);

        // The 0.5 delay is a fraction of the set's length, 500 ms, so rows start 250 ms apart: row
        // 0 at 0 ms, row 1 at 250 ms, row 2 at 500 ms.
        controller = new LayoutAnimationController(set, 0.5f);
        recyclerView.setLayoutAnimation(controller);
    }

    @OnClick(R.id.viewDiary)
    void onDiaryClick(){
        // Opens the teacher's note list for this student.
        Intent i = TeacherNoteListingActivity.getStartIntent(this, studentId);
        startActivity(i);
    }

    @OnClick(R.id.btnConnect)
    void chatWithStudent(){
        // From Android M on, runtime permissions must be checked first; older versions grant them
        // at install, so the call starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            requestPermissions();
        }else{
            connectCall();
        }
    }

    @OnClick(R.id.btnDiary)
    void startDiary(){
        Log.d(TAG, "startDiary: ");
        // Opens the comment dialog; the note is posted only when the user submits.
        postNotes();
    }

    @OnClick(R.id.btnTextChat)
    void onTextChat() {

    }

    /**
     * Shows a progress dialog, requests the student's details, and on success sets the grade and
     * fills the subject list; failures show a toast, and the dialog is dismissed in both
     * callbacks.
     */
    private void fetchStudentDetail(int student_id){
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.fetching_details), false);
        dFragment.show(fm, "TAG");
        teacherApi.getStudentDetail(student_id).enqueue(new Callback<TeacherStudentProfileResponse>() {
            @Override
            public void onResponse(@NonNull Call<TeacherStudentProfileResponse> call, @NonNull Response<TeacherStudentProfileResponse> response) {
                // Dismissed first so the dialog closes whatever the outcome of the handling below.
                dFragment.dismiss();
                if (response.isSuccessful()) {
                    // Assumes a body on a successful response.
                    TeacherStudentProfileResponse.DataBean data = response.body().getData();

                    String gradeName = data.getGrade_name();

                    // A missing grade leaves the grade from the intent in place.
                    if (gradeName!=null){
                        tvGrade.setText(getString(R.string.grade_with_placeholder, gradeName));
                    }

                    List<TeacherStudentProfileResponse.DataBean.SubjectsBean> tempList = data.getSubjects();
                    list.clear();

                    // move the teacher's own subjects to the top
                    for (int i = 0; i < tempList.size() ; i++) {
                        // Moving an item from i to 0 shifts the earlier items up by one, so the
                        // next unchecked item stays at i + 1 and none is skipped; for A, B*, C, D*
                        // (starred are the teacher's) the result is D*, B*, A, C, so own subjects
                        // come first in reverse order.
                        TeacherStudentProfileResponse.DataBean.SubjectsBean subjectsBean = tempList.get(i);
                        if (subjectsBean.isMySubject()){
                            Log.d(TAG, "onResponse: subject:"+subjectsBean.getName()+", "+subjectsBean.isMySubject());
                            tempList.remove(i);
                            tempList.add(0, subjectsBean);
                        }
                    }

                    // The list is refilled in place so the adapter built in onCreate sees the new
                    // items.
                    list.addAll(tempList);

                    adapter.notifyDataSetChanged();
                    // notifyDataSetChanged runs before the adapter is attached; setAdapter then
                    // makes the recycler read the full list.
                    recyclerView.setAdapter(adapter);
                } else {
                    // The error body is read as an ErrorResponse to show the server's message; any
                    // exception while reading or parsing it falls back to the generic error toast.
                    try {
                        Gson gson = new Gson();
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(StudentReportActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(StudentReportActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<TeacherStudentProfileResponse> call, @NonNull Throwable t) {
                // Network or conversion failure; the progress dialog is dismissed here too.
                Toast.makeText(StudentReportActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                dFragment.dismiss();
            }
        });
    }

    /**
     * Calls checkOverlayPermissions when all four permissions are held; otherwise asks for them,
     * and EasyPermissions calls this method again through the annotation once every one is
     * granted, so the flow resumes without another tap.
     */
    @AfterPermissionGranted(RC_VIDEO_APP_PERM)
    private void requestPermissions() {
        String[] perms = {Manifest.permission.INTERNET, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK};
        if (EasyPermissions.hasPermissions(this, perms))
            checkOverlayPermissions();
        else
            EasyPermissions.requestPermissions(this, getString(R.string.mic_permissions),
                    RC_VIDEO_APP_PERM, perms);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only logs; the flow continues through the @AfterPermissionGranted method, which
        // EasyPermissions runs once all requested permissions are granted.
        Log.d(TAG, "onPermissionsGranted: "+requestCode+":"+perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denial that can still be asked again does nothing; only a permanent denial leads to
        // the app settings dialog.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)){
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted,
        // onPermissionsDenied and the annotated method; without it the request would never resume.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Request code matched in onActivityResult to resume after the overlay settings screen.
     */
    private static final int CODE_DRAW_OVER_OTHER_APP_PERMISSION = 2084;
    private void checkOverlayPermissions(){
        // The nested if has no braces, so the final else pairs with the version check: below M the
        // overlay check is skipped and the call starts directly.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                // The call continues only from onActivityResult, with this request code and
                // RESULT_OK or once the overlay permission is granted.
                startActivityForResult(intent, CODE_DRAW_OVER_OTHER_APP_PERMISSION);
            }else{
                connectCall();
            }
        else{
            connectCall();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // && binds tighter than ||, so the call starts on RESULT_OK, or on M and later whenever
        // the overlay permission is now held even if the result is not OK.
        if (requestCode==CODE_DRAW_OVER_OTHER_APP_PERMISSION && (resultCode == Activity.RESULT_OK
                || Build.VERSION.SDK_INT>=Build.VERSION_CODES.M && Settings.canDrawOverlays(this))) {
            connectCall();
        }
    }

    private void connectCall(){
        // isCallRequested blocks a second request while one is pending; every callback below
        // resets it before acting, so the next tap works again.
        if (!isCallRequested) {
            isCallRequested = true;
            // user_id is passed as text, and is -1 if the intent lacked it.
            AgoraChatActivity.startChatActivity(StudentReportActivity.this,
                    String.valueOf(user_id), "", new AgoraChatActivity.CallInSessionCallback() {
                        @Override
                        public void startCallActivity(String avchatApiKey, String sessionId, String uniqueId, String callerPhoto) {
                            isCallRequested = false;
                            // Starts the call screen with the session details from the callback
                            // plus the student's name and picture from the intent.
                            Intent intent = AgoraChatActivity.getStartIntent(StudentReportActivity.this,
                                    uniqueId, sessionId, avchatApiKey, name, profilePic);
                            startActivity(intent);
                        }

                        @Override
                        public void onError(String error) {
                            isCallRequested = false;
                            Toast.makeText(StudentReportActivity.this, error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onTimeSlotNotAvailable(List<ConnectCallResponse.DataBean.TimeSlotsBean> timeSlots) {
                            isCallRequested = false;
                            // Each slot becomes a "from - to" text through
                            // Utils.getAvChatTimeSlot; a slot where either end fails to format is
                            // left out, so the dialog can show fewer entries than slots.
                            ArrayList<String> arrayList = new ArrayList<>();
                            for (ConnectCallResponse.DataBean.TimeSlotsBean slot : timeSlots) {
                                String from = slot.getFrom();
                                String to = slot.getTo();
                                try {
                                    String time = Utils.getAvChatTimeSlot(from);
                                    time += " - " + Utils.getAvChatTimeSlot(to);
                                    arrayList.add(time);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The dialog is stored in the field before its callback can run, which
                            // lets the callback dismiss it.
                            dialog = AVChatTimeSlotDialog.getInstance(StudentReportActivity.this.getString(R.string.teacher_availability), arrayList,
                                    new AVChatTimeSlotDialog.Callback() {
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
                            // The alert's button listener finishes this activity.
                            StudentAlertDialog alertDialog = StudentAlertDialog.getInstance(getString(R.string.oops), getString(R.string.video_blocked),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                            alertDialog.setCancelable(true);
                            alertDialog.show(getSupportFragmentManager(), alertDialog.getTag());
                        }
                    });
        }
    }

    /**
     * Opens the comment dialog and posts the submitted text as a note for studentId; success and
     * failure are reported only by toasts, with the server's error message when it can be parsed.
     */
    void postNotes(){
        WriteCommentDialog.show(this, new WriteCommentDialog.Callback() {
            @Override
            public void onSubmit(String comment) {
                // No progress dialog is shown while the note is sent.
                StudentReportActivity.this.teacherApi
                        .postNote(new TeacherNoteCreateRequestBody(studentId, comment))
                        .enqueue(new Callback<JsonElement>() {
                            @Override
                            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                                if (response.isSuccessful()){
                                    Toast.makeText(StudentReportActivity.this,
                                            R.string.note_posted_successfully, Toast.LENGTH_SHORT).show();
                                }else{
                                    try {
                                        Gson gson = new Gson();
                                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().string()
                                                        , ErrorResponse.class);
                                        Toast.makeText(StudentReportActivity.this,
                                                errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        Toast.makeText(StudentReportActivity.this
                                                ,R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                                // Network or conversion failures show the generic error.
                                Toast.makeText(StudentReportActivity.this
                                        ,R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            }
                        });
            }

            // Cancelling the dialog posts nothing.
            @Override
            public void onCancel() {

            }
        });
    }
}

/*
 * Shows a parent the class teacher and subject teachers of one student, loaded from the API by the
 * student id passed in the start intent, and lets the parent open a teacher's profile, request a
 * video call or post a diary note. Connect taps store the chosen teacher's details in fields, then
 * pass through the runtime permission check, the draw-over-apps check and finally connectCall,
 * which hands the request to AgoraChatActivity. isCallRequested is set by connectCall and cleared
 * by whichever of its callbacks fires. Diary taps store the class teacher's id, and postNote sends
 * it with the typed note. If the teacher list cannot be loaded, the screen shows a toast and
 * closes.
 */
package norrator.org.bravonia.android.activities.teacherlisting;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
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
import norrator.org.bravonia.android.activities.teacherprofile.ParentTeacherProfileActivity;
import norrator.org.bravonia.android.adapters.ParentChildTeacherListAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.ParentAPIInterface;
import norrator.org.bravonia.android.api.request.ParentCreateNoteRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.chat.ConnectCallResponse;
import norrator.org.bravonia.android.api.response.teacherlisting.ParentChildTeacherListResponse;
import norrator.org.bravonia.android.dialogs.AVChatTimeSlotDialog;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.dialogs.StudentAlertDialog;
import norrator.org.bravonia.android.dialogs.WriteCommentDialog;
import norrator.org.bravonia.android.utils.Utils;

public class ParentChildTeacherListActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = "ParentChildTeacherListA";
    /**
     * Request code for the system overlay settings screen; onActivityResult matches on it to
     * resume the call flow.
     */
    private static final int CODE_DRAW_OVER_OTHER_APP_PERMISSION = 2084;
    /**
     * Request code handed to the app settings dialog shown after a permanent permission denial.
     */
    private static final int RC_SETTINGS_SCREEN_PERM = 123;
    private static final int RC_VIDEO_APP_PERM = 124;

    private String teacher_id;
    /**
     * Read once in onCreate and sent with the list fetch, every profile intent, the call request
     * and each note.
     */
    private int student_id;

    private ParentAPIInterface api;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    /**
     * The list handed to the adapter; getTeachers refills this same instance in place rather than
     * replacing it, and the adapter callbacks index it by row position.
     */
    private List<ParentChildTeacherListResponse.DataBean.SubjectTeacherBean> subject_teacher = new ArrayList<>();

    @BindView(R.id.tvBatch)
    TextView tvBatchTitle;
    @BindView(R.id.ibEdit)
    ImageButton ibEdit;

    @BindView(R.id.classTeacherHolder)
    View classTeacherHolder;
    @BindView(R.id.ivProfile)
    ImageView ivprofile;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.rb)
    RatingBar classTeacherRatingBar;

    private ParentChildTeacherListAdapter adapter;
    LayoutAnimationController controller;
    CustomDialogFragment dFragment;
    FragmentManager fm;

    /**
     * Null until the list response arrives, and stays null when the server assigns none; every
     * class-teacher button checks it, so taps before loading do nothing.
     */
    private ParentChildTeacherListResponse.DataBean.ClassTeacherBean class_teacher;
    /**
     * Set by connectCall and cleared in each of its four callbacks.
     */
    private boolean isCallRequested = false;
    /**
     * user_id, name and profilePhoto are written by the Connect handlers before the permission and
     * overlay steps. These steps may finish later through onActivityResult or EasyPermissions, so
     * connectCall reads the values from fields. The last tap wins until a call is requested;
     * Connect taps are then ignored while it is pending.
     */
    private int user_id;
    private String name;
    /**
     * Read again inside startCallActivity when the call screen intent is built, so the value used
     * is whatever the field holds when the server answers.
     */
    private String profilePhoto;
    /**
     * Class teacher record id, stored by the diary handlers before the dialog opens because
     * postNote runs later from the dialog callback.
     */
    private int id;


    /**
     * Use this to launch the screen, so the extra key matches what onCreate reads.
     */
    public static Intent getStartIntent(Context context, int student_id) {
        Intent starter = new Intent(context, ParentChildTeacherListActivity.class);
        starter.putExtra("student_id", student_id);
        return starter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_child_teacher_list);
        ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.child_teacher));

        // Requires the launching intent to carry extras, as getStartIntent's does; a missing key
        // yields 0.
        student_id = getIntent().getExtras().getInt("student_id");
        api = BaseApi.getClient(ParentChildTeacherListActivity.this).create(ParentAPIInterface.class);


        // The edit control is hidden on this screen.
        ibEdit.setVisibility(View.GONE);

        // Disabling nested scrolling and refusing vertical scroll in the layout manager together
        // stop the RecyclerView from scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(ParentChildTeacherListActivity.this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The last argument is the adapter's initial message; getTeachers swaps it for
        // no_teacher_found once data has loaded.
        adapter = new ParentChildTeacherListAdapter(subject_teacher, Glide.with(ParentChildTeacherListActivity.this), ParentChildTeacherListActivity.this, getString(R.string.teacher_list_not_available));
        adapter.setCallback(new ParentChildTeacherListAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                // Opens the profile without Constants.type, unlike the class-teacher header, which
                // sends type 1.
                ParentChildTeacherListResponse.DataBean.SubjectTeacherBean subjectTeacherBean = subject_teacher.get(position);
                int id = subjectTeacherBean.getId();
                int user_id = subjectTeacherBean.getUser_id();
                Intent intent = new Intent(ParentChildTeacherListActivity.this, ParentTeacherProfileActivity.class);
                intent.putExtra(Constants.id, id);
                intent.putExtra(Constants.user_id, user_id);
                intent.putExtra(Constants.studentId, student_id);
                startActivity(intent);
            }

            @Override
            public void onViewProfileClick(int position) {
                ParentChildTeacherListResponse.DataBean.SubjectTeacherBean subjectTeacherBean = subject_teacher.get(position);
                int id = subjectTeacherBean.getId();
                int user_id = subjectTeacherBean.getUser_id();
                Intent intent = new Intent(ParentChildTeacherListActivity.this, ParentTeacherProfileActivity.class);
                intent.putExtra(Constants.id, id);
                intent.putExtra(Constants.user_id, user_id);
                intent.putExtra(Constants.studentId, student_id);
                startActivity(intent);
            }

            @Override
            public void onConnectClick(int position) {
                // The row is looked up before the pending-call guard, so the position must be
                // valid even when the tap is then ignored.
                ParentChildTeacherListResponse.DataBean.SubjectTeacherBean subjectTeacherBean = subject_teacher.get(position);
                if (isCallRequested) {
                    return;
                }
                user_id = subjectTeacherBean.getUser_id();
                name = subjectTeacherBean.getName();
                profilePhoto = subjectTeacherBean.getProfilePhoto();
                // Runtime permissions exist from API 23; on older versions they are granted at
                // install, so the flow goes straight to connectCall.
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions();
                } else {
                    connectCall();
                }
            }

            @Override
            public void onDairyClick(int position) {
                // Whichever row is tapped, the note targets the class teacher's id.
                if (class_teacher != null) {
                    id = class_teacher.getId();
                    WriteCommentDialog.show(ParentChildTeacherListActivity.this, new WriteCommentDialog.Callback() {
                        @Override
                        public void onSubmit(String comment) {
                            postNote(comment);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }

            @Override
            public void onTextChat(int position) {
                ParentChildTeacherListResponse.DataBean.SubjectTeacherBean subjectTeacherBean = subject_teacher.get(position);
                int user_id = subjectTeacherBean.getUser_id();
                String imageUrl = subjectTeacherBean.getProfilePhoto();
                String name = subjectTeacherBean.getName();
            }
        });

        // Each row fades in over 500 ms while sliding down over 100 ms from one own-height above
        // its place.
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        set.addAnimation(animation);

        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(100);
        set.addAnimation(animation);

        // The 0.5 delay is a fraction of the set's duration, which is its longest child, 500 ms;
        // rows therefore start 250 ms apart, so row 2 begins at 500 ms.
        controller = new LayoutAnimationController(set, 0.5f);
        recyclerView.setLayoutAnimation(controller);


        // Tapping the header opens the class teacher's profile with Constants.type set to 1, which
        // btnProfile does not send.
        classTeacherHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (class_teacher != null) {
                    int id = class_teacher.getId();
                    int user_id = class_teacher.getUser_id();
                    Intent intent = new Intent(ParentChildTeacherListActivity.this, ParentTeacherProfileActivity.class);
                    intent.putExtra(Constants.id, id);
                    intent.putExtra(Constants.type, 1);
                    intent.putExtra(Constants.user_id, user_id);
                    intent.putExtra(Constants.studentId, student_id);
                    startActivity(intent);
                }
            }
        });

        AppCompatButton btnProfile = findViewById(R.id.btnProfile);
        AppCompatButton btnConnect = findViewById(R.id.btnConnect);
        AppCompatButton btnDiary = findViewById(R.id.btnDiary);

        btnProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (class_teacher != null) {
                    int id = class_teacher.getId();
                    int user_id = class_teacher.getUser_id();
                    Intent intent = new Intent(ParentChildTeacherListActivity.this, ParentTeacherProfileActivity.class);
                    intent.putExtra(Constants.id, id);
                    intent.putExtra(Constants.user_id, user_id);
                    intent.putExtra(Constants.studentId, student_id);
                    startActivity(intent);
                }
            }
        });

        btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending-call check comes before the fields are written, so a second tap
                // cannot change the details of a call already in flight.
                if (class_teacher != null && !isCallRequested) {
                    user_id = class_teacher.getUser_id();
                    name = class_teacher.getName();
                    profilePhoto = class_teacher.getProfilePhoto();
                    if (Build.VERSION.SDK_INT >= 23) {
                        requestPermissions();
                    } else {
                        connectCall();
                    }
                }
            }
        });

        btnDiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (class_teacher != null) {
                    // Same diary flow as the subject rows: the id is stored first because postNote
                    // reads it from the field.
                    id = class_teacher.getId();
                    WriteCommentDialog.show(ParentChildTeacherListActivity.this, new WriteCommentDialog.Callback() {
                        @Override
                        public void onSubmit(String comment) {
                            postNote(comment);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });


        // Called last, so the adapter, its callback and the header listeners all exist before the
        // response can arrive.
        getTeachers();
    }

    /**
     * Retrofit delivers these callbacks on the main thread, so they can touch views and the shared
     * list directly.
     */
    private void getTeachers() {
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.fetching_teacher_list), false);
        adapter.setLoading(true);
        Call<ParentChildTeacherListResponse> call = api.getChildTeachers(student_id);
        call.enqueue(new Callback<ParentChildTeacherListResponse>() {
            @Override
            public void onResponse(Call<ParentChildTeacherListResponse> call, Response<ParentChildTeacherListResponse> response) {
                adapter.setLoading(false);
                if (response.isSuccessful()) {
                    // Assumes a successful response always has a body with data.
                    ParentChildTeacherListResponse.DataBean dataBean = response.body().getData();

                    class_teacher = dataBean.getClass_teacher();
                    if (class_teacher != null) {
                        setClassTeacherData(class_teacher.getName(), class_teacher.getProfilePhoto(), class_teacher.getRating());
                    } else {
                        // With no class teacher the header shows not_assigned, a zero rating and
                        // an empty URL, so Glide falls back to the default_user drawable.
                        setClassTeacherData(getString(R.string.not_assigned), "", 0);
                    }

                    List<ParentChildTeacherListResponse.DataBean.SubjectTeacherBean> teacherBeanList = dataBean.getSubject_teacher();
                    // A null list from the server leaves the current contents unchanged instead of
                    // clearing them.
                    if(teacherBeanList!=null){
                        subject_teacher.clear();
                        subject_teacher.addAll(teacherBeanList);
                    }
                    adapter.notifyDataSetChanged();
                    adapter.setMessage(getString(R.string.no_teacher_found));
                    // The adapter is attached only once data has arrived.
                    recyclerView.setAdapter(adapter);
                } else {
                    try {
                        // If the error body is empty, Gson returns null and getMessage throws; the
                        // catch then shows the generic message instead.
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(ParentChildTeacherListActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ParentChildTeacherListActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                    }
                    // Both failure paths close the screen, because without the list there is
                    // nothing to show.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ParentChildTeacherListResponse> call, Throwable t) {
                adapter.setLoading(false);
                Toast.makeText(ParentChildTeacherListActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                finish();
            }
        });
    }

    /**
     * Fills the class-teacher header; default_user serves as both placeholder and error image, so
     * a failed or empty URL still shows a picture.
     */
    private void setClassTeacherData(String name, String url, float rating) {
        Glide.with(ParentChildTeacherListActivity.this).load(url).asBitmap().error(R.drawable.default_user).placeholder(R.drawable.default_user).into(ivprofile);
        tvName.setText(name);
        classTeacherRatingBar.setRating(rating);
    }

    /**
     * Kept in a field so the time-slot dialog's own button callback can dismiss it.
     */
    private AVChatTimeSlotDialog dialog;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btnTextChat)
    void onTextChat() {
        if (class_teacher != null) {
            user_id = class_teacher.getUser_id();
            name = class_teacher.getName();
            profilePhoto = class_teacher.getProfilePhoto();
        }
    }

    /**
     * Entry point of the permission step; when every permission is already held it moves on to the
     * overlay check, otherwise EasyPermissions asks and later calls this method again through the
     * annotation.
     */
    @AfterPermissionGranted(RC_VIDEO_APP_PERM)
    private void requestPermissions() {
        String[] perms = {Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission, do the thing
            checkOverlayPermissions();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.mic_permissions),
                    RC_VIDEO_APP_PERM, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        Log.d(TAG, "onPermissionsGranted: " + requestCode + ":" + list.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Only a permanent denial offers the app settings screen; after an ordinary denial the
        // flow just stops, and the next Connect tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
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
        // Forwarding is what makes EasyPermissions fire the granted and denied callbacks and the
        // annotated method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Second gate before a call: without draw-over-apps permission it opens the system settings
     * page for this package and resumes in onActivityResult; otherwise it connects straight away.
     */
    private void checkOverlayPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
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
        if (requestCode == CODE_DRAW_OVER_OTHER_APP_PERMISSION) {
            // A phone's settings screen may return no RESULT_OK, so connectCall runs on RESULT_OK
            // or when the overlay permission is now granted. Otherwise the flow ends silently.
            if (resultCode == RESULT_OK || Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this)) {
                connectCall();
            }
        }
    }

    /**
     * Last step of the Connect flow; the flag keeps a second request from starting while one is
     * pending, and each callback below clears it so a new call can be requested.
     */
    private void connectCall() {
        if (!isCallRequested) {
            isCallRequested = true;
            // The target comes from the field written by the most recent accepted Connect tap.
            String toUserId = String.valueOf(user_id);
            String studentId = String.valueOf(student_id);
            AgoraChatActivity.startChatActivity(ParentChildTeacherListActivity.this, toUserId, studentId, new AgoraChatActivity.CallInSessionCallback() {
                @Override
                public void startCallActivity(String avchatApiKey, String sessionId, String uniqueId, String callerPhoto) {
                    isCallRequested = false;
                    Intent startIntent = AgoraChatActivity.getStartIntent(ParentChildTeacherListActivity.this, uniqueId, sessionId, avchatApiKey, name, profilePhoto);
                    startActivity(startIntent);
                }

                @Override
                public void onError(String message) {
                    isCallRequested = false;
                    Toast.makeText(ParentChildTeacherListActivity.this, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onTimeSlotNotAvailable(List<ConnectCallResponse.DataBean.TimeSlotsBean> timeSlotList) {
                    // Each slot becomes "from - to" text via Utils; a slot whose times fail to
                    // format is dropped, and the dialog still shows even if no slots remain.
                    isCallRequested = false;
                    List<String> slots = new ArrayList<>();
                    for (ConnectCallResponse.DataBean.TimeSlotsBean timeSlotsBean : timeSlotList) {
                        String from = timeSlotsBean.getFrom();
                        String to = timeSlotsBean.getTo();
                        try {
                            String from_time = Utils.getAvChatTimeSlot(from);
                            String to_time = Utils.getAvChatTimeSlot(to);
                            slots.add(from_time + " - " + to_time);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Assigned to the field before the dialog is shown, so its button callback
                    // finds it there.
                    dialog = AVChatTimeSlotDialog.getInstance(getString(R.string.teacher_availability), slots, new AVChatTimeSlotDialog.Callback() {
                        @Override
                        public void onButtonClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.show(getSupportFragmentManager(), dialog.getTag());
                }

                @Override
                public void onFeaturesBlock(List<String> blockList) {
                    // Dismissing this alert through its button closes the whole screen, not just
                    // the dialog.
                    isCallRequested = false;
                    StudentAlertDialog dialog = StudentAlertDialog.getInstance(getString(R.string.oops), getString(R.string.video_blocked), new View.OnClickListener() {
                        @Override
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

    /**
     * Sends the note for the stored class teacher id and this student; the progress dialog appears
     * before the request is queued and is dismissed in both callbacks.
     */
    private void postNote(String note) {
        ParentCreateNoteRequestBody noteRequestBody = new ParentCreateNoteRequestBody(id, note, student_id);
        Call<JsonElement> call = api.postNote(noteRequestBody);
        CustomDialogFragment dialog = Utils.getCustomProgressDialog(getString(R.string.posting_note), false);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    Toast.makeText(ParentChildTeacherListActivity.this, R.string.note_posted_successfully, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Same error parsing as getTeachers, but here a failure only shows a toast
                        // and leaves the screen open.
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(ParentChildTeacherListActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ParentChildTeacherListActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(ParentChildTeacherListActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }
}

/*
 * Shows a class teacher and a list of subject teachers fetched in one request, and lets the user
 * open a teacher's profile, start a call or post a diary note to a teacher. onCreate binds the
 * views, builds the adapter over the subject_teacher list, wires every button and then calls
 * getTeachers, which fills class_teacher and the list or closes the screen on failure. Call taps
 * store the callee in user_id, name and profilePhoto before connectCall reads them, and the
 * isCallRequested flag allows only one call request at a time. Diary taps store a teacher id in
 * id, which postNote sends when the comment dialog is submitted. A permission chain runs
 * requestPermissions, then checkOverlayPermissions, then connectCall, and the overlay settings
 * screen resumes it through onActivityResult.
 */
package norrator.org.bravonia.android.activities.teacherlisting;

import android.Manifest;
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
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import norrator.org.bravonia.android.adapters.teacherlisting.TeacherListingAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.StudentApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.api.request.StudentAddNoteRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.chat.ConnectCallResponse;
import norrator.org.bravonia.android.api.response.teacherlisting.TeacherListingResponse;
import norrator.org.bravonia.android.dialogs.AVChatTimeSlotDialog;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.dialogs.StudentAlertDialog;
import norrator.org.bravonia.android.dialogs.WriteCommentDialog;
import norrator.org.bravonia.android.utils.Utils;

/**
 * Implements PermissionCallbacks so that EasyPermissions can report the grant or deny results that
 * onRequestPermissionsResult forwards to it.
 */
public class TeacherListingActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = "TeacherListingActivity";
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.ivProfile)
    ImageView ivprofile;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.classTeacherHolder)
    View classTeacherHolder;
    @BindView(R.id.rb)
    RatingBar classTeacherRatingBar;
    @BindView(R.id.tvBatch)
    TextView tvBatchTitle;

    private TeacherListingAdapter adapter;
    /**
     * Adapter callbacks look up rows here by the position they report, so this list must hold the
     * same rows the adapter shows; getTeachers refills it in place.
     */
    private List<TeacherListingResponse.DataBean.SubjectTeacherBean> subject_teacher = new ArrayList<>();
    /**
     * Null until the teacher list arrives, and also when no class teacher is assigned; each
     * class-teacher button checks it first.
     */
    private TeacherListingResponse.DataBean.ClassTeacherBean class_teacher;
    private UserApiInterface api;
    private StudentApiInterface studentApi;
    private AppCompatButton btnConnect, btnDiary, btnProfile;
    LayoutAnimationController controller;
    CustomDialogFragment dFragment;
    FragmentManager fm;
    /**
     * The callee for the next connectCall, taken from whichever teacher was tapped; name and
     * profilePhoto are passed on to the call screen.
     */
    private int user_id;
    private String name, profilePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_listing);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.my_teachers));
        // Binding must come after setContentView so the annotated ids can be found in the inflated
        // layout.
        ButterKnife.bind(this);

        api = BaseApi.getClient(this).create(UserApiInterface.class);
        studentApi = BaseApi.getClient(this).create(StudentApiInterface.class);
        recyclerView.setNestedScrollingEnabled(false);
        // canScrollVertically returns false and nested scrolling is off, so the list itself never
        // scrolls.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new TeacherListingAdapter(subject_teacher, Glide.with(this),this,getString(R.string.teacher_list_not_available));
        adapter.setCallback(new TeacherListingAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                // onItemClick and onViewProfileClick both open the same profile screen with the
                // subject teacher's id.
                TeacherListingResponse.DataBean.SubjectTeacherBean data = subject_teacher.get(position);
                int teacherid = data.getId();
                Intent i = new Intent(TeacherListingActivity.this, TeacherProfileActivity.class);
                i.putExtra(Constants.id, teacherid);
                startActivity(i);
            }

            @Override
            public void onViewProfileClick(int position) {
                TeacherListingResponse.DataBean.SubjectTeacherBean data = subject_teacher.get(position);
                int teacherid = data.getId();
                Intent i = new Intent(TeacherListingActivity.this, TeacherProfileActivity.class);
                i.putExtra(Constants.id, teacherid);
                startActivity(i);
            }

            @Override
            public void onConnectClick(int position) {
                TeacherListingResponse.DataBean.SubjectTeacherBean data = subject_teacher.get(position);
                // Taps are ignored while a call request is pending; connectCall checks the same
                // flag again.
                if (isCallRequested) {
                    return;
                }
                // The callee is stored in fields because connectCall takes no arguments and reads
                // these.
                user_id = data.getUser_id();
                name = data.getName();
                profilePhoto = data.getProfilePhoto();
                connectCall();
            }

            @Override
            public void onDairyClick(int position) {
                TeacherListingResponse.DataBean.SubjectTeacherBean data = subject_teacher.get(position);
                // postNote reads id when the dialog is submitted, not when it opens, so the note
                // goes to whatever id holds at that moment.
                id = data.getId();
                WriteCommentDialog.show(TeacherListingActivity.this, new WriteCommentDialog.Callback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onSubmit(String text) {
                        postNote(text);
                    }
                });
            }

            @Override
            public void onTextChatClick(int position) {
                TeacherListingResponse.DataBean.SubjectTeacherBean data = subject_teacher.get(position);
                data.getUser_id();
                data.getName();
                data.getProfilePhoto();
            }
        });

        //recycler view animation
        AnimationSet set = new AnimationSet(true);

        // Fades each row from fully transparent to opaque over 500 ms.
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        set.addAnimation(animation);

        // Slides each row from one of its own heights above its place (-1.0 relative to itself)
        // down to 0 over 100 ms.
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(100);
        set.addAnimation(animation);

        // The 0.5 delay is a fraction of the set's duration, which is 500 ms from its longest
        // child, so rows start about 250 ms apart.
        controller = new LayoutAnimationController(set, 0.5f);
        recyclerView.setLayoutAnimation(controller);

        // Tapping the header opens the class teacher's profile with type 1, while btnProfile sends
        // only the id.
        classTeacherHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (class_teacher != null) {
                    int classTeacherId = class_teacher.getId();
                    Intent i = new Intent(TeacherListingActivity.this, TeacherProfileActivity.class);
                    i.putExtra(Constants.id, classTeacherId);
                    i.putExtra(Constants.type, 1);
                    startActivity(i);
                }
            }
        });

        // These buttons are found with findViewById rather than @BindView, and they rely on the
        // layout set above.
        btnProfile = findViewById(R.id.btnProfile);
        btnConnect = findViewById(R.id.btnConnect);
        btnDiary = findViewById(R.id.btnDiary);

        btnProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (class_teacher != null) {
                    int classTeacherId = class_teacher.getId();
                    Intent i = new Intent(TeacherListingActivity.this, TeacherProfileActivity.class);
                    i.putExtra(Constants.id, classTeacherId);

                    startActivity(i);
                }
            }
        });
        btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing before the data has loaded or while another call request is
                // pending.
                if (class_teacher != null && !isCallRequested) {
                    user_id = class_teacher.getUser_id();
                    name = class_teacher.getName();
                    profilePhoto = class_teacher.getProfilePhoto();
                    connectCall();
                }
            }
        });
        btnDiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (class_teacher != null) {
                    id = class_teacher.getId();
                    WriteCommentDialog.show(TeacherListingActivity.this, new WriteCommentDialog.Callback() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onSubmit(String text) {
                            postNote(text);
                        }
                    });
                }
            }
        });
        // Runs last so the adapter and every listener exist before a response can arrive.
        getTeachers();
    }


    /**
     * Every outcome dismisses the progress dialog and clears the adapter's loading state before it
     * handles the result.
     */
    private void getTeachers() {
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.fetching_teacher_list), false);
        dFragment.show(fm, "TAG");
        adapter.setLoading(true);
        studentApi.getTeacherList().enqueue(new Callback<TeacherListingResponse>() {
            @Override
            public void onResponse(Call<TeacherListingResponse> call, Response<TeacherListingResponse> response) {
                dFragment.dismiss();
                adapter.setLoading(false);
                // On success the header shows the class teacher, or the not_assigned text with an
                // empty photo and a rating of 0.
                if (response.isSuccessful()) {
                    TeacherListingResponse teacherListingResponse = response.body();
                    TeacherListingResponse.DataBean data = teacherListingResponse.getData();
                    class_teacher = data.getClass_teacher();
                    if (class_teacher != null) {
                        setClassTeacherData(class_teacher.getName(), class_teacher.getProfilePhoto(), class_teacher.getRating());
                    } else {
                        setClassTeacherData(getString(R.string.not_assigned), "", 0f);
                    }
                    List<TeacherListingResponse.DataBean.SubjectTeacherBean> subjects = data.getSubject_teacher();
                    // A null subject list leaves the earlier rows in place, while an empty list
                    // clears them.
                    if (subjects != null) {
                        subject_teacher.clear();
                        subject_teacher.addAll(subjects);
                    }
                    adapter.notifyDataSetChanged();
                    recyclerView.setAdapter(adapter);
                } else {
                    try {
                        // For a non-success status it tries to read the server's JSON error
                        // message; any failure to read or parse falls back to a generic toast, and
                        // either way the screen closes.
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(TeacherListingActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TeacherListingActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                    }
                    finish();
                }
            }

            @Override
            public void onFailure(Call<TeacherListingResponse> call, Throwable t) {
                // A network or conversion failure gets the same cleanup and a generic message, and
                // the screen closes.
                dFragment.dismiss();
                adapter.setLoading(false);
                Toast.makeText(TeacherListingActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                finish();
            }
        });
    }

    private void setClassTeacherData(String name, String profilePhotoUrl, float rating) {
        // Glide shows the default_user drawable as a placeholder while the photo loads into the
        // header image.
        Glide.with(this).load(profilePhotoUrl).asBitmap().placeholder(R.drawable.default_user).into(ivprofile);
        tvName.setText(name);
        classTeacherRatingBar.setRating(rating);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button acts as back, and the event is still passed to super.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each request code links a permission or settings flow to the callback that handles its
     * result.
     */
    private static final int RC_VIDEO_APP_PERM = 124;
    private static final int RC_SETTINGS_SCREEN_PERM = 123;

    /**
     * EasyPermissions runs this method again once every permission in RC_VIDEO_APP_PERM has been
     * granted, so the grant path comes back here and goes on to the overlay check.
     */
    @AfterPermissionGranted(RC_VIDEO_APP_PERM)
    private void requestPermissions() {
        String[] perms = {Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK};
        if (EasyPermissions.hasPermissions(this, perms)) {
            checkOverlayPermissions();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.mic_permissions), RC_VIDEO_APP_PERM, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs, because continuing after a full grant is handled through the annotated
        // requestPermissions.
        Log.d(TAG, "onPermissionsGranted: " + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The app settings screen is offered only when some permission was denied for good; an
        // ordinary denial does nothing more.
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
        // Forwarding the result lets EasyPermissions route it to onPermissionsGranted or
        // onPermissionsDenied and to the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Set when connectCall starts a request and cleared by each of its callbacks, which blocks a
     * second request running at the same time.
     */
    private boolean isCallRequested = false;

    private void checkOverlayPermissions() {
        // The overlay permission exists only from API 23 (M); below that, or when it is already
        // allowed, the call starts at once, and otherwise the overlay settings page for this
        // package opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startActivityForResult(
                    new Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName())),
                    CODE_DRAW_OVER_OTHER_APP_PERMISSION);
        } else {
            connectCall();
        }
    }

    private static final int CODE_DRAW_OVER_OTHER_APP_PERMISSION = 2084;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK for this request code leaves the call unstarted.
        if (resultCode == RESULT_OK && requestCode == CODE_DRAW_OVER_OTHER_APP_PERMISSION) {
            //Overlay permission granted, start the call
            connectCall();
        }
    }

    private AVChatTimeSlotDialog dialog;

    private void connectCall() {

        if (!isCallRequested) {
            isCallRequested = true;
            // Sends the stored user_id, and the outcome comes back through one of the callbacks
            // below.
            AgoraChatActivity.startChatActivity(this, String.valueOf(user_id), ""
                    , new AgoraChatActivity.CallInSessionCallback() {
                        @Override
                        public void startCallActivity(String avchatApiKey, String sessionId, String uniqueId, String callerPhoto) {
                            // Each callback clears the flag first so that a new call can be
                            // requested afterwards.
                            isCallRequested = false;
                            // name and profilePhoto are read from the fields when the call starts,
                            // not when it was requested.
                            Intent intent = AgoraChatActivity.getStartIntent(TeacherListingActivity.this, uniqueId, sessionId,avchatApiKey, name, profilePhoto);
                            startActivity(intent);
                        }

                        @Override
                        public void onError(String errorMessage) {
                            isCallRequested = false;
                            Toast.makeText(TeacherListingActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onTimeSlotNotAvailable(List<ConnectCallResponse.DataBean.TimeSlotsBean> timeSlots) {
                            isCallRequested = false;
                            ArrayList<String> timeSlotsFormated = new ArrayList<>();
                            // Each slot becomes "from - to" through Utils.getAvChatTimeSlot, and a
                            // slot that fails to format is left out of the list.
                            for (ConnectCallResponse.DataBean.TimeSlotsBean slot : timeSlots) {
                                String fromTime = slot.getFrom();
                                String toTime = slot.getTo();
                                try {
                                    timeSlotsFormated.add(Utils.getAvChatTimeSlot(fromTime) + " - " + Utils.getAvChatTimeSlot(toTime));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The dialog is assigned to the field before any click can happen,
                            // which lets its button callback dismiss it.
                            dialog = AVChatTimeSlotDialog.getInstance(getString(R.string.teacher_availability),timeSlotsFormated, new AVChatTimeSlotDialog.Callback() {
                                @Override
                                public void onButtonClick() {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setCancelable(true);
                            dialog.show(getSupportFragmentManager(), dialog.getTag());
                        }

                        @Override
                        public void onFeaturesBlock(List<String> featuresBlocked) {
                            isCallRequested = false;
                            // When a feature is blocked, an alert opens whose button closes this
                            // screen.
                            StudentAlertDialog alertDialog = StudentAlertDialog.getInstance(getString(R.string.an_error_occurred), getString(R.string.video_blocked), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });
                            alertDialog.setCancelable(true);
                            alertDialog.show(getSupportFragmentManager(), alertDialog.getTag());
                        }
                    });
        }
    }

    ///////////////////////////////////////////////// Post Note /////////////////////////////////////////////////////////////

    private int id;

    private void postNote(String text) {
        // The note goes to the teacher id last stored in id by a diary tap.
        Call<JsonElement> call = studentApi.postNote(new StudentAddNoteRequestBody(id, text));
        // This local dialog shadows the time-slot dialog field, so posting a note leaves that
        // field untouched.
        CustomDialogFragment dialog = Utils.getCustomProgressDialog(getString(R.string.posting_note), false);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dialog.dismiss();
                // Success only shows a toast, and unlike getTeachers a failure here keeps the
                // screen open.
                if (response.isSuccessful()) {
                    Toast.makeText(TeacherListingActivity.this, R.string.note_posted_successfully, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(TeacherListingActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TeacherListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(TeacherListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }

    /**
     * Bound to btnTextChat; it copies the class teacher into the shared call fields once loaded
     * and does nothing before the list arrives.
     */
    @OnClick(R.id.btnTextChat)
void onTextChat(){
        if (class_teacher!=null){
                user_id = class_teacher.getUser_id();
                name = class_teacher.getName();
                profilePhoto = class_teacher.getProfilePhoto();
        }
    }
}

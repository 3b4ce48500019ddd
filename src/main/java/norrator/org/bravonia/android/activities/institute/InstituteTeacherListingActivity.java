/*
 * Shows the class teacher and the subject teachers of one offline class, fetched once from the
 * institute API at the end of onCreate, and lets the user open a teacher's profile, open their
 * diary notes or start a video call. Row taps arrive through the adapter's callback, while
 * class-teacher taps come from the header and buttons. Both call paths store the target in
 * user_id, name and profilePhoto. Below Android M they call connectCall directly; otherwise they
 * go through requestPermissions, then checkOverlayPermissions, and onActivityResult resumes the
 * call after the overlay settings screen. class_teacher stays null until a successful response, so
 * header and button taps do nothing before then, and a failed fetch shows a toast and closes the
 * screen.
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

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
import norrator.org.bravonia.android.activities.diary.institute.InstituteNoteListingActivity;
import norrator.org.bravonia.android.adapters.InstituteTeacherListingAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.InstituteApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.InstituteTeacherListResponse;
import norrator.org.bravonia.android.api.response.chat.ConnectCallResponse;
import norrator.org.bravonia.android.dialogs.AVChatTimeSlotDialog;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.dialogs.StudentAlertDialog;
import norrator.org.bravonia.android.utils.Utils;

public class InstituteTeacherListingActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = "TeacherListingActivity";
    /**
     * Request code for the app-settings dialog shown after a permanent denial; onActivityResult
     * does not check it, so coming back from settings does not resume a call by itself.
     */
    private static final int RC_SETTINGS_SCREEN_PERM = 123;
    private static final int RC_VIDEO_APP_PERM = 124;
    /**
     * Request code for the system overlay settings screen, matched in onActivityResult to resume
     * the pending call.
     */
    private static final int CODE_DRAW_OVER_OTHER_APP_PERMISSION = 2084;
    private InstituteApiInterface api;
    /**
     * Read from the start intent in onCreate and stays 0 when no extras are given; it is sent with
     * the list request and passed to every profile intent.
     */
    private int offline_class_id;
    private InstituteTeacherListingAdapter adapter;
    /**
     * The same list object is handed to the adapter, so getTeachers refills it in place with clear
     * and addAll instead of replacing it, and the row callbacks index into it by adapter position.
     */
    private List<InstituteTeacherListResponse.DataBean.SubjectTeacherBean> subject_teacher = new ArrayList<>();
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
    LayoutAnimationController controller;
    FragmentManager fm;
    CustomDialogFragment dFragment;
    /**
     * Null until a successful response, and still null when the response has no class teacher;
     * every header and button handler checks it first.
     */
    private InstituteTeacherListResponse.DataBean.ClassTeacherBean class_teacher;
    private AVChatTimeSlotDialog dialog;
    /**
     * Set by connectCall and cleared in each of its four result callbacks, so only one call
     * request is pending at a time.
     */
    private boolean isCallRequested = false;
    /**
     * user_id, name and profilePhoto are the next call's target. connectCall copies name and
     * profilePhoto when it sends the request, so a later tap does not change the pending call.
     */
    private int user_id;
    private String name;
    private String profilePhoto;

    /**
     * The class id goes under Constants.id, the key onCreate reads back.
     */
    public static Intent getStartIntent(Context context, int offlineClassId) {
        Intent starter = new Intent(context, InstituteTeacherListingActivity.class);
        starter.putExtra(Constants.id, offlineClassId);
        return starter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institute_teacher_listing);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(getString(R.string.my_teachers));
        }
        // Binding must come after setContentView and before any bound view is used, since the
        // fields are null until then.
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            offline_class_id = extras.getInt(Constants.id);
        }

        // These three buttons are looked up directly rather than bound, because they get plain
        // listeners below.
        AppCompatButton profileButton = findViewById(R.id.btnProfile);
        AppCompatButton connectButton = findViewById(R.id.btnConnect);
        AppCompatButton diaryButton = findViewById(R.id.btnDiary);

        api = BaseApi.getClient(this).create(InstituteApiInterface.class);
        recyclerView.setNestedScrollingEnabled(false);
        // The list itself never scrolls vertically, both through this layout manager and the
        // nested-scrolling flag above.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new InstituteTeacherListingAdapter(subject_teacher, Glide.with(this), this, getString(R.string.teacher_list_not_available));
        adapter.setCallback(new InstituteTeacherListingAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                // The position is used directly as an index into subject_teacher, the list the
                // adapter was built on.
                InstituteTeacherListResponse.DataBean.SubjectTeacherBean subjectTeacherBean = subject_teacher.get(position);
                int id = subjectTeacherBean.getId();
                Intent startIntent = InstituteTeacherProfileActivity.getStartIntent(InstituteTeacherListingActivity.this, offline_class_id, id, -1);
                startActivity(startIntent);
            }

            @Override
            public void onViewProfileClick(int position) {
                InstituteTeacherListResponse.DataBean.SubjectTeacherBean subjectTeacherBean = subject_teacher.get(position);
                int id = subjectTeacherBean.getId();
                Intent startIntent = InstituteTeacherProfileActivity.getStartIntent(InstituteTeacherListingActivity.this, offline_class_id, id, -1);
                startActivity(startIntent);
            }

            @Override
            public void onConnectClick(int position) {
                // The target is stored before permissions are checked, because the permission and
                // overlay steps call connectCall later with no arguments.
                InstituteTeacherListResponse.DataBean.SubjectTeacherBean bean = subject_teacher.get(position);
                user_id = bean.getUser_id();
                name = bean.getName();
                profilePhoto = bean.getProfilePhoto();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    connectCall();
                } else {
                    requestPermissions();
                }
            }

            @Override
            public void onTextChatClick(int position) {
                InstituteTeacherListResponse.DataBean.SubjectTeacherBean bean = subject_teacher.get(position);
                int user_id = bean.getUser_id();
                String name = bean.getName();
                String profilePhoto = bean.getProfilePhoto();
            }

            @Override
            public void onDairyClick(int position) {
                InstituteTeacherListResponse.DataBean.SubjectTeacherBean subjectTeacherBean = subject_teacher.get(position);
                int id = subjectTeacherBean.getId();
                Intent diaryIntent = InstituteNoteListingActivity.getStartIntent(InstituteTeacherListingActivity.this, id);
                startActivity(diaryIntent);
            }
        });
        // Rows fade in over 500 ms while sliding down over 100 ms. The set's duration is its
        // longest child, 500 ms, so the 0.5 delay starts each row 250 ms after the previous one;
        // for example, the third row starts at 500 ms.
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        set.addAnimation(animation);

        // The slide starts one full row height above the row's final place and ends at its normal
        // position.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(100);
        set.addAnimation(animation);

        controller = new LayoutAnimationController(set, 0.5f);
        recyclerView.setLayoutAnimation(controller);

        // Tapping the header and the profile button open the same profile; an id of -1 is skipped.
        classTeacherHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (class_teacher != null) {
                    int id = class_teacher.getId();
                    if (id != -1) {
                        Intent classProfileIntent = InstituteTeacherProfileActivity.getStartIntent(InstituteTeacherListingActivity.this,
                                offline_class_id, id, -1);
                        startActivity(classProfileIntent);
                    }
                }
            }
        });

        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (class_teacher != null) {
                    int id = class_teacher.getId();
                    if (id != -1) {
                        Intent classProfileIntent = InstituteTeacherProfileActivity.getStartIntent(InstituteTeacherListingActivity.this,
                                offline_class_id, id, -1);
                        startActivity(classProfileIntent);
                    }
                }
            }
        });

        // The fields are overwritten even when user_id is -1, but a call starts only for another
        // id.
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (class_teacher != null) {
                    user_id = class_teacher.getUser_id();
                    name = class_teacher.getName();
                    profilePhoto = class_teacher.getProfilePhoto();
                    if (user_id != -1) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            connectCall();
                        } else {
                            requestPermissions();
                        }
                    }
                }
            }
        });

        diaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (class_teacher != null) {
                    int id = class_teacher.getId();
                    if (id != -1) {
                        Intent diaryIntent = InstituteNoteListingActivity.getStartIntent(InstituteTeacherListingActivity.this, id);
                        startActivity(diaryIntent);
                    }
                }
            }
        });

        // The fetch starts last because its callbacks use the adapter, recyclerView and the views
        // bound above.
        getTeachers();
    }

    private void getTeachers() {
        // The progress dialog stays up until onResponse or onFailure dismisses it.
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.fetching_teacher), false);
        dFragment.show(fm, "TAG");
        // The adapter is in its loading state until either callback clears it.
        adapter.setLoading(true);
        Call<InstituteTeacherListResponse> call = api.getTeacherList(offline_class_id);
        call.enqueue(new Callback<InstituteTeacherListResponse>() {
            @Override
            public void onResponse(Call<InstituteTeacherListResponse> call, Response<InstituteTeacherListResponse> response) {
                dFragment.dismiss();
                adapter.setLoading(false);
                // On success the class teacher header is filled first, then the subject list is
                // refreshed.
                if (response.isSuccessful()) {
                    InstituteTeacherListResponse body = response.body();
                    InstituteTeacherListResponse.DataBean data = body.getData();
                    class_teacher = data.getClass_teacher();
                    if (class_teacher != null) {
                        setClassTeacherData(class_teacher.getName(), class_teacher.getProfilePhoto(), class_teacher.getRating());
                    } else {
                        // With no class teacher, the header shows the not-assigned text, an empty
                        // photo path and a rating of zero.
                        setClassTeacherData(getString(R.string.not_assigned), "", 0F);
                    }
                    List<InstituteTeacherListResponse.DataBean.SubjectTeacherBean> teachers = data.getSubject_teacher();
                    // A null list keeps whatever rows were there before; otherwise the shared list
                    // is replaced in place.
                    if (teachers != null) {
                        subject_teacher.clear();
                        subject_teacher.addAll(teachers);
                    }
                    adapter.notifyDataSetChanged();
                    // The adapter is attached only here, after the list holds the fetched rows.
                    recyclerView.setAdapter(adapter);
                } else {
                    // The error body is parsed as ErrorResponse JSON for its message. Any
                    // exception while reading or parsing falls back to the generic message, and
                    // the screen closes either way.
                    try {
                        String errorBody = response.errorBody().string();
                        Gson gson = new Gson();
                        ErrorResponse errorResponse = gson.fromJson(errorBody, ErrorResponse.class);
                        Toast.makeText(InstituteTeacherListingActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(InstituteTeacherListingActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                    }
                    finish();
                }
            }

            @Override
            public void onFailure(Call<InstituteTeacherListResponse> call, Throwable t) {
                dFragment.dismiss();
                adapter.setLoading(false);
                Toast.makeText(InstituteTeacherListingActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                finish();
            }
        });
    }

    /**
     * The default_user drawable is the placeholder while the photo loads into the header image.
     */
    private void setClassTeacherData(String name, String profilePhoto, float rating) {
        Glide.with(this)
                .load(profilePhoto)
                .asBitmap()
                .placeholder(R.drawable.default_user)
                .into(ivprofile);
        tvName.setText(name);
        classTeacherRatingBar.setRating(rating);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like back, and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * If all four permissions are held, the flow goes straight to the overlay check. Otherwise the
     * user is asked with the rationale text, and the annotation reruns this method after a full
     * grant, which then reaches checkOverlayPermissions.
     */
    @AfterPermissionGranted(RC_VIDEO_APP_PERM)
    private void requestPermissions() {
        String[] perms = {Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK};
        if (EasyPermissions.hasPermissions(this, perms)) {
            checkOverlayPermissions();
        } else {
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
        // Only a permanent denial leads to the settings dialog. A plain denial does nothing, and
        // the user has to tap connect again.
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result is what makes EasyPermissions fire the granted and denied
        // callbacks and the annotated rerun.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * On M and later without overlay permission, this opens the system screen for this package and
     * waits for onActivityResult; in every other case it calls at once.
     */
    private void checkOverlayPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(InstituteTeacherListingActivity.this)) {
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
        // The call continues on RESULT_OK or when overlay permission is now granted. Otherwise
        // the user must tap again.
        if (requestCode == CODE_DRAW_OVER_OTHER_APP_PERMISSION && (resultCode == RESULT_OK
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this))) {
            connectCall();
        }
    }


    /**
     * Repeated taps while a request is pending are ignored. name and profilePhoto are copied into
     * finals for the call screen, while user_id is read when the request is made.
     */
    private void connectCall() {
        if (!isCallRequested) {
            isCallRequested = true;
            final String callName = name;
            final String callPhoto = profilePhoto;
            AgoraChatActivity.startChatActivity(this, String.valueOf(user_id), "", new AgoraChatActivity.CallInSessionCallback() {
                @Override
                public void startCallActivity(String avchatApiKey, String sessionId, String uniqueId, String callerPhoto) {
                    // Each outcome clears the flag first, so a later tap can start a new request.
                    isCallRequested = false;
                    Intent intent = AgoraChatActivity.getStartIntent(InstituteTeacherListingActivity.this,
                            uniqueId, sessionId, avchatApiKey, callName, callPhoto);
                    startActivity(intent);
                }

                @Override
                public void onError(String message) {
                    isCallRequested = false;
                    Toast.makeText(InstituteTeacherListingActivity.this, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onTimeSlotNotAvailable(List<ConnectCallResponse.DataBean.TimeSlotsBean> time_slots) {
                    isCallRequested = false;
                    ArrayList<String> slots = new ArrayList<>();
                    // Each slot's from and to times are formatted into one line. A slot that fails
                    // to format is skipped with only a stack trace, so the dialog can show fewer
                    // lines than slots, or none.
                    for (ConnectCallResponse.DataBean.TimeSlotsBean slot : time_slots) {
                        String from = slot.getFrom();
                        String to = slot.getTo();
                        try {
                            String time_slot = Utils.getAvChatTimeSlot(from) + " - " + Utils.getAvChatTimeSlot(to);
                            slots.add(time_slot);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The dialog is kept in a field because its own button callback dismisses it
                    // through that field.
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
                public void onFeaturesBlock(List<String> blockedFeatures) {
                    isCallRequested = false;
                    // The dialog's button finishes this activity, which closes the teacher list as
                    // well.
                    StudentAlertDialog dialog = StudentAlertDialog.getInstance(getString(R.string.oops), getString(R.string.video_blocked)
                            , new View.OnClickListener() {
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
     * Runs on taps of the text chat button, wired through the view binding. Once the list has
     * loaded, it stores the class teacher in the shared target fields.
     */
    @OnClick(R.id.btnTextChat)
    void onTextChat(){
        if (class_teacher != null) {
            user_id = class_teacher.getUser_id();
            name = class_teacher.getName();
            profilePhoto = class_teacher.getProfilePhoto();
        }
    }
}

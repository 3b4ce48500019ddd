/*
 * Shows the staff-room teacher list and lets the user open a teacher's profile, open the note
 * listing, post a note, or start a video call with a listed teacher. onCreate builds the adapter
 * with its callbacks and then calls fetchStaffRoom, which fills the shared list from the API. A
 * call request stores the teacher's user id, name and photo in fields. It then passes through
 * requestPermissions, checkOverlayPermissions and possibly onActivityResult before reaching
 * connectCall, which reads those fields. isCallRequested blocks a second call until the chat
 * helper reports back through one of its callbacks.
 */
package norrator.org.bravonia.android.activities.staffroom;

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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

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

import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.chat.AgoraChatActivity;
import norrator.org.bravonia.android.activities.diary.teacher.StaffRoomNoteListingActivity;
import norrator.org.bravonia.android.adapters.staffroom.StaffRoomAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.request.TeacherNoteCreateRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.chat.ConnectCallResponse;
import norrator.org.bravonia.android.api.response.staffroom.StaffRoomTeacherListingSuccessResponse;
import norrator.org.bravonia.android.dialogs.AVChatTimeSlotDialog;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.dialogs.StudentAlertDialog;
import norrator.org.bravonia.android.dialogs.WriteCommentDialog;
import norrator.org.bravonia.android.utils.Utils;

public class StaffRoomActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private static final String TAG = "StaffRoomActivity";
    /**
     * Request code given to the app-settings dialog shown when a permission is permanently denied.
     */
    private static final int RC_SETTINGS_SCREEN_PERM = 123;
    private static final int RC_VIDEO_APP_PERM = 124;
    /**
     * Matches the overlay-settings screen's result in onActivityResult.
     */
    private static final int CODE_DRAW_OVER_OTHER_APP_PERMISSION = 2084;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    private TeacherApiInterface teacherApi;
    private StaffRoomAdapter adapter;
    /**
     * The same list instance is handed to the adapter, and setList changes it in place rather than
     * replacing it.
     */
    private List<StaffRoomTeacherListingSuccessResponse.DataBean.TeacherListBean> list = new ArrayList<>();
    /**
     * Set by onConnectClick and read later by connectCall, possibly after a permission dialog or a
     * settings-screen round trip; a second connect tap overwrites them.
     */
    private int userId;
    private String name;
    private String photo;
    /**
     * Set when a call request starts and reset by each chat-helper callback, so taps made while a
     * request is pending are ignored.
     */
    private boolean isCallRequested = false;
    private int teacherId;
    /**
     * Held in a field so the fetch callbacks can dismiss the progress dialog they did not create.
     */
    private CustomDialogFragment dFragment;
    private FragmentManager fm;
    private AVChatTimeSlotDialog dialog;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, StaffRoomActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_room);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.staff_room);
        }
        teacherApi = BaseApi.getClient(this).create(TeacherApiInterface.class);
        // Vertical scrolling is turned off in the layout manager, so the list itself never
        // scrolls.
        recycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new StaffRoomAdapter(this, list);
        adapter.setCallback(new StaffRoomAdapter.Callback() {
            @Override
            public void onItemClick(StaffRoomTeacherListingSuccessResponse.DataBean.TeacherListBean item) {
                Intent intent = StaffRoomTeacherProfileActvity.getStartIntent(StaffRoomActivity.this, item.getId());
                startActivity(intent);
            }

            @Override
            public void onConnectClick(StaffRoomTeacherListingSuccessResponse.DataBean.TeacherListBean item) {
                userId = item.getUser_id();
                name = item.getName();
                photo = item.getPhoto();
                // Runtime permissions start at Android M, so older versions go straight to the
                // call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions();
                } else {
                    connectCall();
                }
            }

            @Override
            public void onNoteClick(StaffRoomTeacherListingSuccessResponse.DataBean.TeacherListBean item) {
                // Captured as a final local so the note callback, which runs after the dialog is
                // submitted, posts against the clicked teacher.
                final int id = item.getId();
                WriteCommentDialog.show(StaffRoomActivity.this, new WriteCommentDialog.Callback() {
                    @Override
                    public void onSubmit(String comment) {
                        teacherApi.postNote(new TeacherNoteCreateRequestBody(id, comment))
                                .enqueue(new Callback<JsonElement>() {
                                    @Override
                                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                                        // Only the success status is checked; the response body is
                                        // not read.
                                        if (response.isSuccessful()) {
                                            Toast.makeText(StaffRoomActivity.this, R.string.note_posted_successfully, Toast.LENGTH_SHORT).show();
                                        } else {
                                            try {
                                                // Any failure to read or parse the error body, or a
                                                // missing error body, is caught and falls back to
                                                // the generic message.
                                                String message = new Gson().fromJson(response.errorBody().string(),
                                                        ErrorResponse.class).getMessage();
                                                Toast.makeText(StaffRoomActivity.this, message, Toast.LENGTH_SHORT).show();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                Toast.makeText(StaffRoomActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<JsonElement> call, Throwable t) {
                                        Toast.makeText(StaffRoomActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }

            @Override
            public void onDairyClick(StaffRoomTeacherListingSuccessResponse.DataBean.TeacherListBean item) {
                int id = item.getId();
                Intent intent = StaffRoomNoteListingActivity.getStartIntent(StaffRoomActivity.this, id);
                startActivity(intent);
            }
        });
        // Sets the adapter's message before any data arrives; fetchStaffRoom may replace it with a
        // server error.
        adapter.setMessage(getString(R.string.no_teacher_found));
        recycler.setAdapter(adapter);
        // Loading is set before the fetch starts, and both fetch callbacks clear it.
        adapter.setLoading(true);
        fetchStaffRoom();
    }

    private void fetchStaffRoom() {
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.fetching_teacher_list), false);
        dFragment.show(fm, "TAG");
        teacherApi.getStaffRoomTeacherList().enqueue(new Callback<StaffRoomTeacherListingSuccessResponse>() {
            @Override
            public void onResponse(Call<StaffRoomTeacherListingSuccessResponse> call, Response<StaffRoomTeacherListingSuccessResponse> response) {
                // Both callbacks clear the loading state and dismiss the progress dialog before
                // anything else, so the dialog never stays up after a reply or a failure.
                adapter.setLoading(false);
                dFragment.dismiss();
                if (response.isSuccessful()) {
                    List<StaffRoomTeacherListingSuccessResponse.DataBean.TeacherListBean> listTeacher = response.body().getData().getTeacherList();
                    // A null teacher list becomes an empty one, so setList still clears earlier
                    // rows instead of receiving null.
                    if (listTeacher == null)
                        listTeacher = new ArrayList<>();
                    setList(listTeacher);
                } else {
                    try {
                        String message = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class).getMessage();
                        // On an error reply the current rows stay, and only the adapter's message
                        // changes.
                        adapter.setMessage(message);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        adapter.setMessage(getString(R.string.some_error_occurred));
                    }
                }
            }

            @Override
            public void onFailure(Call<StaffRoomTeacherListingSuccessResponse> call, Throwable t) {
                adapter.setLoading(false);
                dFragment.dismiss();
                adapter.setMessage(getString(R.string.some_error_occurred));
                t.printStackTrace();
            }
        });
    }

    private void setList(List<StaffRoomTeacherListingSuccessResponse.DataBean.TeacherListBean> data) {
        // Clearing before adding replaces the rows instead of appending, so a repeated fetch does
        // not duplicate teachers.
        list.clear();
        list.addAll(data);
        adapter.notifyDataSetChanged();
    }

    // Handles some action bar items
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs again through the annotation once all four permissions are granted. The second pass
     * finds them held and continues to the overlay check, which is why onPermissionsGranted only
     * logs.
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
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.d(TAG, "onPermissionsGranted: " + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Point the user to the app settings when a permission is permanently denied
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Offers the app-settings screen, because the system no longer shows its own prompt
            // for a permanently denied permission.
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
        // Forwarding the results lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied and re-run the annotated requestPermissions.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void checkOverlayPermissions() {
        // canDrawOverlays exists only from Android M, so older versions go straight to the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                // Opens the overlay setting for this package; the call resumes only from
                // onActivityResult.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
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
            // The settings screen may not return RESULT_OK, so the call also goes on when overlay
            // permission is now held. Otherwise the call stays unstarted.
            if (resultCode == RESULT_OK || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
                connectCall();
            }
        }
    }

    private void connectCall() {
        // The check and set happen on the main thread, so two taps cannot both pass the check
        // before the flag is set.
        if (!isCallRequested) {
            isCallRequested = true;
            // Each callback below resets isCallRequested. If the helper invokes none of them, the
            // flag stays set and later connect taps do nothing.
            AgoraChatActivity.startChatActivity(this, String.valueOf(userId), "", new AgoraChatActivity.CallInSessionCallback() {
                @Override
                public void startCallActivity(String avchatApiKey, String sessionId, String uniqueId, String callerPhoto) {
                    isCallRequested = false;
                    // Passes the name and photo stored by onConnectClick, not the callerPhoto the
                    // helper supplies.
                    Intent intent = AgoraChatActivity.getStartIntent(StaffRoomActivity.this, uniqueId, sessionId, avchatApiKey, name, photo);
                    startActivity(intent);
                }

                @Override
                public void onError(String message) {
                    isCallRequested = false;
                    Toast.makeText(StaffRoomActivity.this, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFeaturesBlock(List<String> features) {
                    isCallRequested = false;
                    StudentAlertDialog mStudentAlertDialog;
                    // Confirming this alert finishes the whole activity, not just the dialog.
                    mStudentAlertDialog = StudentAlertDialog.getInstance(getString(R.string.oops), getString(R.string.video_blocked), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StaffRoomActivity.this.finish();
                        }
                    });
                    mStudentAlertDialog.setCancelable(true);
                    mStudentAlertDialog.show(StaffRoomActivity.this.getSupportFragmentManager(), mStudentAlertDialog.getTag());
                }

                @Override
                public void onTimeSlotNotAvailable(List<ConnectCallResponse.DataBean.TimeSlotsBean> allTimeSlots) {
                    isCallRequested = false;
                    List<String> timeSlots = new ArrayList<>();
                    // Each slot is formatted as "from - to". A slot whose from or to fails
                    // formatting is skipped: with three slots where one throws, the dialog lists
                    // two lines, and with all failing it shows an empty list.
                    for (ConnectCallResponse.DataBean.TimeSlotsBean item : allTimeSlots) {
                        String from = item.getFrom();
                        String to = item.getTo();
                        try {
                            from = Utils.getAvChatTimeSlot(from);
                            to = Utils.getAvChatTimeSlot(to);
                            timeSlots.add(from + " - " + to);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The dialog is stored in a field before the callback can run, so
                    // onButtonClick can dismiss it.
                    dialog = AVChatTimeSlotDialog.getInstance(getString(R.string.teacher_availability), timeSlots, new AVChatTimeSlotDialog.Callback() {
                        @Override
                        public void onButtonClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.show(getSupportFragmentManager(), dialog.getTag());
                }
            });
        }
    }
}

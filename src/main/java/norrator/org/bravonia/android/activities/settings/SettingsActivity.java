/*
 * Runs the settings screen, which covers the display language, a teacher's chat availability and
 * weekly timing slots, and sign-out. onCreate binds the views, builds the API interfaces and maps
 * the stored language code to a label. For a teacher it then loads availability, and only a
 * successful load creates the slot adapter and fetches the slot list. Adding, editing or deleting
 * a slot each sends one request and refetches the list on success; slot times are shown in the
 * device zone but exchanged with the server as Asia/Calcutta clock times. Sign-out keeps one
 * progress dialog in dFragment while optional attendance posting, server logout and Facebook
 * logout run in sequence; a language change saves the code and restarts the app from
 * SplashActivity.
 */
package norrator.org.bravonia.android.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.MyApp;
import norrator.org.bravonia.android.activities.SplashActivity;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.commons.ChoiceSelectionActivity;
import norrator.org.bravonia.android.adapters.timeslot.TimingSlotAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.StudentApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.api.request.AttendanceTrackingRequestBody;
import norrator.org.bravonia.android.api.request.DeleteTimeSlotRequestBody;
import norrator.org.bravonia.android.api.request.TeacherChatAvailabilityRequestBody;
import norrator.org.bravonia.android.api.request.TeacherTimingSlot;
import norrator.org.bravonia.android.api.request.TimeSlotEditRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.teacherslot.TeacherAvailabilityResponseBody;
import norrator.org.bravonia.android.api.response.teacherslot.TeacherSlotListingResponse;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.dialogs.TimePickerDialog;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import norrator.org.bravonia.android.utils.Utils;

public class SettingsActivity extends BaseActivity {
    private static final String TAG = "SettingsActivity";
    /**
     * Request code for the language picker; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_SELECT_LANGUAGE = 1000;
    @BindView(R.id.chBox)
    CheckBox checkBox;
    private TimingSlotAdapter adapter;
    /**
     * Progress dialog shared by the whole sign-out chain; onSignOut creates it, and whichever
     * callback ends the chain (success, error or unknown role) must dismiss it.
     */
    private CustomDialogFragment dFragment;
    private FragmentManager fm;
    private SharedPreferencesHelper spHelper;
    @BindView(R.id.teacherAvailabilitySection)
    CardView teacherAvailabilitySection;
    @BindView(R.id.tvCheckLabel)
    TextView tvCheckLabel;
    @BindView(R.id.btnSubjectSelection)
    View btnSubjectSelection;
    @BindView(R.id.tvLanguage)
    TextView tvLanguage;
    @BindView(R.id.availability_window)
    View availability_window;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.btnAdd)
    Button btnAdd;
    /**
     * Language labels in a fixed order: index 0 is read as "en" and index 1 as "hi" both here and
     * in onActivityResult, so reordering or inserting entries changes which code gets saved.
     */
    private ArrayList<String> list;
    private String selectedLanguage;
    private TeacherApiInterface teacherApi;
    /**
     * The same list instance is handed to TimingSlotAdapter, and fetchTimeSlots refills it in
     * place, so it must never be reassigned; onEdit and onDelete index it by adapter position.
     */
    private List<TeacherSlotListingResponse.DataBean.TimeSlotsBean> slots = new ArrayList<>();
    private Gson gson;
    /**
     * Posts every user change of the checkbox to the server; it is attached only after the fetched
     * state has been applied and is detached while a failed change is reverted, so programmatic
     * changes send no request.
     */
    private CompoundButton.OnCheckedChangeListener onAvailabilityChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                postTeacherAvailability(isChecked);
            }
        };
    private UserApiInterface userApiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        // One Retrofit client backs both the user and teacher interfaces used by this screen.
        Retrofit client = BaseApi.getClient(this);
        userApiInterface = client.create(UserApiInterface.class);
        teacherApi = client.create(TeacherApiInterface.class);
        gson = new Gson();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.settings);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        list = new java.util.ArrayList<>();
        list.add("English");
        list.add("हिन्दी");
        selectedLanguage = "";

        spHelper = new SharedPreferencesHelper(this);
        String selectedLanguageCode = spHelper.getLanguageToLoad();
        // An empty stored code is treated as English; any code other than "", "en" or "hi" leaves
        // selectedLanguage empty, so the label shows nothing and the picker gets no preselection.
        switch (selectedLanguageCode) {
            case "":
            case "en":
                selectedLanguage = list.get(0);
                break;
            case "hi":
                selectedLanguage = list.get(1);
                break;
            default:
                break;
        }

        // Captured once for the click listener; it never needs updating because a changed language
        // finishes this activity.
        final String finalSelectedLanguage = selectedLanguage;
        tvLanguage.setText(finalSelectedLanguage);
        btnSubjectSelection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent =
                        ChoiceSelectionActivity.getStartIntent(SettingsActivity.this, list, getString(R.string.select_language),
                                finalSelectedLanguage, false);
                startActivityForResult(intent, REQUEST_SELECT_LANGUAGE);
            }
        });

        // The role check ignores case here; any role other than teacher hides the availability
        // card and sends no availability request, so the adapter is never created for those users.
        if (!"teacher".equalsIgnoreCase(User.getLoggedInUserInstance(this).getRole())) {
            teacherAvailabilitySection.setVisibility(View.GONE);
        } else {
            initTeacherAvailability();
        }
    }

    private void initTeacherAvailability() {
        final CustomDialogFragment dialog = Utils.getCustomProgressDialog(getString(R.string.fetching_your_availability), false);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
        teacherApi.getAvalability().enqueue(new retrofit2.Callback<TeacherAvailabilityResponseBody>() {
            @Override
            public void onResponse(Call<TeacherAvailabilityResponseBody> call, Response<TeacherAvailabilityResponseBody> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    TeacherAvailabilityResponseBody body = response.body();
                    if (body != null) {
                        TeacherAvailabilityResponseBody.DataBean data = body.getData();
                        if (data != null) {
                            String availability_for_chat = data.getAvailability_for_chat();
                            // Any value other than exactly "yes", including null, counts as
                            // unavailable. The listener is attached after setChecked so that
                            // applying the server state does not post it straight back.
                            checkBox.setChecked("yes".equals(availability_for_chat));
                            checkBox.setOnCheckedChangeListener(onAvailabilityChangeListener);

                            boolean isAvailable = "yes".equals(availability_for_chat);
                            availability_window.setVisibility(isAvailable ? View.VISIBLE : View.GONE);
                            // Builds the adapter and requests the slot list; this must come after
                            // a successful availability read because fetchTimeSlots dereferences
                            // adapter, which exists only from this point on.
                            executeIfCouldFetchAvailability();
                        } else {
                            executeIfCouldntFetchAvailability();
                        }
                    } else {

                        executeIfCouldntFetchAvailability();
                    }
                } else {

                    executeIfCouldntFetchAvailability();
                }
            }

            @Override
            public void onFailure(Call<TeacherAvailabilityResponseBody> call, Throwable t) {
                t.printStackTrace();
                executeIfCouldntFetchAvailability();
                dialog.dismiss();
            }
        });
    }

    private void executeIfCouldFetchAvailability() {
        // The list's layout manager refuses vertical scrolling, so the slot rows never scroll
        // inside the RecyclerView itself.
        recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        adapter = new TimingSlotAdapter(this, slots);
        adapter.setMessage(getString(R.string.no_timing_slot_found));
        adapter.setCallback(new TimingSlotAdapter.Callback() {
            @Override
            public void onEdit(int position) {
                // The slot is captured when the edit starts, so the id sent later belongs to the
                // tapped row even if slots is refilled while the picker is open.
                final TeacherSlotListingResponse.DataBean.TimeSlotsBean slot = slots.get(position);
                String from = slot.getFrom();
                String to = slot.getTo();
                // Slot times come in Asia/Calcutta time; show them in the device's time zone
                SimpleDateFormat sdfAsia = new SimpleDateFormat("HH:mm:ss");
                // Slot strings carry no date, so parse places them on the epoch day and converts
                // with that day's offsets. For example, "14:30:00" read as Asia/Calcutta
                // (UTC+5:30) is 09:00 UTC, so on a device set to UTC the picker shows "09:00:00".
                sdfAsia.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                SimpleDateFormat sdfDevice = new SimpleDateFormat("HH:mm:ss");
                sdfDevice.setTimeZone(TimeZone.getDefault());
                String timeForDisplay1 = "";
                String timeForDisplay2 = "";
                // If either string fails to parse, the exception is only logged. The picker then
                // opens with whatever was converted before the failure, and an empty string for
                // the rest.
                try {
                    timeForDisplay1 = sdfDevice.format(sdfAsia.parse(from));
                    timeForDisplay2 = sdfDevice.format(sdfAsia.parse(to));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                TimePickerDialog.show(SettingsActivity.this, timeForDisplay1, timeForDisplay2,
                        new TimePickerDialog.Callback() {
                            @Override
                            public void onSubmit(Calendar starting, Calendar ending) {
                                // The picked instants are formatted in Asia/Calcutta as "HH:mm"
                                // without seconds. A device in UTC that picks 09:00 therefore
                                // sends "14:30", which is the reverse of the conversion used for
                                // display.
                                starting.setTimeZone(TimeZone.getDefault());
                                ending.setTimeZone(TimeZone.getDefault());
                                SimpleDateFormat sdfToBeSent = new SimpleDateFormat("HH:mm");
                                sdfToBeSent.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                                Date time1 = starting.getTime();
                                Date time2 = ending.getTime();
                                String to_be_sent_time1 = sdfToBeSent.format(time1);
                                String to_be_sent_time2 = sdfToBeSent.format(time2);
                                editTimeSlot(slot.getId(), to_be_sent_time1, to_be_sent_time2);
                            }

                            @Override
                            public void onCancelled() {

                            }
                        });
            }

            @Override
            public void onDelete(int position) {
                final TeacherSlotListingResponse.DataBean.TimeSlotsBean slot = slots.get(position);
                // Deletes by server id straight from the row action; deleteTimeSlot refreshes the
                // list only if the server accepts.
                deleteTimeSlot(slot.getId());
            }
        });
        recycler.setAdapter(adapter);
        fetchTimeSlots();
    }

    /**
     * Hides the whole availability card, so no adapter is built and no slot list is requested
     * after a failed availability read.
     */
    private void executeIfCouldntFetchAvailability() {
        Toast.makeText(this, R.string.couldnt_fetch_your_availability, Toast.LENGTH_SHORT).show();
        teacherAvailabilitySection.setVisibility(View.GONE);
    }

    /**
     * Called after the checkbox has already changed. The box keeps its new state only if the
     * server accepts the change; otherwise it is flipped back.
     */
    private void postTeacherAvailability(boolean isAvailableForChat) {
        final CustomDialogFragment dialog = Utils.getCustomProgressDialog(getString(R.string.changing_your_availability_status),
                false);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
        teacherApi.postAvalability(new TeacherChatAvailabilityRequestBody(isAvailableForChat ? "yes" :
        "no")).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    // The slot window follows the checkbox only after the server confirms, so a
                    // rejected change never reveals or hides it.
                    availability_window.setVisibility(isAvailableForChat?View.VISIBLE:View.GONE);

                } else {
                    // Revert the checkbox without triggering another request
                    checkBox.setOnCheckedChangeListener(null);
                    checkBox.toggle();
                    checkBox.setOnCheckedChangeListener(onAvailabilityChangeListener);
                    try {
                        // Reading errorBody consumes it. A missing or non-JSON body throws, and an
                        // empty body makes Gson return null so getMessage throws; each of these
                        // cases lands in the catch and shows the generic message.
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(),
                                ErrorResponse.class);
                        Toast.makeText(SettingsActivity.this, errorResponse.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(SettingsActivity.this, R.string.some_error_occurred,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(SettingsActivity.this, R.string.some_error_occurred,
                        Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                // Same silent revert as the rejected-response branch: toggling undoes the user's
                // change, and because the listener is detached the revert posts nothing.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.toggle();
                checkBox.setOnCheckedChangeListener(onAvailabilityChangeListener);
            }
        });
    }

    private void deleteTimeSlot(int id) {

        final CustomDialogFragment dialog = Utils.getCustomProgressDialog(getString(R.string.deleting_time_slot), false);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
        // The request carries only the slot id. Success shows a confirmation and refetches the
        // list; any error leaves the current rows on screen.
        teacherApi.deleteSlot(new DeleteTimeSlotRequestBody(id)).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {

                    Toast.makeText(SettingsActivity.this, R.string.slot_deleted_successfully, Toast.LENGTH_SHORT).show();
                    fetchTimeSlots();
                } else {
                    try {
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(),
                                ErrorResponse.class);
                        Toast.makeText(SettingsActivity.this, errorResponse.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(SettingsActivity.this, R.string.some_error_occurred,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                dialog.dismiss();
                t.printStackTrace();
                Toast.makeText(SettingsActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void fetchTimeSlots() {
        // Empties the shared list and marks the adapter as loading before the request. On every
        // error path slots therefore stays empty, and only the loading flag is reset.
        slots.clear();
        adapter.setLoading(true);
        teacherApi.getSlotList().enqueue(new Callback<TeacherSlotListingResponse>() {
            @Override
            public void onResponse(Call<TeacherSlotListingResponse> call, Response<TeacherSlotListingResponse> response) {
                adapter.setLoading(false);
                if (response.isSuccessful()) {
                    TeacherSlotListingResponse theResponse = response.body();
                    if (theResponse != null) {
                        TeacherSlotListingResponse.DataBean data = theResponse.getData();
                        List<TeacherSlotListingResponse.DataBean.TimeSlotsBean> timeSlots =
                                data != null ? data.getTimeSlots() : null;
                        if (timeSlots != null) {
                            // Clearing again matters when two fetches overlap, such as after quick
                            // successive edits: each response replaces the rows instead of
                            // appending to the other's, so the last response to arrive wins.
                            slots.clear();
                            slots.addAll(timeSlots);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(SettingsActivity.this, R.string.some_error_occurred,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SettingsActivity.this, R.string.some_error_occurred,
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        Gson gson = new Gson();
                        ErrorResponse errorResponse =
                                gson.fromJson(response.errorBody().string(),
                                        ErrorResponse.class);
                        Toast.makeText(SettingsActivity.this, errorResponse.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(SettingsActivity.this, R.string.some_error_occurred,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<TeacherSlotListingResponse> call, Throwable t) {
                // Network failure resets the loading state but leaves the list empty, which was
                // cleared when the fetch started.
                adapter.setLoading(false);
                Toast.makeText(SettingsActivity.this, R.string.some_error_occurred,
                        Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });


    }

    /**
     * Tapping the label toggles the box. Once the availability listener is attached, this posts
     * the new state exactly as a tap on the box would; before that it only changes the box.
     */
    @OnClick(R.id.tvCheckLabel)
    void toggleCheck() {
        checkBox.toggle();
    }

    /**
     * Opens the picker with no initial times. The chosen times go through the same
     * device-to-Asia/Calcutta "HH:mm" conversion as an edit; a rejected post shows a fixed message
     * instead of the server's error text.
     */
    @OnClick(R.id.btnAdd)
    void addTimeSlot() {
        TimePickerDialog.show(this, new TimePickerDialog.Callback() {
            @Override
            public void onSubmit(Calendar starting, Calendar ending) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                starting.setTimeZone(TimeZone.getDefault());
                ending.setTimeZone(TimeZone.getDefault());
                sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                Date time1 = starting.getTime();
                Date time2 = ending.getTime();
                String to_be_sent_time1 = sdf.format(time1);
                String to_be_sent_time2 = sdf.format(time2);
                final CustomDialogFragment dialog = Utils.getCustomProgressDialog(getString(R.string.adding_slot), false);
                dialog.show(getSupportFragmentManager(), dialog.getTag());
                // The progress dialog appears only once the times are submitted; cancelling the
                // picker sends nothing.
                teacherApi.postSlot(new TeacherTimingSlot(to_be_sent_time1, to_be_sent_time2)).enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        dialog.dismiss();
                        if (response.isSuccessful()) {
                            Toast.makeText(SettingsActivity.this, R.string.posted,
                                    Toast.LENGTH_SHORT).show();
                            fetchTimeSlots();
                        } else {
                            Toast.makeText(SettingsActivity.this, R.string.couldnt_post_time,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        Toast.makeText(SettingsActivity.this, R.string.some_error_occurred,
                                Toast.LENGTH_SHORT).show();
                        t.printStackTrace();
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onCancelled() {

            }
        });
    }

    /**
     * startTime and endTime must already be Asia/Calcutta "HH:mm" strings, as onEdit produces
     * them. Success refetches the whole list rather than patching the single row.
     */
    private void editTimeSlot(int id, String startTime, String endTime) {
        final CustomDialogFragment dialog = Utils.getCustomProgressDialog(getString(R.string.editing_time_slot), false);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
        teacherApi.editSlot(new TimeSlotEditRequestBody(id, startTime, endTime)).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    Toast.makeText(SettingsActivity.this, R.string.slot_edited_successfully, Toast.LENGTH_SHORT).show();
                    fetchTimeSlots();
                } else {
                    try {
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(),
                                ErrorResponse.class);
                        Toast.makeText(SettingsActivity.this, errorResponse.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(SettingsActivity.this, R.string.some_error_occurred,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                dialog.dismiss();
                t.printStackTrace();
                Toast.makeText(SettingsActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * The progress dialog is shown before the role is known, so every later branch, including the
     * case where no logged-in user is found, has to dismiss dFragment.
     */
    @OnClick(R.id.btnSignOut)
    void onSignOut() {
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.logging_out), false);
        dFragment.show(fm,"TAG");
        User user = User.getLoggedInUserInstance(this);
        if (user != null) {
            String role = user.getRole();
            Log.d(TAG, "onSignOut: "+role);
            doSignOut(role);
        } else {
            user = User.getLoggedInUserInstance(this);
            if (user != null) {
                String role = user.getRole();
                Log.d(TAG, "onSignOut: "+role);
                doSignOut(role);
            } else {
                // With no logged-in user there is nothing to sign out, so only the dialog is
                // closed.
                dFragment.dismiss();
            }
        }
    }

    /**
     * Unlike the role check in onCreate, a String switch compares case-sensitively, so "Teacher"
     * falls to the default branch, which only closes the dialog. Parent and institute roles skip
     * attendance posting and go straight to the server logout.
     */
    private void doSignOut(String role) {
        int roleInt;
        switch (role) {
            case "student":
                roleInt = 0;
                break;

            case "teacher":
                roleInt = 1;
                break;

            case "parent":
                roleInt = 2;
                break;

            case "institute":
                roleInt = 3;
                break;

            default:
                roleInt = -1;
                break;
        }
        switch (roleInt) {
            case 0: {
                doStudentSignOut();
                break;
            }
            case 1: {
                doTeacherSignOut();
                break;
            }
            case 2: {
                doOtherSignOut();
                break;
            }
            case 3: {
                doOtherSignOut();
                break;
            }
            default: {
                dFragment.dismiss();
                break;
            }
        }
    }

    /**
     * Server logout comes first; a rejected or failed logout leaves the user signed in locally.
     * After success the dialog is already dismissed, and the local sign-out happens either at once
     * or after the Facebook steps.
     */
    private void doOtherSignOut() {
        userApiInterface.logoutUser().enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dFragment.dismiss();
                if (response.isSuccessful()) {
                    AccessToken token = AccessToken.getCurrentAccessToken();
                    // With no Facebook session there is nothing to revoke; the return stops a
                    // GraphRequest from being built with a null token.
                    if (token == null) {
                        Toast.makeText(SettingsActivity.this, getString(R.string.logout_message),
                                Toast.LENGTH_SHORT).show();
                        User.SignOutUser(SettingsActivity.this, getString(R.string.logout_message));
                        return;
                    }
                    // Revoke the Facebook permissions before logging out of Facebook
                    GraphRequest request = new GraphRequest(token, "/me/permissions/", null, HttpMethod.DELETE,
                            new GraphRequest.Callback() {
                                @Override
                                public void onCompleted(GraphResponse response) {
                                    // The GraphResponse is never inspected, so Facebook logout and
                                    // local sign-out go ahead even if revoking the permissions
                                    // failed.
                                    LoginManager.getInstance().logOut();
                                    Toast.makeText(SettingsActivity.this, getString(R.string.logout_message),
                                            Toast.LENGTH_SHORT).show();
                                    User.SignOutUser(SettingsActivity.this, getString(R.string.logout_message));
                                }
                            });

                    request.executeAsync();
                } else {
                    try {
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(),
                                ErrorResponse.class);
                        Toast.makeText(SettingsActivity.this, errorResponse.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(SettingsActivity.this, R.string.some_error_occurred,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
                dFragment.dismiss();
                Toast.makeText(SettingsActivity.this, R.string.some_error_occurred,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The time sent is the milliseconds since MyApp's recorded start: a start of 1,000,000 and a
     * current time of 1,600,000 post 600,000 (ten minutes). A start of 0 means nothing was
     * recorded, so attendance is skipped.
     */
    private void doTeacherSignOut() {
        long startTime = MyApp.getStartTime();
        long currentTime = System.currentTimeMillis();

        if (startTime != 0) {
            long totalTimeSpent = currentTime - startTime;
            Retrofit client = BaseApi.getClient(this);
            TeacherApiInterface teacherApi = client.create(TeacherApiInterface.class);
            teacherApi.postAttendance(new AttendanceTrackingRequestBody(totalTimeSpent))
                    .enqueue(new Callback<JsonElement>() {
                        @Override
                        public void onResponse(Call<JsonElement> call,
                                               Response<JsonElement> response) {
                            doOtherSignOut();
                        }

                        @Override
                        public void onFailure(Call<JsonElement> call, Throwable t) {
                            dFragment.dismiss();
                            t.printStackTrace();
                            Toast.makeText(SettingsActivity.this, getString(R.string.some_error_occurred),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            doOtherSignOut();
        }
    }

    /**
     * Same flow as doTeacherSignOut, but the attendance duration is posted through the student API
     * interface.
     */
    private void doStudentSignOut() {
        long startTime = MyApp.getStartTime();
        long currentTime = System.currentTimeMillis();

        if (startTime != 0) {
            long totalTimeSpent = currentTime - startTime;
            Retrofit client = BaseApi.getClient(this);
            StudentApiInterface studentApi = client.create(StudentApiInterface.class);
            studentApi.postAttenance(new AttendanceTrackingRequestBody(totalTimeSpent))
                    .enqueue(new Callback<JsonElement>() {
                        @Override
                        public void onResponse(Call<JsonElement> call,
                                               Response<JsonElement> response) {
                            doOtherSignOut();
                        }

                        @Override
                        public void onFailure(Call<JsonElement> call, Throwable t) {
                            dFragment.dismiss();
                            t.printStackTrace();
                            Toast.makeText(SettingsActivity.this, getString(R.string.some_error_occurred),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            doOtherSignOut();
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a different request code changes nothing; picking the label that
        // is already current also leaves the screen as it is.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_LANGUAGE) {
            String selectedItem = data.getStringExtra(Constants.selectedItem);
            if (!selectedItem.equals(selectedLanguage)) {
                // The list holds two labels, so indexOf returns 0, 1 or -1, and -1 skips the whole
                // change. For example, with "hi" stored, picking "English" gives 0, so "en" is
                // saved and the app restarts.
                int i = list.indexOf(selectedItem);
                if (i >= 0) {
                    String selectedLanguageCode;
                    switch (i) {
                        case 0:
                            selectedLanguageCode = "en";
                            break;
                        case 1:
                            selectedLanguageCode = "hi";
                            break;
                        default:
                            selectedLanguageCode = "";
                            break;
                    }
                    Log.d(TAG, "onActivityResult: " + selectedLanguageCode);
                    if (!selectedLanguageCode.isEmpty()) {
                        spHelper.setLanguageToLoad(selectedLanguageCode);
                    }
                    // The new locale is applied to the base context before the restart so the app
                    // comes back in the chosen language.
                    Utils.loadLanguage(selectedLanguageCode, getBaseContext());
                    Intent intent = new Intent(this, SplashActivity.class);
                    Toast.makeText(this, R.string.language_changed_successfully,
                            Toast.LENGTH_SHORT).show();
                    // Clearing the task and starting SplashActivity afresh discards every existing
                    // screen, so each one is rebuilt with the new locale; finish closes this
                    // screen as well.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like Back; the superclass still decides the return value.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Lets a student finish their profile by choosing a preferred language, a city and state, and an
 * optional ID number, then posting them to the server. Tapping the language button fetches the
 * language list and opens ChoiceSelectionActivity. The chosen name comes back through
 * onActivityResult, and onSubmit matches it by index against the fetched list to find its id. A
 * place picked through the place picker is reverse-geocoded into JSON, but onSubmit rebuilds that
 * JSON from the typed city and state fields. Back press offers exit or logout. A successful save
 * marks the profile complete and opens category listing as a new task.
 */
package norrator.org.bravonia.android.activities.registration;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.gson.Gson;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.AppLocationService;
import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.LocationAddress;
import norrator.org.bravonia.android.activities.SignInActivity;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.commons.ChoiceSelectionActivity;
import norrator.org.bravonia.android.activities.trainer.CategoryListingActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.LanguageApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.StudentApiInterface;
import norrator.org.bravonia.android.api.request.StudentProfileDataUpdateRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.LanguageResponse;
import norrator.org.bravonia.android.api.response.StudentBatchResponse;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import norrator.org.bravonia.android.utils.TextUtils;
import norrator.org.bravonia.android.utils.Utils;

/**
 * Holds form state between callbacks. teachingLanguage and locationString are filled by
 * onActivityResult, languages and languageList by fetchLanguages, and onSubmit reads all of them.
 */
public class StudentRegistrationActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Used as the log tag and also as the tag of the logout progress dialog.
     */
    private final static String TAG="StudentRegistrationActi";
    /**
     * Request code handed to the Play services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final int REQUEST_CHECK_SETTINGS = 100;
    private static final int ALL_PERMISSIONS_RESULT = 101;
    /**
     * Assigned only in callToActivity's granted callback, where it fires once after 1500 ms.
     */
    private Timer t;
    private StudentApiInterface studentApi;
    private LanguageApiInterface mLanguageApiInterface;
    private FragmentManager fm;
    /**
     * A single progress dialog slot shared by the language fetch, the save and the logout. Each
     * flow replaces it, so a callback dismisses whichever dialog is referenced when it runs.
     */
    private CustomDialogFragment dFragment;
    /**
     * onActivityResult uses these request codes to tell the language picker's result from the
     * place picker's.
     */
    private static final int REQUEST_SELECT_LANUGAGE = 1001;
    private static final int REQUEST_SELECT_LOCATION = 1005;
    @BindView(R.id.btnTeachingLanguage) RelativeLayout btnTeachingLanguage;
    @BindView(R.id.btnSelectLocation) RelativeLayout btnSelectLocation;
    @BindView(R.id.tvLanguage) TextView tvLanguage;
    /**
     * The city text. onSubmit sends it as both name and location_name.
     */
    @BindView(R.id.tvLocation) EditText tvLocation;
    @BindView(R.id.etAadharNumber)
    EditText etAadharNumber;
    @BindView(R.id.tvState)
    EditText tvState;

    /**
     * Stays empty until the language picker returns. onSubmit rejects the form while it is blank.
     */
    private String teachingLanguage="";
    /**
     * JSON text of the location. onActivityResult sets it, and each valid submit overwrites it
     * before sending.
     */
    private String locationString="";
    private String getState="";
    private String getCity="";
    /**
     * languages and languageList are parallel lists: index i of languageList holds the name of
     * languages.get(i). onSubmit relies on this to map a name back to an id.
     */
    private List<LanguageResponse.DataBean.LanguagesBean> languages;
    private ArrayList<String> languageList;
    private ArrayList permissionsToRequest;
    private ArrayList permissionsRejected = new ArrayList<>();
    private ArrayList permissions = new ArrayList<>();

    AppLocationService
            appLocationService;

    /**
     * Copied into the location JSON on submit.
     */
    double latitude, longitude;
    String provider;

    protected boolean gps_enabled, network_enabled;

    /**
     * Fused location client obtained in onCreate.
     */
    private FusedLocationProviderClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_student_registration);
        // Binding must follow setContentView so the @BindView fields resolve to views in this
        // layout.
        ButterKnife.bind(this);
        client = LocationServices.getFusedLocationProviderClient(this);
        final ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar.
        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.complete_your_profile);
        }

        // Both API interfaces are created from the same BaseApi client for this context.
        studentApi= BaseApi.getClient(this).create(StudentApiInterface.class);
        mLanguageApiInterface=BaseApi.getClient(this).create(LanguageApiInterface.class);

        // Each tap fetches a fresh list before the picker opens, rather than reusing languageList.
        btnTeachingLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchLanguages();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Shows a progress dialog and loads the languages. On success it opens the picker with the
     * current choice passed along. The picker's answer arrives in onActivityResult under
     * REQUEST_SELECT_LANUGAGE.
     */
    private void fetchLanguages() {
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.getting_languages),false);
        dFragment.show(fm,dFragment.getTag());
        Call<LanguageResponse> languageResponseCall = mLanguageApiInterface.getLanguageList();
        languageResponseCall.enqueue(new Callback<LanguageResponse>() {
            @Override
            public void onResponse(Call<LanguageResponse> call, Response<LanguageResponse> response) {
                // Dismissed first so that no branch below leaves the dialog showing.
                dFragment.dismiss();
                if(response.isSuccessful()){
                    Log.d(TAG, "onResponse: fetched successfully");
                    LanguageResponse languageResponse = response.body();
                    // A successful reply without a body or data finishes the whole activity after
                    // the toast, not just the fetch.
                    if(languageResponse!=null){
                        if(languageResponse.getData()!=null) {

                            languages = languageResponse.getData().getLanguages();

                            // Rebuilt on each fetch so its indices stay aligned with languages.
                            languageList = new ArrayList<>();
                            for (LanguageResponse.DataBean.LanguagesBean bean : languages) {
                                languageList.add(bean.getName());
                            }
                            Intent intent = new Intent(
                                    StudentRegistrationActivity.this, ChoiceSelectionActivity.class);
                            intent.putExtra(Constants.items, languageList);
                            intent.putExtra(Constants.title,getString(R.string.selected_preferred_language));
                            // isMultiple false asks for a single choice. selectedItem carries the
                            // current language to the picker.
                            intent.putExtra(Constants.isMultiple, false);
                            intent.putExtra(Constants.selectedItem, teachingLanguage);
                            startActivityForResult(intent, REQUEST_SELECT_LANUGAGE);
                        }else{
                            Toast.makeText(StudentRegistrationActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }else{
                        Toast.makeText(StudentRegistrationActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        finish();
                    }


                }else{
                    // The error body is parsed as ErrorResponse and its error text is shown. A
                    // missing or unparseable body throws and ends in the generic toast below.
                    try {
                        String errorJson = response.errorBody().string();
                        ErrorResponse errorResponse = new Gson()
                                .fromJson(errorJson
                                        ,ErrorResponse.class);
                        Toast.makeText(StudentRegistrationActivity.this, errorResponse.getError(), Toast.LENGTH_SHORT).show();

                    }catch (Exception e){
                        Toast.makeText(StudentRegistrationActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<LanguageResponse> call, Throwable t) {
                dFragment.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks every field before deciding, so all errors show at once rather than only the first;
     * isValidate collects the outcome.
     */
    @OnClick(R.id.btnSubmit)
    void onSubmit(){
        Resources resources = this.getResources();
        boolean isValidate = true;
        if (teachingLanguage.trim().isEmpty()){
            isValidate = false;
            tvLanguage.setError(resources.getString(R.string.please_select_language));
        }
        // City and state come from the text fields, so typed values win over anything the place
        // picker produced.
        getCity=tvLocation.getText().toString();
        getState=tvState.getText().toString();
        Log.d(TAG, "onOptionsItemSelected: location string:"+locationString);
        if (getCity.trim().isEmpty()){
            isValidate = false;
            tvLocation.setError(getString(R.string.select_location));
        }
        if (getState.trim().isEmpty()){
            isValidate = false;
            tvState.setError(getString(R.string.enterstate));
        }
         // The ID number is optional. Blank passes, and only a trimmed length under 12 fails:
         // "1234 5678" (9 characters) is rejected, while 12 digits pass.
         if (!TextUtils.isEmpty(etAadharNumber.getText().toString().trim())){
            if (etAadharNumber.getText().toString().trim().length()<12){
                isValidate = false;
                etAadharNumber.setError(getResources().getString(R.string.invalid_aadhar_number));
            }
        }
        if (!isValidate){
            Toast.makeText(this, R.string.please_solve_errors, Toast.LENGTH_SHORT).show();
        }else {
            // Rebuilding locationString here replaces the place id and name stored by
            // onActivityResult. id is sent as 0, and the city fills both name and location_name.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name",getCity);
                jsonObject.put("latitude",latitude);
                jsonObject.put("longitude",longitude);
                jsonObject.put("id",0);
                jsonObject.put("location_name",getCity);
                jsonObject.put("state", getState);
                locationString = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            fm = getSupportFragmentManager();
            dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.saving_profile),false);
            dFragment.show(fm,"TAG");
            // Stays -1 when languageList is null or no name matches teachingLanguage.
            int selectedLangId = -1;

            if(languageList != null && !languageList.isEmpty()) {
                // Matching ignores case, and the loop does not break, so with duplicate names the
                // last match's id wins. Index i is valid in languages because both lists were
                // built in the same order.
                for (int i = 0; i < languageList.size(); i++) {
                    final String currentLang = languageList.get(i);
                    if (currentLang.equalsIgnoreCase(teachingLanguage)) {
                        if (languages != null && !languageList.isEmpty()) {
                            selectedLangId = languages.get(i).getId();
                        }
                    }
                }
            }
            // Sent untrimmed, as typed, although the length check above used the trimmed text.
            final String etAadharNumberText= etAadharNumber.getText().toString();
            final StudentProfileDataUpdateRequestBody studentProfileDataUpdateRequestBody =
                    new StudentProfileDataUpdateRequestBody(
                            etAadharNumberText,
                            selectedLangId,
                            locationString);
            Call<StudentBatchResponse> postStudentProfileCall =
                    studentApi.postStudentProfile(studentProfileDataUpdateRequestBody);
            postStudentProfileCall.enqueue(new Callback<StudentBatchResponse>() {
                @Override
                public void onResponse(Call<StudentBatchResponse> call, Response<StudentBatchResponse> response) {
                    // A dialog of a destroyed activity has no fragment manager left to dismiss it.
                    if (dFragment.isAdded()) {
                        dFragment.dismiss();
                    }
                    // The role and completion flag are saved before leaving. CLEAR_TASK removes
                    // this activity from the stack, so back cannot return to the form.
                    if(response.isSuccessful()){
                        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(
                                StudentRegistrationActivity.this
                        );
                        sharedPreferencesHelper.setRole("student");
                        sharedPreferencesHelper.setCompleteProfile(true);
                        final Intent startIntent = CategoryListingActivity.getStartIntent(
                                StudentRegistrationActivity.this,
                                false
                        );
                        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(startIntent);
                    }else {
                        try {
                            String errorJson = response.errorBody().string();
                            // Error bodies are read by status. 400 shows the message and signs the
                            // user out. 422 shows the first aadhar_number message on the ID field.
                            // Any other code shows ErrorResponse's message.
                            switch (response.code()) {
                                case 400:
                                    ErrorResponse errorResponse = new Gson().fromJson(errorJson, ErrorResponse.class);
                                    Toast.makeText(StudentRegistrationActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    User.SignOutUser(StudentRegistrationActivity.this, getString(R.string.logout_message));
                                    break;
                                case 422:
                                    // A 422 body without an aadhar_number array makes getJSONArray
                                    // throw JSONException, which the catch below turns into the
                                    // generic toast.
                                    JSONArray jsonArray = new JSONObject(errorJson).getJSONArray("aadhar_number");
                                    if (jsonArray != null) {
                                        final String s = jsonArray.getString(0);
                                        if (s != null) {
                                            etAadharNumber.setError(s);
                                        } else
                                            showMessage(getString(R.string.some_error_occurred));
                                    } else {
                                        showMessage(getString(R.string.some_error_occurred));
                                    }
                                    break;

                                default:
                                    ErrorResponse err_response = new Gson().fromJson(errorJson, ErrorResponse.class);
                                    Toast.makeText(StudentRegistrationActivity.this, err_response.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(StudentRegistrationActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<StudentBatchResponse> call, Throwable t) {
                    if (dFragment.isAdded()) {
                        dFragment.dismiss();
                    }
                    Toast.makeText(StudentRegistrationActivity.this, getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                }
            });
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Inflates registration_menu. The home item handled below is the up arrow enabled in
        // onCreate.
        getMenuInflater().inflate(R.menu.registration_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:                 /// up arrow
                // No break follows, so after the confirmation dialog opens, the call still reaches
                // super.onOptionsItemSelected.
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back never leaves directly. Exit runs the normal back behaviour, and Logout clears the
     * session and returns to sign-in.
     */
    @Override
    public void onBackPressed() {
        // confirm from user
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.quit_message);
        dialogBuilder.setMessage(R.string.exit_app_sign_in);
        dialogBuilder.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Calls the superclass behaviour, since calling this class's onBackPressed would
                // show the dialog again.
                StudentRegistrationActivity.super.onBackPressed();
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.logout), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //show progress
                fm = getSupportFragmentManager();
                dFragment = Utils.getCustomProgressDialog(
                        getString(R.string.logging_out),
                        true
                );
                dFragment.show(fm, TAG);

                // Without a Facebook token, the local user and API client are cleared at once.
                // Otherwise the same cleanup waits until the Graph DELETE of /me/permissions
                // completes.
                if(AccessToken.getCurrentAccessToken() == null){
                    //no facebook session
                    User.removeUser(StudentRegistrationActivity.this);
                    BaseApi.removeClient();
                    Toast.makeText(StudentRegistrationActivity.this,
                            getResources().getString(R.string.logout_message),
                            Toast.LENGTH_SHORT).show();
                    dFragment.dismiss();
                    Intent intent = new Intent( StudentRegistrationActivity.this,SignInActivity.class);
                    // NEW_TASK with CLEAR_TASK starts sign-in as a fresh task, dropping this
                    // activity and everything beneath it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    // Returning here keeps the Graph request below from running when there is no
                    // token.
                    return;
                }

                new GraphRequest(AccessToken.getCurrentAccessToken(),
                        "/me/permissions/", null, HttpMethod.DELETE,
                        new GraphRequest.Callback() {
                            @Override
                            public void onCompleted(GraphResponse graphResponse) {
                                // This cleanup runs whatever the Graph response holds, so a failed
                                // revoke still logs the user out locally.
                                LoginManager.getInstance().logOut();
                                User.removeUser(StudentRegistrationActivity.this);
                                BaseApi.removeClient();
                                Toast.makeText(StudentRegistrationActivity.this,
                                        getResources().getString(R.string.logout_message),
                                        Toast.LENGTH_SHORT).show();
                                dFragment.dismiss();
                                Intent intent = new Intent( StudentRegistrationActivity.this, SignInActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        }
                ).executeAsync();
            }
        });
        dialogBuilder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SELECT_LANUGAGE) {

                // The picker returns the chosen name, not an id; onSubmit maps it back through
                // languageList.
                teachingLanguage = data.getStringExtra(Constants.selectedItem);
                tvLanguage.setText(teachingLanguage);
                tvLanguage.setError(null);
            }
            else if(requestCode == REQUEST_SELECT_LOCATION){

                Place place = PlaceAutocomplete.getPlace(this, data);

                String placeId = place.getId();
                CharSequence placeName = place.getName();
                double getLat = place.getLatLng().latitude;
                double getLong = place.getLatLng().longitude;
                String getLocal = String.valueOf(place.getAddress());
                String city="", state="";
                Geocoder geocoder = new Geocoder(this);

                try {
                    // Asks for up to 5 addresses at the place's coordinates and keeps the first
                    // with both a locality and an admin area. If none qualifies or the geocoder
                    // throws, city and state stay empty strings.
                    List<Address> addresses = geocoder.getFromLocation(
                            place.getLatLng().latitude,
                            place.getLatLng().longitude,
                            5);
                    // first address that has both a city and a state
                    for (Address address: addresses) {
                        if( !TextUtils.isEmpty(address.getLocality()) && !TextUtils.isEmpty(address.getAdminArea())){
                            city = address.getLocality();
                            state= address.getAdminArea();
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Unlike onSubmit's JSON, this keeps the place id and name. The geocoded city and
                // state go only into this JSON.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("name",placeName);
                    jsonObject.put("latitude",getLat);
                    jsonObject.put("longitude",getLong);
                    jsonObject.put("id",placeId);
                    jsonObject.put("location_name", city);
                    jsonObject.put("state", state);
                    locationString = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Only the city field is filled from the place. tvState keeps whatever it held.
                tvLocation.setText(placeName);
                tvLocation.setError(null);
            }
        }
    }


    /**
     * Asks for storage, camera, location and SMS permissions through the Permissions library. On
     * grant it waits 1500 ms on a Timer, then opens TeacherRegistrationActivity and finishes this
     * one.
     */
    private void callToActivity() {
        Permissions.check(this /*context*/, new String[]
                        {
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.READ_SMS,
                                Manifest.permission.RECEIVE_SMS

                        },
                null /*rationale*/,
                null/*options*/, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        t = new Timer();
                        t.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(StudentRegistrationActivity.this,TeacherRegistrationActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 1500);
                    }

                    @Override
                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                        // Denial falls back to the library's default handling.
                        super.onDenied(context, deniedPermissions);
                    }
                });
    }


    /**
     * From API 28 (P) on, this asks LocationManager directly. Earlier versions read the secure
     * LOCATION_MODE setting, treating a missing value as off.
     */
    public static Boolean isLocationEnabled(Context context)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm.isLocationEnabled();
        }
        // This is Deprecated in API 28
        else
        {
            int mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                    Settings.Secure.LOCATION_MODE_OFF);
            return  (mode != Settings.Secure.LOCATION_MODE_OFF);
        }

    }

    /**
     * Returns true only when Play services are available. A resolvable problem shows Google's
     * resolution dialog and returns false. An unresolvable one logs, finishes the activity and
     * also returns false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if(googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }

            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
            // The && short-circuits, so the Play services check, with its possible dialog or
            // finish, runs only for the location button.
            if (v == btnSelectLocation && checkPlayServices()) {
                PlaceAutocomplete.IntentBuilder intentBuilder = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN);
                try {
                    Intent intent = intentBuilder.build(this);
                    startActivityForResult(intent, REQUEST_SELECT_LOCATION);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Handles messages on the Looper of the thread that created it. A message whose what is 1
     * carries an address string in its bundle; any other value carries none.
     */
    class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    break;
                default:
                    locationAddress = null;
            }
            // The views are filled from LocationAddress's static city and state whatever the
            // message held. The address string read above is never displayed.
            tvLocation.setText(LocationAddress.city);
            tvState.setText(LocationAddress.state);
        }
    }


}

/*
 * Collects an institute's name, city and state, checks them, and posts them as a profile to the
 * server before opening the main drawer screen. onAddClick reads the three text fields and runs
 * the name rule set up by initValidation plus empty checks on city and state. It then packs city
 * and state into a JSON string and sends it with the name through the API client made in onCreate.
 * Back navigation, from the hardware key or the action-bar home item, opens a dialog that either
 * leaves the screen or logs out, clearing the stored user and API client and restarting at
 * sign-in. onActivityResult turns a place-picker result into a JSON location string by
 * reverse-geocoding its coordinates. The progress dialog held in dFragment and fm is shared by the
 * logout and registration paths and dismissed from their callbacks.
 */
package norrator.org.bravonia.android.activities.registration;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;
import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.AppLocationService;
import norrator.org.bravonia.android.LocationAddress;
import norrator.org.bravonia.android.activities.DrawerMenuActivity;
import norrator.org.bravonia.android.activities.SignInActivity;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.InstituteApiInterface;
import norrator.org.bravonia.android.api.request.InstituteUpdateProfileRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.TextUtils;
import norrator.org.bravonia.android.utils.Utils;

public class InstituteRegistrationActivity extends BaseActivity {

    /**
     * Used as the fragment tag when the progress dialog is shown.
     */
    private static final String TAG = "Institute";
    private String location;

    private FusedLocationProviderClient client;

    String provider;
    protected boolean gps_enabled, network_enabled;

    private InstituteApiInterface api;

    AppLocationService appLocationService;

    double latitude;
   double longitude;
   private Timer t;

    CustomDialogFragment dFragment;
    FragmentManager fm;

    @BindView(R.id.etInstituteName)
    EditText etInstituteName;
    @BindView(R.id.tvLocation)
    EditText tvLocation;
    @BindView(R.id.tvState)
    EditText tvState;
    /**
     * Holds the rules added in initValidation; validate() in onAddClick checks them all at once
     * and marks failing fields.
     */
    AwesomeValidation mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
    /**
     * JSON text of the chosen location, written by onActivityResult and by onAddClick and sent as
     * the second argument of the request body.
     */
    private String locationString = "";
    /**
     * Raw, untrimmed text of tvState as read at the last Add click.
     */
    private String getState = "";

    private String getCity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, or the required views cannot be
        // found and binding fails.
        setContentView(R.layout.activity_institute_registration);

        ButterKnife.bind(this);

        // The client comes from BaseApi, which logout clears with BaseApi.removeClient so a later
        // sign-in builds a fresh one.
        api = BaseApi.getClient(this).create(InstituteApiInterface.class);

        client = LocationServices.getFusedLocationProviderClient(this);

        // Rules must be registered before any Add click, since validate() only checks rules
        // already added.
        initValidation();

        // With the up arrow shown, its home item goes through onOptionsItemSelected to the same
        // quit dialog as the back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.complete_your_profile);
    }


    private void initValidation() {
        // Accepts 1 to 50 letters or whitespace: "St Mary" passes, while "St. Mary's" fails on the
        // dot and apostrophe, and digits or an empty name also fail.
        mAwesomeValidation.addValidation(this, R.id.etInstituteName, "[a-zA-Z\\s]{1,50}",
                R.string.institute_name_required);
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.quit_message);
        builder.setMessage(R.string.exit_app_sign_in);
        builder.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Calls the superclass directly; calling onBackPressed here would reopen this
                // dialog instead of leaving.
                InstituteRegistrationActivity.super.onBackPressed();
            }
        });
        builder.setNegativeButton(getString(R.string.logout), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reuses the shared dFragment field, which each branch below dismisses before
                // moving to sign-in.
                fm = getSupportFragmentManager();
                dFragment = Utils.getCustomProgressDialog(getString(R.string.logging_out), true);
                dFragment.show(fm, TAG);

                // Without a Facebook token there is no session to revoke, so local data is cleared
                // at once with no network call.
                if (AccessToken.getCurrentAccessToken() == null) {
                    // already logged out
                    User.removeUser(InstituteRegistrationActivity.this);
                    BaseApi.removeClient();
                    Toast.makeText(InstituteRegistrationActivity.this,
                            getResources().getString(R.string.logout_message), Toast.LENGTH_SHORT).show();
                    dFragment.dismiss();
                    Intent intent = new Intent(InstituteRegistrationActivity.this,
                            SignInActivity.class);
                    // NEW_TASK with CLEAR_TASK empties the back stack, so pressing back at sign-in
                    // cannot return to this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    return;
                }
                // make a graph call to fb server and execute a callback where we
                // remove facebook session
                new GraphRequest(AccessToken.getCurrentAccessToken(),
                        "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest
                        .Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        // during facebook session, an access token is issued. during logout, that
                        // permission must be deleted to destroy facebook session
                        LoginManager.getInstance().logOut(); // destroy facebook session
                        // Same clean-up as the no-token branch: stored user and API client are
                        // removed before sign-in opens.
                        User.removeUser(InstituteRegistrationActivity.this);
                        BaseApi.removeClient();
                        Toast.makeText(InstituteRegistrationActivity.this,
                                getResources().getString(R.string.logout_message),
                                Toast.LENGTH_SHORT).show();
                        dFragment.dismiss();
                        Intent intent = new Intent(InstituteRegistrationActivity.this,
                                SignInActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }).executeAsync();
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful place-picker result is handled; a cancelled picker leaves fields and
        // locationString unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_LOCATION) {
            Place place = PlaceAutocomplete.getPlace(this, data);
            String placeId = place.getId();
            CharSequence name = place.getName();    //get name
            double destLat = place.getLatLng().latitude;
            double destLong = place.getLatLng().longitude;
            place.getAddress();
            String locationName = "";
            String stateName = "";
            Geocoder geocoder = new Geocoder(InstituteRegistrationActivity.this);
            try {
                // getFromLocation can throw when the geocoding service is unavailable; the catch
                // below then leaves locationName and stateName as empty strings.
                List<Address> addresses = geocoder.getFromLocation(place.getLatLng().latitude,
                        place.getLatLng().longitude, 5); // up to 5 results

                // first result that has both a locality and an admin area
                for (Address a : addresses) {
                    // Skips addresses missing either part. If the first result lacks a locality
                    // and the second has both, the second's values are used; if none qualify, both
                    // names stay "".
                    if (TextUtils.isEmpty(a.getLocality()) || TextUtils.isEmpty(a.getAdminArea())){
                        continue;
                    }
                    locationName = a.getLocality();
                    stateName = a.getAdminArea();
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Example result: {"name":"X","latitude":12.3,"longitude":45.6,"id":"<place
            // id>","location_name":"<city>","state":"<state>"}, with location_name and state
            // possibly empty strings.
            JSONObject locationObject = new JSONObject();
            try {
                locationObject.put("name", name);
                locationObject.put("latitude", destLat);
                locationObject.put("longitude", destLong);
                locationObject.put("id", placeId);
                locationObject.put("location_name", locationName);
                locationObject.put("state", stateName);
                locationString = locationObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Shows the place name and clears any "select location" error set by an earlier Add
            // click.
            tvLocation.setText(name);
            tvLocation.setError(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Whatever message.what is, handleMessage fills tvLocation and tvState from the static
     * LocationAddress.city and LocationAddress.state; the address read from the bundle is not used
     * for them.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String addressString;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    addressString = bundle.getString("address");
                    break;
                default:
                    addressString = null;
            }

            tvLocation.setText(LocationAddress.city);
            tvState.setText(LocationAddress.state);
        }
    }

    /**
     * REQUEST_SELECT_LOCATION must match the request code checked in onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    private static final int REQUEST_SELECT_LOCATION = 1005;

    private ArrayList permissionsToRequest;
    private ArrayList permissionsRejected = new ArrayList();
    private ArrayList permissions = new ArrayList();

    private final static int ALL_PERMISSIONS_RESULT = 101;
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    @OnClick(R.id.btnAdd)
    void onAddClick(){

        getCity = tvLocation.getText().toString();

        getState = tvState.getText().toString();

        // validate() returns true when every rule passes. The empty-field checks below can only
        // clear it.
        boolean isValid = mAwesomeValidation.validate();

        // Trimming makes whitespace-only input count as empty. Each failing check sets its own
        // field error, so all problems are marked in a single click.
        if (getCity.trim().isEmpty()) {
            tvLocation.setError(getString(R.string.please_select_location));
            isValid = false;
        }

        if (getState.trim().isEmpty()) {
            tvState.setError(getString(R.string.select_state));
            isValid = false;
        }

        // One toast summarises all errors; nothing is sent while any rule fails.
        if (!isValid) {
            Toast.makeText(this, R.string.please_solve_errors, Toast.LENGTH_SHORT).show();
            return;
        }

        // The progress dialog is shown before the request and dismissed in both onResponse and
        // onFailure.
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.registration), true);
        dFragment.show(fm, TAG);

        // Built from the typed city and state with id 0, this string replaces any locationString
        // that onActivityResult set.
        JSONObject locationObject = new JSONObject();
        try {
            locationObject.put("name", getCity);
            locationObject.put("latitude", latitude);
            locationObject.put("longitude", longitude);
            locationObject.put("id", 0);
            locationObject.put("location_name", getCity);
            locationObject.put("state", getState);
            locationString = locationObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The name is sent as typed, untrimmed; it already matched the letters-and-spaces rule.
        InstituteUpdateProfileRequestBody requestBody = new InstituteUpdateProfileRequestBody(etInstituteName.getText().toString(), locationString);

        // add registration in queue
        api.postInstituteProfile(requestBody).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dFragment.dismiss();

                if (response.isSuccessful()) {
                    Toast.makeText(InstituteRegistrationActivity.this, getString(R.string.profile_saved), Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(InstituteRegistrationActivity.this, DrawerMenuActivity.class);
                    // Clears the task so back from the drawer screen cannot return to
                    // registration.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    try {
                        // Any failure here, such as a missing error body, unparsable JSON or a
                        // null parse result, falls through to the generic error toast.
                        String responseString = response.errorBody().string();
                        ErrorResponse errorResponse = new Gson().fromJson(responseString, ErrorResponse.class);
                        Toast.makeText(InstituteRegistrationActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(InstituteRegistrationActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Reached on network or conversion errors, where no HTTP response exists.
                dFragment.dismiss();
                Toast.makeText(InstituteRegistrationActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item opens the quit dialog, and the superclass result is still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows the logged-in institute user's profile and lets them change its picture. onCreate builds
 * the API client and calls getInstituteProfile, which shows a progress dialog and enqueues the
 * request. On success setUi splits the name, caches the fields and fills the views; on any failure
 * the activity closes. A picture change checks camera and storage permissions, opens the crop
 * screen and uploads the cropped file through uploadProfilePicture. When the edit screen returns
 * OK, the profile is fetched again, so the cached fields always come from the last successful
 * load.
 */
package norrator.org.bravonia.android.activities.institute;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pkmmte.view.CircularImageView;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.json.JSONException;
import org.json.JSONObject;
import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.commons.CropImageActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.InstituteApiInterface;
import norrator.org.bravonia.android.api.response.InstituteProfileResponse;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.Utils;

public class InstituteProfileActivity extends BaseActivity {

    /**
     * Log tag for the debug lines in the permission check and the upload callbacks.
     */
    private static final String TAG = "InstituteProfileActivity";

    @BindView(R.id.ivProfilePic)
    CircularImageView ivProfilePic;

    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.tvProfileName)
    TextView tvProfileName;

    @BindView(R.id.tvDob)
    TextView tvDob;

    @BindView(R.id.tvLocation)
    TextView tvLocation;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Request codes: onActivityResult and onRequestPermissionsResult dispatch on them, so the
     * three values must stay distinct.
     */
    private static final int REQUEST_SELECT_PROFILE_PIC = 1000;
    private static final int REQUEST_STORAGE_PERMISSION = 1001;
    private static final int REQUEST_UPDATE_BASIC_DETAILS = 1003;

    private InstituteApiInterface api;
    /**
     * Last successful profile response; only setUi reads it.
     */
    private InstituteProfileResponse body;

    /**
     * Filled by setUi and handed to the edit screen; before the first load the names are null
     * while location is already "".
     */
    private String firstName;
    private String lastName;
    private String schoolName;
    private String location = "";
    private InstituteProfileResponse.DataBean.LocationBean locationBean;

    /**
     * Replaced on each getInstituteProfile call and dismissed by both of its callbacks.
     */
    CustomDialogFragment dFragment; //a fragment to show dialog
    FragmentManager fm;
    // the upload service keeps an upload's delegate only weakly: held here while the upload runs
    private UploadStatusDelegate uploadDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institute_profile);
        ButterKnife.bind(this);
        // Must be created before getInstituteProfile at the end of onCreate, which uses it.
        api = BaseApi.getClient(this).create(InstituteApiInterface.class);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.institute_profile));
        }
        getInstituteProfile();
    }

    @OnClick({R.id.ivProfilePic, R.id.ibChooseProfilePic})
    void changeProfilePic() {
        // Runtime permission checks exist only from Marshmallow; below it permissions are granted
        // at install, so the crop screen opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkStoragePermission();
        } else {
            startCropImageActivity();
        }
    }

    @OnClick({R.id.basicDetailsHolder, R.id.btnEditBasicDetails})
    void editProfile() {
        // Passes the values cached by the last setUi, so the edit screen starts from what is
        // currently shown.
        Intent intent = InstituteProfileEditActivity.getStartIntent(this,
                firstName, lastName, schoolName, location, locationBean);
        startActivityForResult(intent, REQUEST_UPDATE_BASIC_DETAILS);
    }

    private void startCropImageActivity() {
        Intent intent = new Intent(this, CropImageActivity.class);
        startActivityForResult(intent, REQUEST_SELECT_PROFILE_PIC);
    }

    /**
     * Needs both camera and external-storage write access; opens the crop screen at once when both
     * are held, otherwise requests only the missing ones and leaves the rest to
     * onRequestPermissionsResult.
     */
    private void checkStoragePermission() {
        boolean hasWriteExternalStoragePermission =
                checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean hasCameraPermission =
                checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;


        ArrayList<String> permissionsList = new ArrayList<>();

        if (hasWriteExternalStoragePermission && hasCameraPermission) {
            startCropImageActivity();
        } else {
            if (!hasCameraPermission) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    permissionsList.add(Manifest.permission.CAMERA);
                } else {
                    permissionsList.add(Manifest.permission.CAMERA);
                }
            }

            if (!hasWriteExternalStoragePermission) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }


            // Reached only when at least one permission is missing, so the list holds one or two
            // entries here.
            if (permissionsList.size() != 0) {
                Log.d(TAG, "checkStoragePermission: permission count:" + permissionsList.size());
                requestPermissions(permissionsList.toArray(new String[0]), REQUEST_STORAGE_PERMISSION);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // The crop screen returns the cropped file's path in the extra keyed by Constants.path.
        if (requestCode == REQUEST_SELECT_PROFILE_PIC && resultCode == RESULT_OK) {
            String uri = data.getStringExtra(Constants.path);
            try {
                uploadProfilePicture(uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // uploadProfilePicture showed the progress bar before failing, so it is hidden
                // here.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(this, getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        if (requestCode == REQUEST_UPDATE_BASIC_DETAILS && resultCode == RESULT_OK) {
            // Reloads from the server rather than reading the result intent, so the screen shows
            // what the server saved.
            getInstituteProfile();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults is ignored. The loop returns at the first denial, so cropping
        // starts only when every requested permission was granted.
        if (requestCode == REQUEST_STORAGE_PERMISSION && grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            startCropImageActivity();
        }
    }

    /**
     * Shows the progress bar; the error, completed and cancelled callbacks hide it again, and so
     * does the caller when the file is not found.
     */
    private void uploadProfilePicture(final String path) throws FileNotFoundException, MalformedURLException {
        progressBar.setVisibility(View.VISIBLE);

        // The stored user's auth token is sent as the X-AUTH-TOKEN header.
        final String authToken = User.getLoggedInUserInstance(this)
                .getAuthToken();

        UploadNotificationConfig config = new UploadNotificationConfig();
        // The upload notification clears itself once the upload completes.
        config.getCompleted().autoClear = true;


        // The endpoint path is appended directly to the base taken from the server.url system
        // property or its fallback, so that base must end with a slash.
        MultipartUploadRequest request = new MultipartUploadRequest(this,
                System.getProperty("server.url", "https://www.vocational-portal.example/") + "api/user/update-profile-photo")
                .addFileToUpload(path, "photo")
                .addHeader("X-AUTH-TOKEN", authToken)
                .addHeader("x-requested-with", "XMLHttpRequest")
                .addHeader("for", "aas")
                .setNotificationConfig(config);


        // onProgress does nothing, so the progress bar stays indeterminate until a terminal
        // callback.
        request.setDelegate(uploadDelegate = new UploadStatusDelegate() {
            @Override
            public void onProgress(Context context, UploadInfo uploadInfo) {

            }

            @Override
            public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                progressBar.setVisibility(View.GONE);

                final String response = serverResponse.getBodyAsString();
                Log.d(TAG, "onCompleted: response:" + response);

                // HTTP status code
                int code = serverResponse.getHttpCode();
                Log.d(TAG, "onCompleted: " + code);

                // Only 200 counts as success; any other code just hides the progress bar, with no
                // message.
                if (code == 200) {
                    try {
                        // Expects a body like {"data":{"profile_photo":...}}. A JSONException
                        // skips the stored-user update, but the image below still reloads from the
                        // local path.
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String profilePhoto = dataObject.getString("profile_photo");

                        User loggedInUserInstance = User.getLoggedInUserInstance(InstituteProfileActivity.this);
                        // The stored user keeps the local file path as its photo, while
                        // User.updatePhoto receives the server's profile_photo value.
                        loggedInUserInstance.setPhoto(path);
                        User.saveToSharedPrefs(loggedInUserInstance, InstituteProfileActivity.this);
                        User.updatePhoto(profilePhoto);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The upload can finish after the user has left the screen, so the image is
                    // loaded only while the activity is not finishing.
                    if (!isFinishing()) {
                        Glide.with(InstituteProfileActivity.this).load(path)
                                .asBitmap().placeholder(R.drawable.default_user).into(ivProfilePic);
                    }
                }
            }

            @Override
            public void onCancelled(Context context, UploadInfo uploadInfo) {
                progressBar.setVisibility(View.GONE);
            }
        });

        request.startUpload();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Home is handled by onBackPressed, but the result still comes from the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void getInstituteProfile() {

        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.fetching_profile), false);
        // Shown before the call is enqueued so that both callbacks always have a dialog to
        // dismiss.
        dFragment.show(fm,"TAG");

        api.getInstituteProfile().enqueue(new Callback<InstituteProfileResponse>() {

            @Override
            public void onResponse(Call<InstituteProfileResponse> call, Response<InstituteProfileResponse> response) {

                dFragment.dismiss();
                // Both a non-2xx response and a transport failure close the activity, so the
                // screen never stays open without profile data.
                if (response.isSuccessful()) {
                    body = response.body();
                    setUi();

                } else {
                    Toast.makeText(InstituteProfileActivity.this,
                            getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                    finish();

                }

            }

            @Override
            public void onFailure(Call<InstituteProfileResponse> call, Throwable t) {
                dFragment.dismiss();
                Toast.makeText(InstituteProfileActivity.this,
                        getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                finish();

            }
        });

    }

    private void setUi() {

        String wholeName = body.getData().getName();
        // Splits at the first space: "A B C" gives firstName "A" and lastName "B C".
        int spaceIndex = wholeName.indexOf(' ');
        if (spaceIndex >= 0) {
            firstName = wholeName.substring(0, spaceIndex);
            lastName = wholeName.substring(spaceIndex + 1);
        } else {
            // single-word name: no last name
            firstName = wholeName;
            lastName = "";
        }
        schoolName = body.getData().getInstitute().getName();
        // Keeps the location name for display and the whole bean for the edit screen.
        location = body.getData().getLocation().getName();
        locationBean = body.getData().getLocation();

        String profileImage = body.getData().getProfile();

        // A single-word name shows with a trailing space, because lastName is "".
        tvProfileName.setText(firstName + " " + lastName);
        tvName.setText(firstName + " " + lastName);
        // tvDob displays the institute name.
        tvDob.setText(schoolName);
        tvLocation.setText(location);
        Glide.with(this).load(profileImage).asBitmap()
                .placeholder(R.drawable.default_user).into(ivProfilePic);
    }
}

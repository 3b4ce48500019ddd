/*
 * Shows the logged-in user's photo and name and lets them replace the photo. A tap on the photo or
 * its button checks camera and storage permission, requesting any that are missing, then opens the
 * crop screen for a result. onActivityResult passes the returned file path to
 * uploadProfilePicture, which sends a multipart upload. The upload callbacks share the dFragment
 * progress dialog with it. A 200 response stores the new photo URL in the saved user and shows the
 * local file; a 422 response toasts the server's first photo error.
 */
package norrator.org.bravonia.android.activities.parentchildlisting;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pkmmte.view.CircularImageView;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.commons.CropImageActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.Utils;

public class ParentProfileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Permission request code, kept distinct from REQUEST_SELECT_PROFILE_PIC, which is used for
     * the crop result.
     */
    private static final int REQUEST_STORAGE_PERMISSION=1001;
    @BindView(R.id.ivProfilePic)
    CircularImageView ivProfilePic;
    @BindView(R.id.ibChooseProfilePic)
    ImageButton ibChooseProfilePic;
    @BindView(R.id.profileHolder)
    LinearLayout profileHolder;
    @BindView(R.id.tvName)
    TextView tvName;

    private static final int REQUEST_SELECT_PROFILE_PIC = 1000;

    private static final String TAG = "ParentProfileActivity";
    private UserApiInterface api;
    private User user;
    /**
     * Dialog fragment for progress dialog
     */
    CustomDialogFragment dFragment;
    /**
     * Fragment Manager
     */
    FragmentManager fm;
    /**
     * Holds the array passed to the most recent permission request.
     */
    private String []permissions;
    // the upload service keeps an upload's delegate only weakly: held here while the upload runs
    private UploadStatusDelegate uploadDelegate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_profile);

        ButterKnife.bind(this);
        api = BaseApi.getClient(this).create(UserApiInterface.class);
        // Name and photo come from the stored logged-in user, read once here.
        user = User.getLoggedInUserInstance(this);

        ActionBar actionBar = getSupportActionBar();
        // Requires a theme that provides an action bar; a null action bar would throw here.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.my_profile);

        ivProfilePic.setOnClickListener(this);
        ibChooseProfilePic.setOnClickListener(this);
        Glide.with(this).load(user.getPhoto()).asBitmap().placeholder(R.drawable.default_user).into(ivProfilePic);
        tvName.setText(user.getFirstName() + " " + user.getLastName());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult: entered");
        // For example, if both permissions were requested and one was denied, the count is 1 of 2,
        // so the toast shows instead of the crop screen.
        int permissionGrantCount = 0;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_GRANTED)
                permissionGrantCount++;
        }
        Log.d(TAG, "onRequestPermissionsResult: "+permissionGrantCount);
        // The crop screen opens only if every requested permission was granted. An empty
        // grantResults (an interrupted request) does not pass.
        if (grantResults.length > 0 && permissionGrantCount == grantResults.length)
            startCropImageActivity();
        else
            Toast.makeText(this, getResources().getString(R.string.camera_and_storage_permission_required), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        // Both views start the same flow. Below API 23, permissions are granted at install, so the
        // crop screen opens directly.
        if (view==ivProfilePic||view==ibChooseProfilePic) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    checkStoragePermission();
                else startCropImageActivity();
        }
    }

    private void startCropImageActivity() {
        startActivityForResult(new Intent(this, CropImageActivity.class), REQUEST_SELECT_PROFILE_PIC);
    }

    @TargetApi(23)
    private void checkStoragePermission() {
        // Both permissions must be held to skip the request. Only the missing ones are asked for;
        // for example, with camera granted and storage not, only storage is requested.
        boolean write = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean camera = checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

        List<String> permissions = new ArrayList<>();
        if (!(write && camera))//If storage or camera permission not available
        {
            if (!camera) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA))
                    permissions.add(Manifest.permission.CAMERA);
                else
                    permissions.add(Manifest.permission.CAMERA);
            }

            if (!write) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                else
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissions.size() != 0) {
                Log.d(TAG, "checkStoragePermission: permission count:" + permissions.size());
                this.permissions=permissions.toArray(new String[0]);
                // The answer comes back in onRequestPermissionsResult.
                requestPermissions(this.permissions, REQUEST_STORAGE_PERMISSION);
            }
        } else {
            startCropImageActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful crop result is handled; the cropped file's path arrives under
        // Constants.path.
        if (requestCode == REQUEST_SELECT_PROFILE_PIC && resultCode == RESULT_OK) {

            String path = data.getStringExtra(Constants.path);
            try {
                uploadProfilePicture(path);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads the file as multipart field "photo" with the stored auth token. The progress dialog
     * stays up until one of the callbacks dismisses it, or until building the request fails.
     */
    private void uploadProfilePicture(final String path) throws FileNotFoundException, MalformedURLException {
        // The dialog is shown before the request is built, and every exit dismisses it: onError,
        // onCompleted, onCancelled or the catch below.
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.uploading_profile_picture), false);
        dFragment.show(fm, "TAG");

        // The auth token is re-read at upload time and sent in the X-AUTH-TOKEN header.
        String token = User.getLoggedInUserInstance(this).getAuthToken();

        try {
        // The base address comes from the "server.url" system property, falling back to a built-in
        // default, with the endpoint path appended.
        new MultipartUploadRequest(this, System.getProperty("server.url", "https://www.school-app.example/") + "api/user/update-profile-photo")
                .addFileToUpload(path, "photo")
                .addHeader("X-AUTH-TOKEN", token)
                .addHeader("x-requested-with", "XMLHttpRequest")
                .addHeader("for","skill")
                .setDelegate(uploadDelegate = new UploadStatusDelegate() {
                    @Override
                    public void onProgress(Context context, UploadInfo uploadInfo) {
                    }

                    @Override
                    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                        dFragment.dismiss();
                        Toast.makeText(context, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                        String response = serverResponse.getBodyAsString();
                        int code = serverResponse.getHttpCode();
                        Log.d(TAG, "onCompleted: " + code);
                        Log.d(TAG, "onCompleted: response:" + response);
                        dFragment.dismiss();
                        // Codes other than 200 and 422 only close the dialog. On 200,
                        // data.profile_photo is written to the user, saved to shared prefs and
                        // passed to User.updatePhoto. If the JSON fails to parse, nothing is
                        // stored, but the local picture is still shown.
                        if (code == 200) {
                            try {
                                JSONObject serverResponseObject = new JSONObject(response);
                                JSONObject data = serverResponseObject.getJSONObject("data");
                                String url = data.getString("profile_photo");
                                User user = User.getLoggedInUserInstance(ParentProfileActivity.this);
                                user.setPhoto(url);
                                User.saveToSharedPrefs(user, ParentProfileActivity.this);
                                User.updatePhoto(url);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Loads the local file path rather than the returned URL, so the new
                            // picture appears without downloading it again.
                            Glide.with(ParentProfileActivity.this).load(path).asBitmap().placeholder(R.drawable.default_user).into(ivProfilePic);
                        } else if (code == 422) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // A 422 body is read as a "photo" array of messages, and only the
                                // first is toasted.
                                JSONArray errors = jsonObject.getJSONArray("photo");
                                Toast.makeText(context, errors.getString(0), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onCancelled(Context context, UploadInfo uploadInfo) {
                        dFragment.dismiss();
                    }
                })
                .startUpload();
        } catch (FileNotFoundException | MalformedURLException e) {
            dFragment.dismiss();
            // Rethrown after the dialog closes, so onActivityResult can report the failure.
            throw e;
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back; the item still reaches super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}

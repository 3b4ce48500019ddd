/*
 * Builds a parent's home screen: a welcome line with the school name in bold and enlarged, the
 * logged-in user's photo and name, and a non-scrolling list of the parent's children loaded from
 * the server. onAttach stores the host activity in mContext, and onCreateView and every network
 * callback use it for strings, dialogs and toasts, so the fragment must be attached before its
 * view is built. Row actions open a child's report card or teacher list, or delete the child after
 * confirmation, and the row is then removed from the one list the adapter shows. Tapping the photo
 * checks camera and storage permissions on Android M and later, opens a crop screen, and uploads
 * the cropped file. When the upload succeeds, the new photo is saved to the stored user and passed
 * to the registered listener.
 */
package norrator.org.bravonia.android.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.pkmmte.view.CircularImageView;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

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
import norrator.org.bravonia.android.activities.commons.CropImageActivity;
import norrator.org.bravonia.android.activities.parentchildlisting.ParentChildReportCard;
import norrator.org.bravonia.android.activities.teacherlisting.ParentChildTeacherListActivity;
import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.adapters.childlisting.ChildListingAdapter;
import norrator.org.bravonia.android.adapters.childlisting.ChildListingDashboardAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.ParentAPIInterface;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.api.request.DeleteChildRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.parentchildlisting.ChildListingResponse;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.dialogs.ExamSubmitAlertDialog;
import norrator.org.bravonia.android.utils.Utils;

/**
 * Acts as its own click listener for the photo and the choose-photo button; onClick tells them
 * apart by comparing the clicked view by reference with those two fields.
 */
public class ParentDashBoardFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "ParentProfileActivity";
    /**
     * Request code for the camera and storage permission request made in checkStoragePermission.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 1001;
    /**
     * Request code for the crop screen; onActivityResult uploads only a result that carries this
     * code together with RESULT_OK.
     */
    private static final int REQUEST_SELECT_PROFILE_PIC = 1000;
    CustomDialogFragment dFragment;
    FragmentManager fm;

    /**
     * Logged-in user read in onCreateView. It may be null, and then the upload callback loads it
     * again before saving the new photo.
     */
    private User user;

    /**
     * onCompleted calls this listener whenever the activity is still alive after a successful
     * upload, so the host should set it before the user can pick a photo.
     */
    public void setOnParentImageChangeListener(OnParentImageChangeListener onParentImageChangeListener) {
        this.onParentImageChangeListener = onParentImageChangeListener;
    }

    private OnParentImageChangeListener onParentImageChangeListener;
    /**
     * Permissions passed to the last requestPermissions call, built in checkStoragePermission from
     * only those not yet granted.
     */
    private String[] permissions;

    /**
     * Lets the host learn the local file path of a profile photo once its upload has completed
     * with HTTP 200.
     */
    public interface OnParentImageChangeListener {
        void onParentImageChange(String path);
    }

    /**
     * These fields are filled by ParentDashBoardFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView, and they are null before then.
     */
    @BindView(R.id.ivProfilePic)
    CircularImageView ivProfilePic;
    @BindView(R.id.ibChooseProfilePic)
    ImageButton ibChooseProfilePic;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tvBatch)
    TextView tvBatchTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private TextView tvWelcomeText;

    private ChildListingDashboardAdapter adapter;

    /**
     * The single list instance handed to the adapter. fetchChildList and deleteChild change it in
     * place and then notify the adapter, so replacing it with a new list would cut the adapter off
     * from later changes.
     */
    private List<ChildListingResponse.DataBean.ChildsBean> list = new ArrayList<>();
    private UserApiInterface api;
    private ParentAPIInterface parentApi;
    /**
     * Set from getContext() in onCreateView and used only as the Glide context for the first photo
     * load.
     */
    Context mContexta;
    /**
     * Host activity stored by onAttach; it supplies resources, the support fragment manager that
     * shows dialogs, and the context for toasts.
     */
    private FragmentActivity mContext;
    // the upload service keeps an upload's delegate only weakly: held here while the upload runs
    private UploadStatusDelegate uploadDelegate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container here, because the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_parentdashboard, container, false);
        // Fills the annotated view fields; it must run before any of them is used below.
        ButterKnife.bind(this, view);

        tvWelcomeText = view.findViewById(R.id.tvWelcomeText);

        mContexta = getContext();

        // The name is formatted into the welcome text and then found again with indexOf, so the
        // string resource must contain it; for example, a name of length 3 at index 11 gives both
        // spans the range 11 to 14.
        String aas_bravonia = mContext.getString(R.string.aas_bravonia);
        String string = mContext.getString(R.string.welcome_to_aas_bravonia_anytime_school, aas_bravonia);
        Spannable spannable = new SpannableString(string);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), string.indexOf(aas_bravonia), string.indexOf(aas_bravonia) + aas_bravonia.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new RelativeSizeSpan(1.5f), string.indexOf(aas_bravonia), string.indexOf(aas_bravonia) + aas_bravonia.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvWelcomeText.setText(spannable);
        api = BaseApi.getClient(mContext).create(UserApiInterface.class);
        // May return null when no user is stored; the block below is skipped in that case.
        user = User.getLoggedInUserInstance(mContext);
        ivProfilePic.setOnClickListener(this);
        ibChooseProfilePic.setOnClickListener(this);

        // With no stored user, the photo and name views keep what the layout gives them.
        if (user != null) {
            Glide.with(mContexta).load(user.getPhoto())
                    .asBitmap().placeholder(R.drawable.default_user).into(ivProfilePic);
            tvName.setText(user.getFirstName() + " " + user.getLastName());
        }
        parentApi = BaseApi.getClient(mContext).create(ParentAPIInterface.class);
        // Vertical scrolling is switched off, so the RecyclerView never scrolls by itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter is built on the same list instance that fetchChildList and deleteChild
        // change, so it needs no new data after a refresh, only a notify call.
        adapter = new ChildListingDashboardAdapter(list, mContext, getString(R.string.child_not_found));
        adapter.setMessage(getString(R.string.no_child_found));
        adapter.setEmptyIcon(CheckEmptyAdapter.EMPTY_STUDENT);
        // A row click and the report-card action both open the child's report card, and the
        // teacher action opens the teacher list; each passes only the student id.
        adapter.setCallback(new ChildListingAdapter.Callback() {
            @Override
            public void onItemClick(ChildListingResponse.DataBean.ChildsBean childsBean) {
                int student_id = childsBean.getStudent_id();
                Intent intent = ParentChildReportCard.getStartIntent(mContext, student_id);
                startActivity(intent);
            }

            @Override
            public void onShowTeacher(ChildListingResponse.DataBean.ChildsBean childsBean) {
                int student_id = childsBean.getStudent_id();
                Intent intent = ParentChildTeacherListActivity.getStartIntent(mContext, student_id);
                startActivity(intent);
            }

            @Override
            public void onShowReportCard(ChildListingResponse.DataBean.ChildsBean childsBean) {
                int student_id = childsBean.getStudent_id();
                Intent intent = ParentChildReportCard.getStartIntent(mContext, student_id);
                startActivity(intent);
            }

            // Nothing is deleted until the first listener of the confirmation dialog runs; the
            // second listener is empty.
            @Override
            public void onDeleteChild(final ChildListingResponse.DataBean.ChildsBean childsBean, final int position) {
                ExamSubmitAlertDialog instance = ExamSubmitAlertDialog.getInstance(getString(R.string.delete_child),
                        getString(R.string.are_you_sure),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                int student_id = childsBean.getStudent_id();
                                deleteChild(student_id, position);

                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                // A cancelable dialog can be closed without choosing, and then no delete request
                // is sent.
                instance.setCancelable(true);
                instance.show(mContext.getSupportFragmentManager(), instance.getTag());

            }
        });

        Utils.addAnimationToRecyclerView(recyclerView);

        // Runs on every view creation, so the children are fetched again whenever the view is
        // rebuilt.
        fetchChildList();
        return view;
    }

    /**
     * Shows a progress dialog, posts the student id to the delete endpoint, and dismisses the
     * dialog first in both callbacks. The row to remove is found by student id, not by the adapter
     * position passed in.
     */
    private void deleteChild(int student_id, final int position) {

        final CustomDialogFragment dialog = Utils.getCustomProgressDialog(mContext.getString(R.string.delete_child), false);
        dialog.show(mContext.getSupportFragmentManager(), dialog.getTag());
        parentApi.postDeleteChild(new DeleteChildRequestBody(student_id)).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    Toast.makeText(mContext, mContext.getString(R.string.delete_successfully), Toast.LENGTH_SHORT).show();
                    // Removes the row with this student id from the same list instance the
                    // adapter was built on.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (list.get(i).getStudent_id() == student_id) {
                            list.remove(i);
                            break;
                        }
                    }
                    // Also called when no row matched the id, so the list is redrawn in either
                    // case.
                    adapter.notifyDataSetChanged();
                } else {
                    // Reads the error body as an ErrorResponse to show the server's message. If
                    // reading or parsing fails in any way, including an empty body that makes Gson
                    // return null, the generic error toast is shown instead.
                    try {
                        Gson gson = new Gson();
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(mContext, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Reached on network or conversion failure, with no HTTP response to read.
                dialog.dismiss();
                t.printStackTrace();
                Toast.makeText(mContext, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.d(TAG, "onRequestPermissionsResult: entered");
        // Counts granted entries; for example, camera granted and storage denied gives count 1 of
        // length 2, which shows the toast.
        int count = 0;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                count++;
            }
        }
        Log.d(TAG, "onRequestPermissionsResult: " + count);
        // Any requestCode is handled the same way. An empty grantResults array means the request
        // was interrupted, so the crop screen does not open.
        if (grantResults.length > 0 && count == grantResults.length) {
            startCropImageActivity();
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.camera_and_storage_permission_required), Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Reference comparison: only the two bound views start the photo flow.
        if (v == ivProfilePic || v == ibChooseProfilePic) {
            // Runtime permission checks exist only from Android M, so older versions open the crop
            // screen at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkStoragePermission();
            } else {
                startCropImageActivity();
            }

        }
    }

    /**
     * Started for a result so the cropped file path comes back in onActivityResult with
     * REQUEST_SELECT_PROFILE_PIC.
     */
    private void startCropImageActivity() {
        Intent intent = new Intent(mContext, CropImageActivity.class);
        startActivityForResult(intent, REQUEST_SELECT_PROFILE_PIC);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkStoragePermission() {
        // Both camera and external storage write access must be granted before the crop screen
        // opens.
        boolean storageGranted = (mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        boolean cameraGranted = (mContext.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);

        List<String> listPermissionsNeeded = new ArrayList<>();

        // If both are granted, cropping starts at once; otherwise only the missing ones are
        // collected. For example, camera granted and storage missing gives a request for
        // WRITE_EXTERNAL_STORAGE alone.
        if (storageGranted && cameraGranted) {
            startCropImageActivity();
        } else {
            if (!cameraGranted) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    listPermissionsNeeded.add(Manifest.permission.CAMERA);
                } else {
                    listPermissionsNeeded.add(Manifest.permission.CAMERA);
                }
            }
            if (!storageGranted) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
            // This branch is reached only when at least one permission is missing, so the list
            // holds one or two entries here.
            if (listPermissionsNeeded.size() == 0) {

            } else {
                Log.d(TAG, "checkStoragePermission: permission count:" + listPermissionsNeeded.size());
                permissions = listPermissionsNeeded.toArray(new String[0]);
                // Asked through the fragment, so the answer arrives in this fragment's
                // onRequestPermissionsResult.
                requestPermissions(permissions, REQUEST_STORAGE_PERMISSION);
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed crop returns another result code and leaves everything unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SELECT_PROFILE_PIC) {
                // The crop screen must return the file path under Constants.path for a successful
                // result.
                String path = data.getStringExtra(Constants.path);
                try {
                    // uploadProfilePicture shows the progress bar before building the request, so
                    // the FileNotFoundException handler below has to hide it again.
                    uploadProfilePicture(path);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(mContext, mContext.getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private void uploadProfilePicture(final String path) throws FileNotFoundException, MalformedURLException {

        // Hidden again in onError, onCompleted or onCancelled, or by the FileNotFoundException
        // handler in the caller.
        progressBar.setVisibility(View.VISIBLE);

        // Needs a logged-in user, because the auth token is read straight from the stored
        // instance.
        String authToken = User.getLoggedInUserInstance(mContext).getAuthToken();
        // The endpoint path is added without a leading slash, so the base URL from the server.url
        // system property, or the default, must end with "/".
        String url = System.getProperty("server.url", "https://www.app.example/") + "api/user/update-profile-photo";

        // The completed-upload notification removes itself automatically.
        final UploadNotificationConfig config = new UploadNotificationConfig();
        config.getCompleted().autoClear = true;

        // Sends the cropped file as the multipart field "photo", with the auth token and the extra
        // headers the endpoint reads.
        MultipartUploadRequest multipartUploadRequest = new MultipartUploadRequest(mContext, url)
                .addFileToUpload(path, "photo")
                .addHeader("X-AUTH-TOKEN", authToken)
                .addHeader("x-requested-with", "XMLHttpRequest")
                .addHeader("for", "skill")
                .setNotificationConfig(config);
        multipartUploadRequest.setDelegate(uploadDelegate = new UploadStatusDelegate() {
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
                String response = serverResponse.getBodyAsString();
                Log.d(TAG, "onCompleted: response:" +response);
                int httpCode = serverResponse.getHttpCode();
                Log.d(TAG, "onCompleted: " + httpCode);
                // Only HTTP 200 updates the stored user and the screen; any other code just hides
                // the progress bar.
                if (httpCode == 200) {
                    try {
                        // Reads data.profile_photo from the reply. A JSONException leaves the
                        // stored user unchanged, but the image view and the listener below are
                        // still updated.
                        JSONObject object = new JSONObject(response);
                        JSONObject dataObject = object.getJSONObject("data");
                        String profilePic = dataObject.getString("profile_photo");
                        // The stored user keeps the local file path as its photo, while
                        // User.updatePhoto gets the server's profile_photo value.
                        if (user != null) {
                            user.setPhoto(path);
                            User.saveToSharedPrefs(user, context);
                            User.updatePhoto(profilePic);
                        } else {
                            user = User.getLoggedInUserInstance(context);
                            if (user != null) {
                                user.setPhoto(path);
                                User.saveToSharedPrefs(user, context);
                                User.updatePhoto(profilePic);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The view and listener are touched only while the host activity is alive and
                    // not finishing, since Glide refuses loads for a destroyed activity.
                    if (getActivity() == null || getActivity().isFinishing()) {

                    } else {
                        Glide.with(context).load(path)
                                .asBitmap().placeholder(R.drawable.default_user).into(ivProfilePic);
                        // The listener gets the local file path, not the server value.
                        onParentImageChangeListener.onParentImageChange(path);
                    }
                }
            }

            @Override
            public void onCancelled(Context context, UploadInfo uploadInfo) {
                progressBar.setVisibility(View.GONE);
            }
        });
        multipartUploadRequest.startUpload();
    }

    /**
     * Shows a progress dialog, loads the parent's children, and refills the shared list on
     * success. Every other outcome shows an error toast.
     */
    private void fetchChildList() {
        final CustomDialogFragment dialog = Utils.getCustomProgressDialog(mContext.getString(R.string.fetching_child_listing), false);
        dialog.show(mContext.getSupportFragmentManager(), dialog.getTag());
        parentApi.getChildList().enqueue(new Callback<ChildListingResponse>() {

            @Override
            public void onResponse(Call<ChildListingResponse> call, retrofit2.Response<ChildListingResponse> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    // On success the body and its data are used without a null check, so the
                    // server must send a data object.
                    ChildListingResponse.DataBean data = response.body().getData();
                    List<ChildListingResponse.DataBean.ChildsBean> childs = data.getChilds();
                    if (childs != null) {
                        // The existing list is cleared and refilled with the fetched children.
                        // A null childs array leaves the list as it was.
                        list.clear();
                        list.addAll(childs);
                    }
                    // The adapter is attached only after the first successful response, so until
                    // then the RecyclerView has no adapter and shows nothing.
                    adapter.notifyDataSetChanged();
                    recyclerView.setAdapter(adapter);
                } else {
                    try {
                        Gson gson = new Gson();
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                        if (mContext != null) {
                            Toast.makeText(mContext, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mContext != null) {
                            Toast.makeText(mContext, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ChildListingResponse> call, Throwable t) {
                dialog.dismiss();
                t.printStackTrace();
                if (mContext != null) {
                    Toast.makeText(mContext, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity; any other context makes this cast throw
        // ClassCastException.
        mContext = (FragmentActivity) context;

    }
}

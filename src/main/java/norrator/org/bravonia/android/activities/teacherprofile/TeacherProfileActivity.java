/*
 * Shows the logged-in teacher's profile from the teacher API and lets the teacher edit parts of it
 * and upload a new profile photo and introduction video. onCreate finds the views in initUi and
 * then calls fetchDetails, whose successful response is kept in body and drawn by setUi. The edit
 * screens receive body as an extra, and a RESULT_OK from any of them triggers fetchDetails again.
 * Photo and video picking first check camera and storage permissions on API 23 and above, then
 * onRequestPermissionsResult and onActivityResult route by request code to the crop screen, the
 * video picker or the multipart uploads, whose delegates update the views when the server answers.
 */
package norrator.org.bravonia.android.activities.teacherprofile;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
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
import retrofit2.Retrofit;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.commons.CropImageActivity;
import norrator.org.bravonia.android.activities.test.VideoViewActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.teacher_profile.TeacherProfileResponse;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.TextUtils;
import norrator.org.bravonia.android.utils.Utils;

public class TeacherProfileActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each flow has its own request code so the two callbacks can tell them apart: 1001, 1003,
     * 1005, 1006 and 1007 come back through onActivityResult, and 1002 and 1004 through
     * onRequestPermissionsResult.
     */
    private static final int PICK_VIDEO_REQUEST = 1003;
    private static final String TAG = "TeacherProfileActivity";
    private static final int REQUEST_SELECT_PROFILE_PIC = 1001;
    private static final int REQUEST_STORAGE_PERMISSION = 1002;
    private static final int REQUEST_STORAGE_PERMISSION_FOR_VIDEO = 1004;
    private static final int REQUEST_UPDATE_BASIC_DETAILS = 1005;
    private static final int REQUEST_UPDATE_PROFESSIONAL_DETAILS = 1007;
    private static final int REQUEST_UPDATE_DESCRIPTION = 1006;
    /**
     * status starts as the raw profile status from the server, and setUi replaces it with a
     * display label; onClick later compares that label with "approved" to decide whether
     * professional details may be opened for editing.
     */
    private String status, description;
    /**
     * When this is "suspended", setUi shows its label in place of the profile status label.
     */
    private String userStatus;
    private View descriptionHolder;
    private View btnEditDescription;
    private ImageButton ibChooseProfilePicture, ibPickVideo;
    private ImageView ivProfilePic;
    private User user;
    private TextView tvAadhar, tvDescription;
    private TextView tvLanguage;
    private TextView tvStatus;
    private TextView tvContent;
    private ProgressBar progressBar;
    private ImageView ivVideo;
    /**
     * Holds the last array passed to requestPermissions; the result callback reads its own
     * parameter instead of this field.
     */
    private String[] permissions;
    /**
     * teacherApi serves the profile request in fetchDetails and comes from its own
     * BaseApi.getClient call, separate from the retrofit field.
     */
    private TeacherApiInterface teacherApi;private View basicDetailsHolder,professionalDetailsHolder, btnEditAasVidyalayDetails, btnEditBasicDetails;
    private Gson gson;
    private TextView tvName, tvEmail, tvPhoneNumber, tvDob, tvLocation, tvExperience;
    private RatingBar ratingBar;
    private RelativeLayout subjectLayout;

    /**
     * Each fetchDetails call creates a new progress dialog here, and both callbacks of that
     * request dismiss it.
     */
    CustomDialogFragment dFragment;
    FragmentManager fm;
    private TextView tvSubjects;

    private UserApiInterface api;
    private Retrofit retrofit;
    List<TeacherProfileResponse.DataBean.SubjectsBean> subjects;
    /**
     * The last successful profile response; it is null until the first fetch succeeds, and the
     * basic and professional edit screens receive it as an extra.
     */
    private TeacherProfileResponse body;
    private TextView total_videos;
    private TextView total_views;
    private View play_overlay;private TextView tvNoIntroVideo;
    /**
     * Server path of the introduction video, set by setUi and by a successful video upload and
     * read by the play overlay's click listener when tapped.
     */
    private String introVideo;
    // the upload service keeps an upload's delegate only weakly: each is held here while its upload runs
    private UploadStatusDelegate videoUploadDelegate, photoUploadDelegate;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);


        // The user must be loaded before initUi, which reads its name and cached photo.
        user = User.getLoggedInUserInstance(this);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.my_profile);

        retrofit = BaseApi.getClient(this);
        api = retrofit.create(UserApiInterface.class);
        teacherApi = BaseApi.getClient(this).create(TeacherApiInterface.class);
        gson = new Gson();

        // initUi must run before fetchDetails, because setUi writes into the views that initUi
        // looks up.
        initUi();

        fetchDetails();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows a progress dialog, requests the profile asynchronously, and on success stores the body
     * and hands it to setUi. An error status or a network failure shows a toast and closes the
     * activity, so a failed first load leaves no half-filled profile on screen.
     */
    private void fetchDetails() {
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.fetching_teacher_profile), false);
        dFragment.show(fm, "TAG");

        Call<TeacherProfileResponse> call = teacherApi.getTeacherProfile();
        call.enqueue(new Callback<TeacherProfileResponse>() {
            @Override
            public void onResponse(Call<TeacherProfileResponse> call, Response<TeacherProfileResponse> response) {
                // The dialog is dismissed before the response is checked, so it closes on both the
                // success and the error path.
                dFragment.dismiss();
                if (response.isSuccessful()) {
                    body = response.body();
                    setUi(body);
                } else {
                    try {
                        // The error body is parsed as an ErrorResponse and its message shown; any
                        // exception here, such as a null parse result of an empty body, falls
                        // through to the generic message, and both paths close the screen.
                        String error = response.errorBody().string();
                        ErrorResponse errorResponse = gson.fromJson(error, ErrorResponse.class);
                        Toast.makeText(TeacherProfileActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    } catch (Exception e) {
                        Toast.makeText(TeacherProfileActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<TeacherProfileResponse> call, Throwable t) {
                dFragment.dismiss();
                Toast.makeText(TeacherProfileActivity.this, getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                finish();
            }
        });



    }

    /**
     * Opens a chooser over the external MediaStore video collection; the picked item comes back to
     * onActivityResult under PICK_VIDEO_REQUEST.
     */
    private void startPickingVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "Select Introduction Video"), PICK_VIDEO_REQUEST);

    }

    /**
     * Fills every profile view from the response. Each optional basic-detail string falls back to
     * the unspecified label when it is null. A missing or empty languages list shows an error and
     * calls finish, but finish does not return, so the rest of the method still fills the other
     * views.
     */
    private void setUi(TeacherProfileResponse body) {
        TeacherProfileResponse.DataBean data = body.getData();
        TeacherProfileResponse.DataBean.BasicDetailsBean basicDetailsBean = data.getBasicDetails();
        data.getGrades();
        List<TeacherProfileResponse.DataBean.LanguagesBean> languages = data.getLanguages();
        TeacherProfileResponse.DataBean.VideoDetailsBean video_details = data.getVideoDetails();
        List<TeacherProfileResponse.DataBean.SubjectsBean> subjects = data.getSubjects();

        TeacherProfileResponse.DataBean.ProfileDetailsBean profileDetails = data.getProfileDetails();
        Resources resources = getResources();
        String unspecified = resources.getString(R.string.unspecified);

        // Each field below follows the same pattern: a format resource with one argument receives
        // either the value or the unspecified label.
        String email = basicDetailsBean.getEmail();
        tvEmail.setText(email == null ?
                resources.getString(R.string.p_email, unspecified) : resources.getString(R.string.p_email, email)
        );

        String mobile_number = basicDetailsBean.getMobile_number();
        tvPhoneNumber.setText(mobile_number == null ?
                resources.getString(R.string.p_phone_number, unspecified) : resources.getString(R.string.p_phone_number, mobile_number)
        );

        String dob = basicDetailsBean.getDob();
        // Only a present date goes through Utils.getReadableDate; a null one gets the unspecified
        // label without conversion.
        tvDob.setText(dob == null ?
                resources.getString(R.string.dob, unspecified) : resources.getString(R.string.dob, Utils.getReadableDate(dob))
        );
        String aadhar = basicDetailsBean.getAadhar_number();
        tvAadhar.setText(aadhar == null ?
                resources.getString(R.string.profile_aadhar_number, unspecified) : resources.getString(R.string.profile_aadhar_number, aadhar)
        );

        String location_name = basicDetailsBean.getLocation_name();
        tvLocation.setText(location_name == null ?
                resources.getString(R.string.p_location, unspecified) : resources.getString(R.string.p_location, location_name)
        );

        // The experience value is turned into text with String.valueOf, and the literal " years"
        // is appended after the formatted resource.
        String yrsExp = String.valueOf(profileDetails.getYrs_exp());
        tvExperience.setText(yrsExp == null ?
                resources.getString(R.string.p_experience, unspecified) :

                resources.getString(R.string.p_experience, yrsExp) + " years"
        );

        // Preferred Teaching Language
        if (languages == null || languages.isEmpty()) {
            Toast.makeText(TeacherProfileActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Every language name is followed by ", " and the last two characters are cut
            // afterwards, so names Hindi and English first give "Hindi, English, " and then
            // "Hindi, English".
            StringBuilder prefLang = new StringBuilder();
            for (int x = 0; x < languages.size(); x++) {
                TeacherProfileResponse.DataBean.LanguagesBean language = languages.get(x);
                prefLang.append(language.getLanguage_name()).append(", ");
            }
            // The list is non-empty in this branch, so the builder always ends with ", " and
            // cutting two characters is within range.
            String languageString = prefLang.toString().substring(0, prefLang.toString().length() - 2);
            tvLanguage.setText(resources.getString(R.string.t_preferred_language, languageString));
        }

        //Own content
        String use_aas_content = profileDetails.getUse_aas_content();
        // A null flag becomes the empty string because a switch on a null String throws; any value
        // other than yes or no leaves tvContent as it was.
        switch (use_aas_content == null ? "" : use_aas_content) {
            case "yes":
                tvContent.setText(R.string.aas_content);
                break;
            case "no":
                tvContent.setText(R.string.own_content);
                break;
        }


        // Both counts are numbers from the video details and are shown through String.valueOf.
        total_videos.setText(String.valueOf(video_details.getTotal_video()));
        total_views.setText(String.valueOf(video_details.getTotal_viewed_video()));


        //Show Professions Details Edit btn if profile status is rejected or pending(default)
         status = profileDetails.getStatus();
        userStatus = profileDetails.getUserStatus();
        // The raw status is replaced by its label: pending and rejected also make the
        // professional-details edit button visible, approved only relabels, and any other value
        // becomes empty. The status line is only drawn when the server sent a status.
        if (status != null) {

            switch (status) {
                case "pending":
                    btnEditAasVidyalayDetails.setVisibility(View.VISIBLE);
                    status = getString(R.string.under_review);break;
                case "rejected":
                    btnEditAasVidyalayDetails.setVisibility(View.VISIBLE);
                    status = getString(R.string.rejected);break;
                case "approved": status = getString(R.string.approved);break;
                default: status = "";
            }

            // A suspended user status overrides whichever profile label was chosen above.
            if (!TextUtils.isEmpty(userStatus)){
                switch (userStatus){
                    case "suspended":status = getString(R.string.profile_inactive);break;
                }
            }
            Log.d(TAG, "setUi: status:"+status);
            // The label's position inside the formatted sentence is found so only the label is
            // colored orange; an empty label gives index 0 and a span of zero length.
            String fullString = getString(R.string.profile_status_string, status);
            SpannableString spannableString = new SpannableString(fullString);
            int index = fullString.indexOf(status);

            Log.d(TAG, "setUi: index:"+index+", end:"+index+fullString.length()+", string length:"+fullString.length());
            spannableString.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(this, R.color.orange)),
                    index, index + status.length(), 0);
            tvStatus.setText(spannableString);

        }

        // The rating comes as a string; a value that cannot be parsed only logs the exception and
        // leaves the bar at its previous rating.
        try{
            ratingBar.setRating(Float.parseFloat(profileDetails.getRating()));
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        //Description
        description = basicDetailsBean.getDescription();
        // A null or empty description clears the text view, so text from an earlier fetch does not
        // remain after a refresh.
        if (description != null && !TextUtils.isEmpty(description)){
            tvDescription.setText(description);
        } else {
            tvDescription.setText("");
        }

        //Subjects
        String subjectsString = "";
        // The list removes duplicate subject names and keeps first-seen order: Math, Science, Math
        // gives "Math, Science, " before trimming.
        ArrayList<String> subjectsList = new ArrayList();
        // A null subjects list throws inside this try and is caught, leaving the string empty so
        // the subjects line is cleared.
        try{
            for (int h=0;h<subjects.size();h++){
                TeacherProfileResponse.DataBean.SubjectsBean subject = subjects.get(h);
                String subject_name = subject.getSubject_name();
                if (!subjectsList.contains(subject_name)){
                    subjectsString+=subject_name+", ";
                    subjectsList.add(subject_name);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if (subjectsString.isEmpty()){
            tvSubjects.setText("");

        }else {
            // The trailing ", " added after the last unique subject is cut before formatting.
            subjectsString = subjectsString.substring(0, subjectsString.length() - 2);
            tvSubjects.setText(getResources().getString(R.string.p_subjects, subjectsString));

        }

        // A null or whitespace-only path shows the no-video text instead of the play overlay.
        introVideo = data.getProfileDetails().getIntro_video();
        showPlayOverlay(introVideo != null && !introVideo.trim().isEmpty());


        // The listener checks introVideo again at click time, because a later upload can set it
        // after this setUi call; the path goes to VideoViewActivity together with a type extra of
        // 1.
        play_overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (introVideo!=null&&!introVideo.trim().isEmpty()){
                    Intent intent = new Intent(TeacherProfileActivity.this, VideoViewActivity.class);
                    intent.putExtra(Constants.path,introVideo);
                    intent.putExtra(Constants.type,1);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Looks up the views and registers this activity as the click listener for the edit holders
     * and their buttons, the photo views and the video views, so that onClick can dispatch by view
     * identity. It also shows the cached name and photo of the logged-in user before the profile
     * request returns.
     */
    private void initUi() {
        basicDetailsHolder = findViewById(R.id.basicDetailsHolder);
        professionalDetailsHolder = findViewById(R.id.professionalDetailsHolder);
        descriptionHolder = findViewById(R.id.descriptionHolder);
        btnEditDescription = findViewById(R.id.btnEditDescription);
        btnEditBasicDetails = findViewById(R.id.btnEditBasicDetails);

        btnEditAasVidyalayDetails = findViewById(R.id.btnEditAasVidyalayDetails);
        tvDescription = findViewById(R.id.tvDescription);
        subjectLayout = findViewById(R.id.subjectLayout);
        tvStatus = findViewById(R.id.tvStatus);
        tvContent = findViewById(R.id.tvContent);


        progressBar = findViewById(R.id.progressBar);
        total_videos = findViewById(R.id.total_video);
        total_views = findViewById(R.id.total_videos_views);


        basicDetailsHolder.setOnClickListener(this);
        btnEditBasicDetails.setOnClickListener(this);

        professionalDetailsHolder.setOnClickListener(this);
        btnEditAasVidyalayDetails.setOnClickListener(this);

        descriptionHolder.setOnClickListener(this);
        btnEditDescription.setOnClickListener(this);

        //ImageView, ImageButton
        ivProfilePic = (ImageView) findViewById(R.id.ivProfilePic);
        ibChooseProfilePicture = (ImageButton) findViewById(R.id.ibChooseProfilePic);
        ivProfilePic.setOnClickListener(this);

        tvName = findViewById(R.id.tvName);
        tvName.setText(user.getFirstName() + " " + user.getLastName());

        ratingBar = findViewById(R.id.rating);

        Log.d("PhotoTest", "initUi: " + user.getPhoto());
        // Glide loads the cached photo into the round profile view, with default_user as the
        // placeholder while it loads.
        Glide.with(this).load(user.getPhoto()).asBitmap().placeholder(R.drawable.default_user).into(ivProfilePic);


        ibChooseProfilePicture.setOnClickListener(this);

        ibPickVideo = findViewById(R.id.ibPickVideo);
        ivVideo = findViewById(R.id.ivVideo);
        play_overlay = findViewById(R.id.play_overlay);
        tvNoIntroVideo = findViewById(R.id.tvNoIntroVideo);
        ibPickVideo.setOnClickListener(this);
        ivVideo.setOnClickListener(this);

        //Personal & Professional Details
        tvEmail = findViewById(R.id.tvEmail);
        tvPhoneNumber = findViewById(R.id.tvPhoneNumber);
        tvDob = findViewById(R.id.tvDob);
        tvAadhar = findViewById(R.id.tvAadharNumber);
        tvLocation = findViewById(R.id.tvLocation);
        tvExperience = findViewById(R.id.tvExperience);
        tvLanguage = findViewById(R.id.tvPreferredLanguage);
        tvSubjects = findViewById(R.id.tvSubjects);


    }

    /**
     * Exactly one of the play overlay and the no-video text is visible after each call.
     */
    void showPlayOverlay(boolean show){
        play_overlay.setVisibility(show?View.VISIBLE:View.GONE);
        tvNoIntroVideo.setVisibility(show?View.GONE:View.VISIBLE);
    }
    /**
     * Dispatches by comparing the clicked view with the stored references. Photo and video picking
     * check runtime permissions only on API 23 and above, where checkSelfPermission exists; on
     * older versions permissions are granted at install, so the picker opens at once.
     */
    @Override
    public void onClick(View view) {

        if (view == basicDetailsHolder || view == btnEditBasicDetails){
            Intent intent = new Intent(this, BasicDetailsEditActivity.class);
            // The whole last response is passed, so the edit screen starts from the current
            // values; it is still null if no fetch has succeeded.
            intent.putExtra(Constants.teacher_details, body);
            startActivityForResult(intent,REQUEST_UPDATE_BASIC_DETAILS);
        }else if (view == professionalDetailsHolder || view == btnEditAasVidyalayDetails) {
            // editable only while the profile status is set and not approved
            if (!TextUtils.isEmpty(status) && !status.equalsIgnoreCase("approved")){
                Intent intent = new Intent(this, ProfessionalDetailsEditActivity.class);
                intent.putExtra(Constants.teacher_details, body);
                startActivityForResult(intent,REQUEST_UPDATE_PROFESSIONAL_DETAILS);
            }

        } else if (view == ibChooseProfilePicture || view == ivProfilePic) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkStoragePermission();
            } else {
                startCropImageActivity();
            }

        } else if (view == ibPickVideo) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkStoragePermissionForVideo();
            } else {
                startPickingVideo();
            }

        } else if (view == ivVideo) {
            Intent intent = new Intent(this, VideoViewActivity.class);


        }else if (view == descriptionHolder || view ==btnEditDescription){
            Intent intent = new Intent(this, TeacherDescriptionActivity.class);
            // A null description is sent as an empty string, so the description screen always
            // receives a string extra.
            intent.putExtra(Constants.desc, description==null?"":description);
            startActivityForResult(intent,REQUEST_UPDATE_DESCRIPTION);
        }
    }

    /**
     * If camera and storage are both granted the video picker opens at once; otherwise the missing
     * ones are requested under REQUEST_STORAGE_PERMISSION_FOR_VIDEO and onRequestPermissionsResult
     * resumes the flow. Camera is added before storage, so with both missing the request array is
     * CAMERA then WRITE_EXTERNAL_STORAGE.
     */
    private void checkStoragePermissionForVideo() {
        int storagePermissionResult = checkSelfPermission(WRITE_EXTERNAL_STORAGE);
        int cameraPermissionResult = checkSelfPermission(CAMERA);

        boolean hasStoragePermission = storagePermissionResult == PERMISSION_GRANTED;
        boolean hasCameraPermission = cameraPermissionResult == PERMISSION_GRANTED;

        List<String> permissionList = new ArrayList<>();

        if (hasStoragePermission && hasCameraPermission) {
            startPickingVideo();
        } else {
            if (!hasCameraPermission) {
                if (shouldShowRequestPermissionRationale(CAMERA)) {
                    permissionList.add(CAMERA);
                } else {
                    permissionList.add(CAMERA);
                }
            }

            if (!hasStoragePermission) {
                if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                    permissionList.add(WRITE_EXTERNAL_STORAGE);
                } else {
                    permissionList.add(WRITE_EXTERNAL_STORAGE);
                }
            }
            // In this branch at least one permission was missing, so the list holds one or two
            // entries.
            if (permissionList.size() != 0) {
                Log.d(TAG, "checkStoragePermission: permission count:" + permissionList.size());
                permissions = permissionList.toArray(new String[0]);
                requestPermissions(permissions, REQUEST_STORAGE_PERMISSION_FOR_VIDEO);
            }

        }
    }

    private void startCropImageActivity() {
        Intent intent = new Intent(TeacherProfileActivity.this, CropImageActivity.class);
        startActivityForResult(intent, REQUEST_SELECT_PROFILE_PIC);
    }

    /**
     * Same check as for video, but a full grant opens the crop screen and missing permissions are
     * requested under REQUEST_STORAGE_PERMISSION, so the callback resumes the photo flow instead.
     */
    private void checkStoragePermission() {
        int storagePermissionResult = checkSelfPermission(WRITE_EXTERNAL_STORAGE);
        int cameraPermissionResult = checkSelfPermission(CAMERA);

        boolean hasStoragePermission = storagePermissionResult == PERMISSION_GRANTED;
        boolean hasCameraPermission = cameraPermissionResult == PERMISSION_GRANTED;

        List<String> permissionList = new ArrayList<>();

        if (hasStoragePermission && hasCameraPermission) {
            startCropImageActivity();
        } else {
            if (!hasCameraPermission) {
                if (shouldShowRequestPermissionRationale(CAMERA)) {
                    permissionList.add(CAMERA);
                } else {
                    permissionList.add(CAMERA);
                }
            }

            if (!hasStoragePermission) {
                if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                    permissionList.add(WRITE_EXTERNAL_STORAGE);
                } else {
                    permissionList.add(WRITE_EXTERNAL_STORAGE);
                }
            }
            if (permissionList.size() != 0) {
                Log.d(TAG, "checkStoragePermission: permission count:" + permissionList.size());
                permissions = permissionList.toArray(new String[0]);
                requestPermissions(permissions, REQUEST_STORAGE_PERMISSION);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult: entered");
        int permissionsGranted = 0;
        // The flow goes on only when every requested permission was granted. An empty result array
        // (an interrupted request) does not pass.
        for (int i : grantResults) {
            if (i == PackageManager.PERMISSION_GRANTED) permissionsGranted++;
        }
        Log.d(TAG, "onRequestPermissionsResult: " + permissionsGranted);
        if (grantResults.length > 0 && permissionsGranted == grantResults.length) {
            // The request code decides which flow resumes; a denial for either code shows the same
            // toast and starts nothing.
            if (requestCode == REQUEST_STORAGE_PERMISSION) {
                startCropImageActivity();
            } else if (requestCode == REQUEST_STORAGE_PERMISSION_FOR_VIDEO) {
                startPickingVideo();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.camera_and_storage_permission_required), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each request code is handled on its own, and any result other than RESULT_OK is ignored. The
     * three edit screens all lead to a full refetch, which replaces body and redraws every view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_SELECT_PROFILE_PIC && resultCode == RESULT_OK) {
            // The crop screen returns the local image path under Constants.path, and it is
            // uploaded without further checks.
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

        if (requestCode == PICK_VIDEO_REQUEST && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            String path = uri.getPath();

            // Turns the content URI into a file path through the MediaStore DATA column. A null
            // result means the resolver returned no cursor or no row.
            String filepath = getPath(uri);
            if (filepath != null) {
                File videofile = new File(filepath);
                // The size is in kilobytes and 51200 KB is 50 MB: a 60 MB file gives 61440 and is
                // rejected with a toast, while a 20 MB file gives 20480 and is uploaded.
                long videoFileSize = videofile.length() / 1024;
                if (videoFileSize > 51200) {
                    Toast.makeText(TeacherProfileActivity.this, R.string.video_file_size, Toast.LENGTH_SHORT).show();
                } else {

                    try {
                        uploadVideo(filepath);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }


            } else {
                Toast.makeText(TeacherProfileActivity.this, getString(R.string.video_not_picked), Toast.LENGTH_SHORT).show();
            }
        }

        // After the basic details change, the whole profile is fetched again instead of patching
        // single views.
        if (requestCode == REQUEST_UPDATE_BASIC_DETAILS && resultCode == RESULT_OK){
            fetchDetails();
        }

        if (requestCode == REQUEST_UPDATE_PROFESSIONAL_DETAILS && resultCode == RESULT_OK){
            fetchDetails();
        }

        if (requestCode == REQUEST_UPDATE_DESCRIPTION && resultCode == RESULT_OK){
            fetchDetails();
        }

    }

    /**
     * Shows a non-cancelable spinner and starts a multipart upload of the file under the form
     * field video, with the stored auth token in a header. The URL base comes from the server.url
     * system property, with a built-in default. The delegate dismisses the dialog on error, cancel
     * and completion, and a 200 response stores the returned path in introVideo and shows the play
     * overlay.
     */
    private void uploadVideo(String path) throws MalformedURLException, FileNotFoundException {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.intro_video));
        progressDialog.setTitle(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        final UploadNotificationConfig config = new UploadNotificationConfig();
        // The completed notification clears itself, so only in-progress uploads stay in the
        // notification shade.
        config.getCompleted().autoClear = true;

        // The token is read fresh from the stored user instead of the user field loaded in
        // onCreate.
        String authToken = User.getLoggedInUserInstance(this).getAuthToken();

        MultipartUploadRequest request = new MultipartUploadRequest(
                this,
                System.getProperty("server.url", "https://www.uploads.example/") + "api/teacher/update-intro-video")
                .addFileToUpload(path, "video")
                .addHeader("X-AUTH-TOKEN", authToken)
                .addHeader("x-requested-with", "XMLHttpRequest")
                .addHeader("for", "aas")
                .setNotificationConfig(config);
        request.setDelegate(videoUploadDelegate = new UploadStatusDelegate() {
            @Override
            public void onProgress(Context context, UploadInfo uploadInfo) {
                progressDialog.setProgress(uploadInfo.getProgressPercent());
            }

            @Override
            public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                progressDialog.dismiss();
                Toast.makeText(context, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                String response = serverResponse.getBodyAsString();
                int httpCode = serverResponse.getHttpCode();
                Log.d(TAG, "onCompleted: (" + httpCode + ") response:" + response);
                progressDialog.dismiss();
                // A non-200 body is read as an ErrorResponse and its error field is shown. Only
                // an empty body or a JSON syntax error falls back to the generic message.
                if (httpCode != 200) {
                    Gson gson = new Gson();
                    try {
                        ErrorResponse errorResponse = gson.fromJson(response, ErrorResponse.class);
                        String error = errorResponse == null ? getString(R.string.some_error_occurred) : errorResponse.getError();
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        Toast.makeText(context, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    try {
                        JSONObject object = new JSONObject(response);
                        // The success body must hold data.path; a missing key or malformed JSON is
                        // only logged and leaves the overlay unchanged, but the success toast
                        // still appears.
                        JSONObject data = object.getJSONObject("data");
                        String path = data.getString("path");
                        introVideo = path;

                        showPlayOverlay(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(context, R.string.video_uploaded_successfully, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(Context context, UploadInfo uploadInfo) {
                progressDialog.dismiss();
            }
        });
        request.startUpload();
    }


    /**
     * Returns the DATA column of the first row. It returns null when the resolver gives no
     * cursor or no row.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                // The cursor is closed in finally on both the row and the no-row path;
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // DATA column.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                return cursor.moveToFirst() ? cursor.getString(column_index) : null;
            } finally {
                cursor.close();
            }
        } else return null;


    }

    /**
     * Shows the inline progress bar and uploads the cropped image under the form field photo. On a
     * 200 response it reads data.profile_photo, saves the local path as the user's photo in shared
     * preferences, passes the server value to User.updatePhoto and loads the local file into the
     * image view. Error, cancel and non-200 completions only hide the progress bar.
     */
    private void uploadProfilePicture(String path) throws FileNotFoundException, MalformedURLException {
        progressBar.setVisibility(View.VISIBLE);
        String authToken = User.getLoggedInUserInstance(this).getAuthToken();

        final UploadNotificationConfig config = new UploadNotificationConfig();
        config.getCompleted().autoClear = true;

        MultipartUploadRequest request = new MultipartUploadRequest(
                this,
                System.getProperty("server.url", "https://www.uploads.example/") + "api/user/update-profile-photo")
                .addFileToUpload(path, "photo")
                .addHeader("X-AUTH-TOKEN", authToken)
                .addHeader("x-requested-with", "XMLHttpRequest")
                .addHeader("for", "skill")
                .setNotificationConfig(config);
        request.setDelegate(photoUploadDelegate = new UploadStatusDelegate() {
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
                Log.d(TAG, "onCompleted: response:" + response);
                int httpCode = serverResponse.getHttpCode();
                Log.d(TAG, "onCompleted: " + httpCode);
                if (httpCode == 200) {
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONObject data = object.getJSONObject("data");
                        String photo = data.getString("profile_photo");

                        // The stored user is reloaded and saved back, so the new photo persists
                        // for later screens that read the logged-in user.
                        User loggedinUser = User.getLoggedInUserInstance(TeacherProfileActivity.this);
                        loggedinUser.setPhoto(path);

                        User.saveToSharedPrefs(loggedinUser, TeacherProfileActivity.this);
                        User.updatePhoto(photo);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The upload can finish after the screen has closed, and Glide refuses loads
                    // for a destroyed activity, so the image is loaded only while this activity is
                    // not finishing.
                    if (!isFinishing()) {
                        Glide.with(TeacherProfileActivity.this)
                                .load(path)
                                .asBitmap()
                                .placeholder(R.drawable.default_user)
                                .into(ivProfilePic);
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

        // The home arrow enabled in onCreate closes this screen; every item still goes to the
        // superclass afterwards.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

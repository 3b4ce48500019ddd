/*
 * Runs the sign-up screen in three ways: a manual form that posts name, mobile number, password
 * and chosen role to the user API, and Google or Facebook sign-in whose profile data is posted to
 * a social sign-up endpoint. The chosen role is shared state in selectedRole. It is set either by
 * the three tinted tiles or by the four circular role buttons, and the form will not submit while
 * it is empty. Social sign-up replies are routed by their "success" string to registration, role
 * selection, alert dialogs or the main menu, with the returned user stored first. One dialog can
 * sign the user out through a role-specific chain that always ends in doOtherSignOut.
 */
package norrator.org.bravonia.android.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.MyApp;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.registration.InstituteRegistrationActivity;
import norrator.org.bravonia.android.activities.registration.StudentRegistrationActivity;
import norrator.org.bravonia.android.activities.registration.TeacherRegistrationActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.StudentApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.api.request.AttendanceTrackingRequestBody;
import norrator.org.bravonia.android.api.request.SocialSignUpRequestBody;
import norrator.org.bravonia.android.api.request.UserSignupRequestBody;
import norrator.org.bravonia.android.api.response.BaseResponse;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.signin.UserSignInResponse;
import norrator.org.bravonia.android.api.response.signup.UserSignupResponse;
import norrator.org.bravonia.android.api.response.signup.UserSignupValidationErrorResponse;
import norrator.org.bravonia.android.beans.SocialLoginBody;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.dialogs.StudentAlertDialog;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import norrator.org.bravonia.android.utils.Utils;

public class SignUpActivity extends BaseActivity
        implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

    private static final String TAG = "SignUpActivity";
    /**
     * Request code used when launching Google sign-in and matched again in onActivityResult; any
     * other OK result is handed to the Facebook callback manager instead.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Progress dialog for whichever network flow started last. Each flow reassigns it before its
     * request and dismisses it in the callbacks, so overlapping flows share this single reference.
     */
    CustomDialogFragment dFragment;
    FragmentManager fm;
    private User user;
    private ImageView ivBanner;
    private TextInputLayout etFname, etLname, etMobileNumber, etPassword;
    private TextView tvSelectCategory, tvTitle, tvSelectRole;
    private LinearLayout tvSignIn;
    private View btnStudent, btnTeacher, btnParent, btnInstitute;
    /**
     * Google
     */
    private GoogleApiClient mGoogleApiClient;
    private View googleSignIn;
    /**
     * Fb
     */
    private CallbackManager callbackManager;
    private LoginButton loginButton;
    private View fb_layout;
    private Intent intent;
    /**
     * Role string sent with manual sign-up. The empty string means nothing is chosen and blocks
     * submission. The tiles set literal role names, while the circular buttons set values from
     * Constants.
     */
    private String selectedRole = "";
    private RelativeLayout bgStudentLayout, bgTeacherLayout, bgParentLayout;
    private TextView tvStudent, tvTeacher, tvParent;
    private ImageView ivStudent, ivTeacher, ivParent;

    /**
     * Validation errors are drawn on the TextInputLayout wrappers because of TEXT_INPUT_LAYOUT
     * style; the actual rules are registered in initUI.
     */
    AwesomeValidation mAwesomeValidation = new AwesomeValidation(ValidationStyle.TEXT_INPUT_LAYOUT);
    private UserApiInterface api;
    private StudentApiInterface studentApiInterface;
    /**
     * Set by the first back press and cleared again 2000 ms later by the Handler in onBackPressed.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Optional number passed in by getStartIntent. It defaults to empty so the TextUtils check in
     * initUI skips pre-filling when no extra was given.
     */
    private String mobileNumber = "";
    private LinearLayout tvSignUp;
    private SharedPreferencesHelper sharedPreferencesHelper;
    /**
     * Reused for two meanings: onClick stores a localized label for the title, while the social
     * flows store the server role used for routing and sign-out.
     */
    String role;
    private TextView tv_parent, tv_student;

    /**
     * The extra is stored under "mobileNumber", the same key onCreate reads, so a caller can
     * pre-fill the phone field.
     */
    public static Intent getStartIntent(Context context, String mobileNumber) {
        Intent toStartActivity = new Intent(context, SignUpActivity.class);
        toStartActivity.putExtra("mobileNumber", mobileNumber);
        return toStartActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialized before setContentView because the layout contains a
        // Facebook LoginButton that is looked up later in initFb.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_sign_up);
        // Both interfaces come from the shared BaseApi client; api serves manual sign-up, social
        // sign-up and logout.
        api = BaseApi.getClient(this).create(UserApiInterface.class);
        studentApiInterface = BaseApi.getClient(this).create(StudentApiInterface.class);
        sharedPreferencesHelper = new SharedPreferencesHelper(this);

        // Extras may be absent when the activity is started without getStartIntent; mobileNumber
        // then keeps its empty default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mobileNumber = bundle.getString("mobileNumber");
        }

        // initUI must run after mobileNumber is read, since it copies the number into the phone
        // field. The Google and Facebook setup only needs the inflated layout.
        initUI();
        initGoogle();
        initFb();
    }


    /**
     * Init UI
     */
    private void initUI() {

        bgStudentLayout = (RelativeLayout) findViewById(R.id.bg_student_layout);
        ivStudent = (ImageView) findViewById(R.id.student);
        tvStudent = (TextView) findViewById(R.id.tv_student);

        bgTeacherLayout = (RelativeLayout) findViewById(R.id.bg_teacher_layout);
        ivTeacher = (ImageView) findViewById(R.id.teacher);
        tvTeacher = (TextView) findViewById(R.id.tv_teacher);

        bgParentLayout = (RelativeLayout) findViewById(R.id.bg_parent_layout);
        ivParent = (ImageView) findViewById(R.id.parent);
        tvParent = (TextView) findViewById(R.id.tv_parent);

        etFname = (TextInputLayout) findViewById(R.id.etFname);
        etLname = (TextInputLayout) findViewById(R.id.etLname);
        etMobileNumber = (TextInputLayout) findViewById(R.id.etPhoneNumber);
        etPassword = (TextInputLayout) findViewById(R.id.etPassword);
        tvTitle = findViewById(R.id.tvTitle);
        tvSelectRole = findViewById(R.id.tvSelectRole);

        btnStudent = findViewById(R.id.btnStudent);
        btnTeacher = findViewById(R.id.btnTeacher);
        btnParent = findViewById(R.id.btnParent);
        btnInstitute = findViewById(R.id.btnInstitute);

        btnStudent.setOnClickListener(this);
        btnTeacher.setOnClickListener(this);
        btnParent.setOnClickListener(this);
        btnInstitute.setOnClickListener(this);

        ivBanner = findViewById(R.id.ivBanner);

        // Name fields accept 1 to 25 letters or spaces, the phone field exactly 10 digits, and the
        // password 8 or more ASCII letters or digits. For example "abc1234" (7 characters) fails
        // the password rule and "abc12345" passes.
        mAwesomeValidation.addValidation(this, R.id.etFname, "[a-zA-Z\\s]{1,25}", R.string.fname_required);
        mAwesomeValidation.addValidation(this, R.id.etLname, "[a-zA-Z\\s]{1,25}", R.string.lname_required);
        mAwesomeValidation.addValidation(this, R.id.etPhoneNumber, "[0-9]{10}", R.string.mobile_number_required);
        mAwesomeValidation.addValidation(this, R.id.etPassword, "[A-Za-z0-9]{8,}", R.string.password_required);


        // The three tiles select a role without touching the circular buttons; each select method
        // highlights one tile and dims the other two.
        bgStudentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentSelect();
            }
        });


        bgTeacherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                teacherSelect();
            }
        });

        bgParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentSelect();
            }
        });


        tvSignUp = (LinearLayout) findViewById(R.id.btnSignUp);

        tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Previous error messages are cleared before revalidating, so fields the user has
                // since corrected lose their red text.
                mAwesomeValidation.clear();
                // Both checks below always run, even when the first fails. This lets the user see
                // field errors and the role highlight at the same time before the early return.
                boolean validate = true;

                if (!mAwesomeValidation.validate()) {
                    validate = false;
                    Toast.makeText(getApplicationContext(), R.string.please_correct_the_errors, Toast.LENGTH_SHORT).show();
                }

                // An empty role marks all four circular buttons with the error drawable through
                // checkRole, until selectRole restores them.
                if (selectedRole.equals("")) {
                    validate = false;
                    checkRole();
                    Toast.makeText(SignUpActivity.this, R.string.please_select_a_role, Toast.LENGTH_SHORT).show();
                }

                if (!validate) {
                    return;
                }

                try {

                    fm = getSupportFragmentManager();
                    // The progress dialog is shown before the request and dismissed first thing in
                    // both onResponse and onFailure.
                    dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.signing_up), false);
                    dFragment.show(fm, "TAG");

                    UserSignupRequestBody body = new UserSignupRequestBody();
                    body.setFname(etFname.getEditText().getText().toString());
                    body.setLname(etLname.getEditText().getText().toString());

                    body.setPassword(etPassword.getEditText().getText().toString());
                    // The form has only one password box, so its text is also sent as the
                    // confirmation value.
                    body.setConf_password(etPassword.getEditText().getText().toString());
                    body.setContact_no(etMobileNumber.getEditText().getText().toString());

                    body.setRole(selectedRole);


                    api.postUserSignup(body).enqueue(new Callback<UserSignupResponse>() {
                        @Override
                        public void onResponse(Call<UserSignupResponse> call, Response<UserSignupResponse> response) {
                            // The dialog is dismissed before any branching, so every outcome below
                            // leaves the screen interactive.
                            dFragment.dismiss();
                            UserSignupResponse userSignupResponse = response.body();

                            int code = response.code();
                            // The reply is handled by HTTP status. For 200, the body's success
                            // string decides the outcome: "MOBILE_NOT_VERIFIED" opens OTPActivity
                            // with the typed number under "mobile_number", and any other value
                            // gets the generic error toast.
                            switch (code) {
                                case 200:
                                    switch (userSignupResponse.getSuccess()) {

                                        case "MOBILE_NOT_VERIFIED":
                                            Toast.makeText(SignUpActivity.this, R.string.verify_mobile_number, Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(SignUpActivity.this, OTPActivity.class);
                                            intent.putExtra("mobile_number", etMobileNumber.getEditText().getText().toString());
                                            startActivity(intent);
                                            break;
                                        default:
                                            Toast.makeText(getApplicationContext(), R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                    break;

                                // A 422 reply carries field errors in the error body, parsed with
                                // Gson. Only the first contact-number message is placed on the
                                // phone field; other field errors just produce the toast. Any
                                // parsing exception is printed and swallowed.
                                case 422:
                                    try {
                                        Gson gson = new Gson();
                                        UserSignupValidationErrorResponse error =
                                                gson.fromJson(response.errorBody().string(), UserSignupValidationErrorResponse.class);

                                        if (error.getContactNo() != null) {
                                            etMobileNumber.setError(error.getContactNo().get(0));
                                        }
                                        Toast.makeText(getApplicationContext(), R.string.please_correct_the_errors, Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                default:
                                    Toast.makeText(getApplicationContext(), R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(Call<UserSignupResponse> call, Throwable t) {
                            dFragment.dismiss();
                            t.printStackTrace();
                            Toast.makeText(getApplicationContext(), R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        tvSelectCategory = (TextView) findViewById(R.id.tv_select_category);


        tvSignIn = (LinearLayout) findViewById(R.id.tv_sign_in);
        tvSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes this screen, so back from sign-in does not return to sign-up.
                startActivity(new Intent(SignUpActivity.this, SignInActivity.class));
                finish();
            }
        });

        // All three tiles start in the unselected purple style; a tile turns white only after it
        // is tapped.
        studentPurple();
        teacherPurple();
        parentPurple();

        if (!TextUtils.isEmpty(mobileNumber)) {
            etMobileNumber.getEditText().setText(mobileNumber);
        }
    }

    /**
     * Restores all four circular buttons before onClick hides the tapped one. As a result exactly
     * one button is hidden after any tap.
     */
    private void showAllButtons() {
        btnParent.setVisibility(View.VISIBLE);
        btnTeacher.setVisibility(View.VISIBLE);
        btnStudent.setVisibility(View.VISIBLE);
        btnInstitute.setVisibility(View.VISIBLE);
    }


    /**
     * Highlights the parent tile, dims the other two and sets the caption and role. The tile group
     * offers student, teacher and parent only; institute is reachable only from the circular
     * buttons.
     */
    private void parentSelect() {
        parentWhite();
        teacherPurple();
        studentPurple();
        tvSelectCategory.setText(R.string.sign_up_as_parent);
        selectedRole = "parent";
    }

    private void teacherSelect() {
        teacherWhite();
        studentPurple();
        parentPurple();
        tvSelectCategory.setText(R.string.sign_up_as_teacher);
        selectedRole = "teacher";
    }

    private void studentSelect() {
        studentWhite();
        parentPurple();
        teacherPurple();
        tvSelectCategory.setText(R.string.sign_up_as_student);
        selectedRole = "student";
    }


    /**
     * The white style tints the icon and label with colorPrimary on a white background; the purple
     * style below uses colorAccent on a purple background.
     */
    private void studentWhite() {
        bgStudentLayout.setBackgroundResource(R.drawable.icon_btn_white);
        ivStudent.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
        tvStudent.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }

    private void studentPurple() {
        bgStudentLayout.setBackgroundResource(R.drawable.icon_btn_purple);
        ivStudent.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
        tvStudent.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));

    }

    private void teacherPurple() {
        bgTeacherLayout.setBackgroundResource(R.drawable.icon_btn_purple);
        ivTeacher.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
        tvTeacher.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    private void teacherWhite() {
        bgTeacherLayout.setBackgroundResource(R.drawable.icon_btn_white);
        ivTeacher.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
        tvTeacher.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }

    private void parentWhite() {
        bgParentLayout.setBackgroundResource(R.drawable.icon_btn_white);
        ivParent.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
        tvParent.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));

    }

    private void parentPurple() {
        bgParentLayout.setBackgroundResource(R.drawable.icon_btn_purple);
        ivParent.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
        tvParent.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }


    /**
     * Google Sign IN
     */
    private void initGoogle() {


        // Requests the user's email plus one extra scope. enableAutoManage ties connecting and
        // disconnecting the client to this activity's lifecycle and reports connection failures to
        // onConnectionFailed.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this,this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        googleSignIn = findViewById(R.id.google_sign_in_layout);
        googleSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                googleSignIn();
            }
        });
    }


    private void googleSignIn() {
        // The account picker's result returns through onActivityResult tagged with RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    /**
     * On success, only given name, family name, email and account id are passed to doSocialLogin
     * with type "google". A failed result is only logged with its status code and message.
     */
    private void handleSignInResult(GoogleSignInResult result) {

        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            // Signed in successfully, sign up with the account details.
            GoogleSignInAccount acct = result.getSignInAccount();
            // A null account means no request is sent and no message is shown.
            if (acct != null) {

                String displayName = acct.getDisplayName();
                String firstName = acct.getGivenName();
                String lastName = acct.getFamilyName();

                String email = acct.getEmail();
                String id = acct.getId();
                Uri profilePic = acct.getPhotoUrl();

                String username = acct.getDisplayName();

                doSocialLogin("google", firstName, lastName, email, id);

            }
        } else {
            Log.d(TAG, "handleSignInResult: result: " +
                    "(" + result.getStatus().getStatus() + "," + result.getStatus().getStatusCode() +
                    "):" + result.getStatus().getStatusMessage());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only RESULT_OK results are processed. A result with RC_SIGN_IN is decoded as a Google
        // sign-in; every other request code is forwarded to callbackManager so the Facebook
        // LoginButton callback fires.
        if (resultCode == RESULT_OK) {
            if (requestCode == RC_SIGN_IN) {
                Log.d(TAG, "onActivityResult: google request code: " + requestCode + " result code " + resultCode + " data: " + data.toString());
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult(result);
            } else {
                Log.d(TAG, "onActivityResult: fb request code: " + requestCode + " result code " + resultCode + " data: " + data.toString());
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    /**
     * FB sign in
     */
    private void initFb() {

        // The callback manager must exist before registerCallback below. It only receives results
        // because onActivityResult forwards them to it.
        callbackManager = CallbackManager.Factory.create();
        fb_layout = findViewById(R.id.fb_login_btn);
        loginButton = (LoginButton) findViewById(R.id.login_button);

        // Taps on the custom Facebook layout are forwarded to the SDK LoginButton, so the SDK's
        // own login flow runs behind the custom design.
        fb_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginButton.performClick();
            }
        });
        // Only public_profile is requested, which is why the Facebook path sends an empty email to
        // doSocialLogin.
        loginButton.setReadPermissions("public_profile");
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.i("accessToken", "received");

                // Fetches the signed-in user's profile. Only id, first_name and last_name reach
                // doSocialLogin; the picture URL is built only for logging. If any required field
                // is missing, getString throws a JSONException, which is caught and nothing is
                // sent.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            String id = object.getString("id");
                            try {
                                URL profile_pic = new URL("http://graph.facebook.com/" + id + "/picture?type=large");
                                Log.i("profile_pic", profile_pic + "");
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            String username = object.getString("name");

                            String firstName = object.getString("first_name");

                            String lastName = object.getString("last_name");
                            //Save social login
                            doSocialLogin("facebook", firstName, lastName, "", id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                Bundle parameters = new Bundle();
                // Lists the fields the Graph request should return; the callback above reads only
                // id, name, first_name and last_name from them.
                parameters.putString("fields", "id,name,first_name,last_name,email,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
    }

    /**
     * Shared by Google and Facebook sign-in. Values pass through SocialLoginBody into a
     * SocialSignUpRequestBody whose last two arguments are left null. The reply is typed as a raw
     * JsonElement so its "success" string can be read before choosing a Gson class for the rest of
     * the body.
     */
    private void doSocialLogin(String social_type, String firstName, String lastName, String email, String id) {

        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.signing_up), false);
        dFragment.show(fm, "TAG");

        Log.d("SocialLOGIN", "type" + social_type);
        Log.d("SocialLOGIN", "firstname" + firstName);
        Log.d("SocialLOGIN", "lastName" + lastName);
        Log.d("SocialLOGIN", "email" + email);
        Log.d("SocialLOGIN", "socialId" + id);

        SocialLoginBody socialLoginBody = new SocialLoginBody(social_type, firstName, lastName, email, id);

        SocialSignUpRequestBody body = new SocialSignUpRequestBody(socialLoginBody.getFirstName(),
                socialLoginBody.getLastName(), socialLoginBody.getEmail(), socialLoginBody.getType(),
                socialLoginBody.getSocialId(), null, null);

        api.postSocialSignUp(body).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dFragment.dismiss();
                if (response.isSuccessful()) {
                    try {
                        Gson gson = new Gson();
                        // The JsonElement is turned into text and reparsed with org.json just to
                        // read "success". A missing key throws a JSONException, caught below with
                        // the dialog already dismissed.
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        String str = jsonObject.getString("success");

                        // Each known status stores or routes differently. An unlisted status
                        // leaves the user on this screen with no message.
                        switch (str) {

                            // Replaces any stored user with the returned one, saves its role and
                            // resets the shared API client before moving to registration. The
                            // new-task and clear-task flags empty the back stack.
                            case "PROFILE_INCOMPLETE":
                                UserSignInResponse userSignInResponse =
                                        gson.fromJson(response.body(), UserSignInResponse.class);
                                User.removeUser(SignUpActivity.this);
                                User.storeUserDetails(userSignInResponse, SignUpActivity.this);
                                role = userSignInResponse.getData().getUser().getRole();
                                sharedPreferencesHelper.setRole(role);

                                BaseApi.removeClient();
                                Toast.makeText(SignUpActivity.this, R.string.please_fill_up_details, Toast.LENGTH_SHORT).show();
                                // Java tries the named cases before default regardless of order.
                                // For example, role "teacher" opens TeacherRegistrationActivity,
                                // while "student" or any unlisted role opens
                                // StudentRegistrationActivity.
                                switch (role) {
                                    default:
                                        intent = new Intent(SignUpActivity.this, StudentRegistrationActivity.class);
                                        break;
                                    case "teacher":
                                        intent = new Intent(SignUpActivity.this, TeacherRegistrationActivity.class);
                                        break;
                                    case "institute":
                                        intent = new Intent(SignUpActivity.this, InstituteRegistrationActivity.class);
                                        break;
                                    case "parent":
                                        intent = new Intent(SignUpActivity.this, DrawerMenuActivity.class);
                                        break;
                                }
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                break;


                            // Both statuses show the server's message and open
                            // SocialLoginRoleActivity. The response's tracking id is passed under
                            // Constants.tracking_id so that screen can continue the same sign-up.
                            case "ROLE_NOT_FOUND":
                            case "MOBILE_NOT_VERIFIED":
                                BaseResponse socialLoginRoleResponse = gson.fromJson(response.body(), BaseResponse.class);
                                Toast.makeText(SignUpActivity.this, socialLoginRoleResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                intent = new Intent(SignUpActivity.this, SocialLoginRoleActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                String tracking_id = socialLoginRoleResponse.getData().getTracking_id();
                                intent.putExtra(Constants.tracking_id, tracking_id);
                                startActivity(intent);
                                break;

                            case "STUDENT_NOT_PROMOTED":
                                // Builds the current year as a four-digit string by formatting,
                                // parsing and reformatting it with the same pattern. If parsing
                                // throws, mYear stays empty and the message is formatted with an
                                // empty year.
                                String mYear = "";
                                Calendar cal = Calendar.getInstance();
                                String year = String.valueOf(cal.get(Calendar.YEAR));
                                SimpleDateFormat newDate = new SimpleDateFormat("yyyy");

                                try {
                                    Date date = newDate.parse(year);
                                    mYear = newDate.format(date);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                UserSignInResponse userSignInResponse1 =
                                        gson.fromJson(response.body(), UserSignInResponse.class);
                                // The user is stored before the dialog appears, so the sign-out
                                // below can read the role back from User.getLoggedInUserInstance.
                                UserSignInResponse userSignInResponse2 = gson.fromJson(response.body(), UserSignInResponse.class);
                                User.removeUser(SignUpActivity.this);
                                User.storeUserDetails(userSignInResponse2, SignUpActivity.this);
                                role = userSignInResponse2.getData().getUser().getRole();
                                sharedPreferencesHelper.setRole(role);


                                StudentAlertDialog studentAlertDialog =
                                        StudentAlertDialog.getInstance(getString(R.string.welcome_to_new_batch),
                                                getString(R.string.contact_admin_for_promotion, mYear), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        fm = getSupportFragmentManager();
                                                        dFragment = Utils.getCustomProgressDialog(getString(R.string.logging_out), false);
                                                        dFragment.show(fm, "TAG");

                                                        User user = User.getLoggedInUserInstance(SignUpActivity.this);
                                                        if (user != null) {
                                                            role = user.getRole();
                                                            Log.d(TAG, "onSignOut: " + role);
                                                            doSignOut(role);
                                                        } else {
                                                            user = User.getLoggedInUserInstance(SignUpActivity.this);
                                                            if (user != null) {
                                                                role = user.getRole();
                                                                Log.d(TAG, "onSignOut: " + role);
                                                                doSignOut(role);
                                                            }
                                                        }
                                                    }
                                                });

                                // The dialog is non-cancelable, so its button is the only way
                                // forward from this status.
                                studentAlertDialog.setCancelable(false);
                                studentAlertDialog.show(getSupportFragmentManager(), studentAlertDialog.getTag());
                                break;

                            // Stores the user and role but does not reset the API client. The
                            // dialog's button opens student registration and finishes this screen.
                            case "STUDENT_CLASS_NOT_ASSIGNED":
                                UserSignInResponse userSignInResponse_student = gson.fromJson(response.body(), UserSignInResponse.class);
                                User.removeUser(SignUpActivity.this);
                                User.storeUserDetails(userSignInResponse_student, SignUpActivity.this);
                                sharedPreferencesHelper.setRole(userSignInResponse_student.getData().getUser().getRole());
                                StudentAlertDialog studentAlertDialog1 =
                                        StudentAlertDialog.getInstance(getString(R.string.oops),
                                                getString(R.string.class_not_assigned), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        Intent intent = new Intent(SignUpActivity.this, StudentRegistrationActivity.class);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                });

                                studentAlertDialog1.setCancelable(false);
                                studentAlertDialog1.show(getSupportFragmentManager(), studentAlertDialog1.getTag());
                                break;
                            // The only status that sets the auth-called flag. It then resets the
                            // API client and opens DrawerMenuActivity with a cleared task, so back
                            // cannot reach sign-up.
                            case "LOGIN_SUCCESS":
                                UserSignInResponse userSignInResponse_success = gson.fromJson(response.body(), UserSignInResponse.class);
                                User.removeUser(SignUpActivity.this);
                                User.storeUserDetails(userSignInResponse_success, SignUpActivity.this);
                                role = userSignInResponse_success.getData().getUser().getRole();
                                sharedPreferencesHelper.setRole(role);
                                sharedPreferencesHelper.setAuthCalled(true);
                                BaseApi.removeClient();
                                Toast.makeText(SignUpActivity.this, R.string.login_success, Toast.LENGTH_SHORT).show();
                                intent = new Intent(SignUpActivity.this, DrawerMenuActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                break;
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    //check existing email
                    dFragment.dismiss();
                    try {
                        String errorResponse = response.errorBody().string();
                        if (response.code() == 422) {
                            JSONObject errorResponseObj = new JSONObject(errorResponse);
                            JSONArray errorobj = errorResponseObj.getJSONArray("email");
                            if (errorobj != null) {
                                String err = errorobj.getString(0);
                                if (err != null) {
                                    Toast.makeText(SignUpActivity.this, err, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SignUpActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(SignUpActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            ErrorResponse error = new Gson().fromJson(errorResponse, ErrorResponse.class);

                            Toast.makeText(SignUpActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        // After any error reply that gets this far, the local user and API client
                        // are cleared and the task is replaced by SignInActivity. With no Facebook
                        // token this happens right away.
                        if (AccessToken.getCurrentAccessToken() == null) {
                            User.removeUser(SignUpActivity.this);
                            BaseApi.removeClient();
                            Toast.makeText(SignUpActivity.this, getResources().getString(R.string.logout_message), Toast.LENGTH_SHORT).show();
                            Intent loginIntent = new Intent(SignUpActivity.this, SignInActivity.class);
                            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(loginIntent);
                            return;
                        }

                        // With a Facebook token present, the app's permissions are first revoked
                        // through a DELETE on /me/permissions/ and the SDK session is logged out.
                        // Only after that do local data clearing and the move to SignInActivity
                        // happen, in the callback.
                        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/",
                                null, HttpMethod.DELETE,
                                new GraphRequest.Callback() {
                                    @Override
                                    public void onCompleted(GraphResponse graphResponse) {
                                        LoginManager.getInstance().logOut();
                                        User.removeUser(SignUpActivity.this);
                                        BaseApi.removeClient();
                                        Toast.makeText(SignUpActivity.this, getResources().getString(R.string.logout_message), Toast.LENGTH_SHORT).show();
                                        Intent loginIntent = new Intent(SignUpActivity.this, SignInActivity.class);
                                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(loginIntent);
                                    }
                                }).executeAsync();


                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(SignUpActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                dFragment.dismiss();
                t.printStackTrace();
                Toast.makeText(SignUpActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Registered only on the four circular role buttons. The tapped button is hidden while the
     * other three stay visible. Error styling is cleared, and the role value, localized label,
     * banner image and subtitle are chosen for the tapped button.
     */
    @Override
    public void onClick(View view) {

        if (view == btnParent || view == btnStudent || view == btnTeacher || view == btnInstitute) {
            showAllButtons();
            view.setVisibility(View.GONE);
        }

        int res = -1;
        String subtitle = "";
        if (view == btnParent) {
            selectRole();
            selectedRole = Constants.parent;
            role = getResources().getString(R.string.parent);
            res = R.drawable.sign_up_parent;
            subtitle = getString(R.string.sign_up_role_alter_string);
        } else if (view == btnStudent) {
            selectRole();
            selectedRole = Constants.student;
            role = getResources().getString(R.string.student);
            res = R.drawable.sign_up_student;
            subtitle = getString(R.string.sign_up_role_alter_string);
        } else if (view == btnTeacher) {
            selectRole();
            selectedRole = Constants.teacher;
            role = getResources().getString(R.string.teacher);
            res = R.drawable.sign_up_teacher;
            subtitle = getString(R.string.sign_up_role_alter_string);
        } else if (view == btnInstitute) {
            selectRole();
            selectedRole = Constants.institute;
            role = getString(R.string.institute);
            res = R.drawable.sign_up_institute;
            subtitle = getString(R.string.sign_up_role_alter_string);
        }

        // Loads the chosen banner drawable through Glide as a center-cropped bitmap into the
        // header image.
        Glide.with(this).load(res)
                .asBitmap()
                .centerCrop()
                .into(ivBanner);

        tvTitle.setVisibility(View.VISIBLE);
        // The localized role label stored in role is inserted into the sign_up_title_text format
        // string.
        tvTitle.setText(getResources().getString(R.string.sign_up_title_text, role));
        tvSelectRole.setText(subtitle);
    }

    /**
     * Marks role selection as missing with a red subtitle and the error drawable on every circular
     * button. Only selectRole, called from onClick, reverts this.
     */
    private void checkRole() {
        tvSelectRole.setTextColor(Color.RED);
        btnStudent.setBackgroundResource(R.drawable.error);
        btnParent.setBackgroundResource(R.drawable.error);
        btnTeacher.setBackgroundResource(R.drawable.error);
        btnInstitute.setBackgroundResource(R.drawable.error);
    }

    /**
     * Undoes checkRole by restoring the subtitle color and the white circle background on all four
     * buttons.
     */
    private void selectRole() {
        tvSelectRole.setTextColor(Color.parseColor("#71698e"));
        btnStudent.setBackgroundResource(R.drawable.white_circle);
        btnParent.setBackgroundResource(R.drawable.white_circle);
        btnTeacher.setBackgroundResource(R.drawable.white_circle);
        btnInstitute.setBackgroundResource(R.drawable.white_circle);
    }

    /**
     * Two presses within 2000 ms are needed to leave. For example, a press at 0 ms shows the hint
     * and a press at 1500 ms exits; a second press at 2500 ms finds the flag already reset and
     * only shows the hint again.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, R.string.back_msg, Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }


    //SignOut
    private void doSignOut(String role) {

        switch (role) {
            case "student":
                doStudentSignOut();
                break;
            case "teacher":
                doTeacherSignOut();
                break;
            case "parent":
            case "institute":
                doOtherSignOut();
                break;
        }

    }

    /**
     * Calls the logout endpoint and, on success, signs the user out locally through
     * User.SignOutUser. When a Facebook token exists, its permissions are revoked and the SDK
     * logged out first. An unsuccessful reply shows the server's message instead, and the user
     * stays signed in.
     */
    private void doOtherSignOut() {
        api.logoutUser().enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dFragment.dismiss();
                if (response.isSuccessful()) {
                    //logout from fb also
                    if (AccessToken.getCurrentAccessToken() == null) {
                        Toast.makeText(SignUpActivity.this, getString(R.string.logout_message), Toast.LENGTH_SHORT).show();
                        User.SignOutUser(SignUpActivity.this, getString(R.string.logout_message));
                        return;
                    }

                    new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/",
                            null, HttpMethod.DELETE, new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse graphResponse) {
                            LoginManager.getInstance().logOut();
                            Toast.makeText(SignUpActivity.this, getString(R.string.logout_message), Toast.LENGTH_SHORT).show();
                            User.SignOutUser(SignUpActivity.this, getString(R.string.logout_message));
                        }
                    }).executeAsync();
                } else {
                    try {
                        String errorResponse = response.errorBody().string();
                        ErrorResponse error = new Gson().fromJson(errorResponse, ErrorResponse.class);
                        Toast.makeText(SignUpActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(SignUpActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
                dFragment.dismiss();
                Toast.makeText(SignUpActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Sends the session length in milliseconds, now minus the app's recorded start time; for
     * example, a start of 1,000,000 and an end of 1,600,000 sends 600,000. A start time of 0 means
     * nothing was recorded, so logout runs without a report.
     */
    private void doTeacherSignOut() {
        long startTime = MyApp.getStartTime();
        long endTime = System.currentTimeMillis();
        if (startTime != 0) {
            AttendanceTrackingRequestBody body =
                    new AttendanceTrackingRequestBody((endTime - startTime));

            TeacherApiInterface teacherApiInterface = BaseApi.getClient(SignUpActivity.this)
                    .create(TeacherApiInterface.class);

            teacherApiInterface.postAttendance(body).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // Any HTTP reply, even an error status, continues to logout; only a transport
                    // failure stops the chain with an error toast.
                    doOtherSignOut();
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    dFragment.dismiss();
                    t.printStackTrace();
                    Toast.makeText(SignUpActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            doOtherSignOut();
        }
    }

    /**
     * Same steps as doTeacherSignOut, but reports the session length through the student API's
     * attendance call before logging out.
     */
    private void doStudentSignOut() {
        long startTime = MyApp.getStartTime();
        long endTime = System.currentTimeMillis();

        if (startTime != 0) {
            AttendanceTrackingRequestBody body =
                    new AttendanceTrackingRequestBody((endTime - startTime));

            StudentApiInterface studentApiInterface = BaseApi.getClient(SignUpActivity.this)
                    .create(StudentApiInterface.class);

            studentApiInterface.postAttenance(body).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // As with teachers, logout follows any HTTP reply, and only a transport
                    // failure ends the chain here.
                    doOtherSignOut();
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    dFragment.dismiss();
                    t.printStackTrace();
                    Toast.makeText(SignUpActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            doOtherSignOut();
        }

    }


}

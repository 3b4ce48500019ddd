/*
 * Signs a user in. The button validates both fields, then signIn posts the mobile number and
 * password and branches on the reply's "success" string. Two values stop before anything is
 * stored: an unverified mobile and an unpromoted student. Otherwise the user from the reply
 * replaces the stored one, the role and an auth flag go into shared preferences, and the API
 * client is removed. The stored role and the success value then pick the next screen, which starts
 * in a cleared task.
 */
package norrator.org.bravonia.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.json.JSONObject;
import org.bravonia.norrator.android.R;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.registration.InstituteRegistrationActivity;
import norrator.org.bravonia.android.activities.registration.StudentRegistrationActivity;
import norrator.org.bravonia.android.activities.registration.TeacherRegistrationActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.api.request.UserSigninRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.signin.UserSignInResponse;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.dialogs.StudentAlertDialog;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import norrator.org.bravonia.android.utils.Utils;

/**
 * Mobile number and password → user/login. A signed-in user goes where SplashActivity sends an
 * authenticated one: the hub, or the registration screen of the role while the profile is
 * incomplete. An unverified mobile goes to OTPActivity.
 */
public class SignInActivity extends BaseActivity {

    private TextInputLayout etMobileNumber, etPassword;
    /**
     * With this style each failed rule shows as the error of its TextInputLayout.
     */
    private AwesomeValidation mAwesomeValidation = new AwesomeValidation(ValidationStyle.TEXT_INPUT_LAYOUT);
    private UserApiInterface api;
    private SharedPreferencesHelper sharedPreferencesHelper;
    private CustomDialogFragment dFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        api = BaseApi.getClient(this).create(UserApiInterface.class);
        sharedPreferencesHelper = new SharedPreferencesHelper(this);

        etMobileNumber = findViewById(R.id.etPhoneNumber);
        etPassword = findViewById(R.id.etPassword);
        // The mobile number must be exactly ten digits and the password any non-empty text. These
        // ids are the TextInputLayouts whose edit texts the click handler reads.
        mAwesomeValidation.addValidation(this, R.id.etPhoneNumber, "[0-9]{10}", R.string.mobile_number_required);
        mAwesomeValidation.addValidation(this, R.id.etPassword, ".+", R.string.password_required);

        findViewById(R.id.btnSignIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previous errors so that fields already fixed stop showing them.
                mAwesomeValidation.clear();
                if (mAwesomeValidation.validate()) {
                    signIn(etMobileNumber.getEditText().getText().toString(),
                            etPassword.getEditText().getText().toString());
                } else {
                    Toast.makeText(getApplicationContext(), R.string.please_correct_the_errors, Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.tvSignUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over what was typed so the sign-up screen receives it; this screen
                // finishes, so Back from sign-up does not return here.
                startActivity(SignUpActivity.getStartIntent(SignInActivity.this,
                        etMobileNumber.getEditText().getText().toString()));
                finish();
            }
        });
        findViewById(R.id.tvForgotPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is finished here as well, so Back from the reset flow leaves the
                // app's task instead.
                startActivity(new Intent(SignInActivity.this, ForgetPassword.class));
                finish();
            }
        });
    }

    private void signIn(final String mobileNumber, String password) {
        FragmentManager fm = getSupportFragmentManager();
        // The dialog is shown before the request and is dismissed first in both callbacks.
        dFragment = Utils.getCustomProgressDialog(getString(R.string.signing_in), false);
        dFragment.show(fm, "TAG");
        api.postUserSignin(new UserSigninRequestBody(mobileNumber, password)).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dFragment.dismiss();
                try {
                    if (!response.isSuccessful()) {
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(SignInActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The body is turned back into text and read with org.json only for "success";
                    // a missing key throws and ends in the catch with the generic message.
                    String success = new JSONObject(response.body().toString()).getString("success");
                    // The number is passed on so OTPActivity knows which mobile to verify; unlike
                    // the signed-in paths, this screen stays open.
                    if (success.equals("MOBILE_NOT_VERIFIED")) {
                        Toast.makeText(SignInActivity.this, R.string.verify_mobile_number, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SignInActivity.this, OTPActivity.class);
                        intent.putExtra("mobile_number", mobileNumber);
                        startActivity(intent);
                        return;
                    }
                    if (success.equals("STUDENT_NOT_PROMOTED")) {
                        // The current year from the device clock goes into the promotion message.
                        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
                        StudentAlertDialog alert = StudentAlertDialog.getInstance(getString(R.string.welcome_to_new_batch),
                                getString(R.string.contact_admin_for_promotion, year), null);
                        alert.show(getSupportFragmentManager(), alert.getTag());
                        return;
                    }
                    // Gson maps the same body onto UserSignInResponse. removeUser runs before
                    // storeUserDetails, so nothing of a previous user is kept alongside the new
                    // one.
                    UserSignInResponse signInResponse = new Gson().fromJson(response.body(), UserSignInResponse.class);
                    User.removeUser(SignInActivity.this);
                    User.storeUserDetails(signInResponse, SignInActivity.this);
                    String role = signInResponse.getData().getUser().getRole();
                    sharedPreferencesHelper.setRole(role);
                    sharedPreferencesHelper.setAuthCalled(true);
                    // Runs only after the new user and role are stored, so any client getClient
                    // builds from here on is built after this login.
                    BaseApi.removeClient();
                    // Unlike the two earlier codes, this one has already stored the login. The
                    // dialog can't be cancelled, so its button, which opens student registration,
                    // is the only way on.
                    if (success.equals("STUDENT_CLASS_NOT_ASSIGNED")) {
                        StudentAlertDialog alert = StudentAlertDialog.getInstance(getString(R.string.oops),
                                getString(R.string.class_not_assigned), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        startActivity(new Intent(SignInActivity.this, StudentRegistrationActivity.class));
                                        finish();
                                    }
                                });
                        alert.setCancelable(false);
                        alert.show(getSupportFragmentManager(), alert.getTag());
                        return;
                    }
                    Intent intent;
                    if (success.equals("PROFILE_INCOMPLETE")) {
                        // For example, role "teacher" opens TeacherRegistrationActivity. Any role
                        // not matched, student included, gets student registration, and a null
                        // role throws here and ends in the catch.
                        switch (role) {
                            case "institute":
                                intent = new Intent(SignInActivity.this, InstituteRegistrationActivity.class);
                                break;
                            case "teacher":
                                intent = new Intent(SignInActivity.this, TeacherRegistrationActivity.class);
                                break;
                            case "parent":
                                intent = new Intent(SignInActivity.this, ParentStudentRegistrationActivity.class);
                                break;
                            default:
                                intent = new Intent(SignInActivity.this, StudentRegistrationActivity.class);
                                break;
                        }
                    } else {
                        Toast.makeText(SignInActivity.this, R.string.login_success, Toast.LENGTH_SHORT).show();
                        intent = new Intent(SignInActivity.this, DrawerMenuActivity.class);
                    }
                    // Clears the task so Back from the next screen can't return to sign-in.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(SignInActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                dFragment.dismiss();
                t.printStackTrace();
                Toast.makeText(SignInActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

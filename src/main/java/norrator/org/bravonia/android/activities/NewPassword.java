/*
 * Lets a user set a new password after a reset request, using a tracking id passed in by the
 * calling screen. onCreate reads that id, registers a pattern check on the password field and
 * wires the submit button. The button handler runs the pattern check, then compares the two
 * fields, and only then calls doResetPassword. doResetPassword posts the id and password through
 * the user API while a progress dialog is shown, and both callbacks close it. A confirmed reset
 * opens sign-in in a new task that replaces the current one.
 */
package norrator.org.bravonia.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentManager;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.api.request.ResetPasswordRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.ResetPasswordResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.Utils;

public class NewPassword extends BaseActivity {
    /**
     * The callbacks in doResetPassword reuse dFragment, so it must hold the dialog shown for the
     * current request.
     */
    AppCompatButton btnSubmit;
    TextInputLayout edpass,edconpass;
    AwesomeValidation mAwesomeValidation = new AwesomeValidation(ValidationStyle.TEXT_INPUT_LAYOUT);
    FragmentManager fm;
    CustomDialogFragment dFragment;
    String password;
    String confirmpass;
    private UserApiInterface api;

    String tracking_id;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);
        api = BaseApi.getClient(this).create(UserApiInterface.class);
        btnSubmit = findViewById(R.id.btn_forget);
        edpass = findViewById(R.id.edpass);
        edconpass = findViewById(R.id.edconpass);
        // Expects a "tracking_id" extra from the starting intent; there is no fallback if the
        // extras are missing.
        tracking_id = getIntent().getExtras().getString("tracking_id");
        // Only the first field gets the pattern check: a run of six or more ASCII letters or
        // digits. For example "abc12" has five characters and fails, while "abc123" can pass. The
        // confirm field is checked only by equality below.
        mAwesomeValidation.addValidation(this, R.id.edpass, "[A-Za-z0-9]{6,}",
                R.string.password_required);


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears earlier error marks so a retry shows only the current failures.
                mAwesomeValidation.clear();
                if (mAwesomeValidation.validate()) {
                   password  = edpass.getEditText().getText().toString();
                   confirmpass = edconpass.getEditText().getText().toString();
                   if(password.equals(confirmpass)){


                       doResetPassword(tracking_id,password);

                   }else{
                       Toast.makeText(NewPassword.this,getString( R.string.password_didnt_matched), Toast.LENGTH_SHORT).show();
                   }

                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.please_correct_errors), Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    /**
     * Sends a password that has already passed the pattern and match checks. The result comes back
     * on the Retrofit callback, not to the caller.
     */
    void doResetPassword(String tracking_id,String password){
        ResetPasswordRequestBody resetPasswordRequestBody = new ResetPasswordRequestBody();
        resetPasswordRequestBody.setNew_password(password);
        resetPasswordRequestBody.setTracking_id(tracking_id);

        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.updating_details), false);
        dFragment.show(fm, "TAG");
        Call<ResetPasswordResponse> call = api.resetPassword(resetPasswordRequestBody);
        call.enqueue(new Callback<ResetPasswordResponse>() {
            @Override
            public void onResponse(Call<ResetPasswordResponse> call, Response<ResetPasswordResponse> response) {
                dFragment.dismiss();

                try {
                    if (response.isSuccessful()) {
                        // Opens sign-in only when the success field is this exact value, ignoring
                        // case. Any other value on a 2xx reply closes the dialog and does nothing
                        // more.
                        if(response.body().getSuccess().equalsIgnoreCase("PASSWORD_RESET_SUCCESSFULLY")) {
                            Toast.makeText(NewPassword.this, R.string.password_reset_successfully, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(NewPassword.this, SignInActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // CLEAR_TASK together with NEW_TASK empties the back stack, so back
                            // cannot return to the reset screens.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }else {

                        // On a non-2xx reply the error body is parsed as JSON into ErrorResponse,
                        // and its message is shown. A parse failure lands in the catch below.
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(NewPassword.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResetPasswordResponse> call, Throwable t) {
                dFragment.dismiss();
                t.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
            }
        });

    }

    }

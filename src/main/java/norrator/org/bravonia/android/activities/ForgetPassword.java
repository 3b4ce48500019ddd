/*
 * Runs the first step of a password reset. It checks that the entered mobile number is ten digits,
 * posts a forgot-password request with a progress dialog, and on OTP_SENT_SUCCESSFULLY opens
 * ForgetOTPPassword with the number and the tracking id returned by the server. Back navigation
 * returns to SignInActivity.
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
import norrator.org.bravonia.android.api.request.ForgetPasswordRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.ForgetPasswordResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.Utils;

public class ForgetPassword extends BaseActivity {
    AppCompatButton btn_forget;
    FragmentManager fm;
    CustomDialogFragment dFragment;
    String strMobileNumber;
    /**
     * Validation errors are shown on the TextInputLayout itself.
     */
    AwesomeValidation mAwesomeValidation = new AwesomeValidation(ValidationStyle.TEXT_INPUT_LAYOUT);
    private UserApiInterface api;
    TextInputLayout ed_number;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        api = BaseApi.getClient(this).create(UserApiInterface.class);

        btn_forget = findViewById(R.id.btn_forget);
        ed_number = findViewById(R.id.edNumber);

        // The field must match ten digits from 0 to 9. For example, "98765" fails and shows
        // mobile_number_required.
        mAwesomeValidation.addValidation(this, R.id.edNumber, "[0-9]{10}", R.string.mobile_number_required);
        btn_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Earlier error messages are cleared before validating again.
                mAwesomeValidation.clear();
                if(mAwesomeValidation.validate()) {
                    strMobileNumber = ed_number.getEditText().getText().toString();
                    doForgetOTP(strMobileNumber);

                } else {
                    Toast.makeText(ForgetPassword.this.getApplicationContext(), ForgetPassword.this.getString(R.string.please_correct_errors), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The extra sent to the next screen uses the field strMobileNumber, which onClick has just set
     * to the same value as mobileNumber.
     */
    void doForgetOTP(final String mobileNumber){
        ForgetPasswordRequestBody body = new ForgetPasswordRequestBody();
        body.setMobile_no(mobileNumber);
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.requesting_otp), false);
        dFragment.show(fm, "TAG");
        Call<ForgetPasswordResponse> fc = api.forgetPassword(body);
        fc.enqueue(new Callback<ForgetPasswordResponse>() {
            @Override
            public void onResponse(Call<ForgetPasswordResponse> call, Response<ForgetPasswordResponse> response) {
                dFragment.dismiss();
                try {
                    if (response.isSuccessful()) {
                        ForgetPasswordResponse forgetResponse = response.body();
                        // The comparison ignores case. Any other success value closes the dialog
                        // and leaves the screen with no message.
                        if(forgetResponse.getSuccess().equalsIgnoreCase("OTP_SENT_SUCCESSFULLY")){
                            String tracking_id = forgetResponse.getData().getTracking_id();
                            Intent i = new Intent(ForgetPassword.this, ForgetOTPPassword.class);
                            i.putExtra("mobile_number", strMobileNumber);
                            i.putExtra("tracking_id", tracking_id);
                            startActivity(i);
                            finish();
                        }
                    }
                    else {
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(ForgetPassword.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ForgetPasswordResponse> call, Throwable t) {
                // Network failure dismisses the dialog and shows a generic toast.
                dFragment.dismiss();
                t.printStackTrace();
                Toast.makeText(ForgetPassword.this.getApplicationContext(), ForgetPassword.this.getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Back opens SignInActivity and finishes this screen.
        super.onBackPressed();

        Intent intent = new Intent(ForgetPassword.this, SignInActivity.class);
        startActivity(intent);
        finish();

    }
}

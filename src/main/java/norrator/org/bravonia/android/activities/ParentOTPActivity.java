/*
 * Lets a parent confirm the one-time code for a child. onCreate reads the student id and mobile
 * number from the intent, and the verify button checks the code's length before verify sends it
 * with the student id to the parent API. A progress dialog stays up until the call answers.
 * Success replaces the whole task with the hub, while an error shows the server's message or a
 * generic one.
 */
package norrator.org.bravonia.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.ParentAPIInterface;
import norrator.org.bravonia.android.api.request.VerifyChildOTPRequest;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.VerifyChildOTPResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.Utils;

/**
 * The code sent to the child's mobile (extras studentID, mobileNumber) → parent/child-verify-otp.
 * Once the child is linked the hub opens.
 */
public class ParentOTPActivity extends BaseActivity {

    /**
     * Read once from the "studentID" extra and sent unchanged as the request's student unique id.
     */
    private String studentID;
    private EditText etOTP;
    /**
     * Kept in a field so that both callbacks can dismiss the dialog shown in verify.
     */
    private CustomDialogFragment dFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_otp);
        studentID = getIntent().getStringExtra("studentID");
        ((TextView) findViewById(R.id.tvSubtitle)).setText(
                getString(R.string.otp_sent_to, getIntent().getStringExtra("mobileNumber")));
        etOTP = findViewById(R.id.etOTP);
        findViewById(R.id.btnVerify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exactly six characters after trimming pass. For example, " 12345 " trims to
                // five and shows the error without any request. The length is the only check made
                // here.
                if (etOTP.getText().toString().trim().length() != 6) {
                    etOTP.setError(getString(R.string.invalid_otp));
                } else {
                    verify(etOTP.getText().toString().trim());
                }
            }
        });
    }

    private void verify(String otp) {
        VerifyChildOTPRequest request = new VerifyChildOTPRequest();
        request.setStudent_unique_id(studentID);
        request.setOtp_code(otp);
        FragmentManager fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.verifying_otp), false);
        dFragment.show(fm, "TAG");
        BaseApi.getClient(this).create(ParentAPIInterface.class).postVerifyChild(request)
                .enqueue(new Callback<VerifyChildOTPResponse>() {
                    @Override
                    public void onResponse(Call<VerifyChildOTPResponse> call, Response<VerifyChildOTPResponse> response) {
                        // Dismissed first on every reply, whether it succeeds or fails.
                        dFragment.dismiss();
                        if (response.isSuccessful()) {
                            Toast.makeText(ParentOTPActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ParentOTPActivity.this, DrawerMenuActivity.class);
                            // NEW_TASK with CLEAR_TASK removes this screen and those before it, so
                            // Back from the hub does not return to code entry.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                            return;
                        }
                        try {
                            // An unsuccessful reply's error body is parsed as ErrorResponse; a
                            // body that can't be read or parsed falls to the catch, which shows
                            // the generic error.
                            ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                            Toast.makeText(ParentOTPActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ParentOTPActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<VerifyChildOTPResponse> call, Throwable t) {
                        // A network failure dismisses the dialog and shows the generic message;
                        // the user can tap verify again.
                        dFragment.dismiss();
                        Toast.makeText(ParentOTPActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}

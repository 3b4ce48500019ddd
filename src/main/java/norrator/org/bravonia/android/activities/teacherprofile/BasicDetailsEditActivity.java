/*
 * Shows four text fields prefilled from a serialized TeacherProfileResponse and posts their
 * trimmed contents through TeacherApiInterface.postTeacherBasicDetails. Without the extra the
 * fields start empty, and whatever is typed is still sent. The response body is never read: a
 * success status alone sets RESULT_OK and closes the screen, while an error keeps it open with the
 * server's message or a generic one.
 */
package norrator.org.bravonia.android.activities.teacherprofile;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.request.TeacherBasicDetailsUpdateRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.teacher_profile.TeacherProfileResponse;
import org.bravonia.norrator.android.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A teacher edits the basic details (email, date of birth, Aadhar number, location) given in the
 * extra teacher_details. RESULT_OK on success.
 */
public class BasicDetailsEditActivity extends BaseActivity {

    /**
     * The four fields are kept so that submit can read their current text.
     */
    private EditText etEmail;
    private EditText etDob;
    private EditText etAadhar;
    private EditText etLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_details_edit);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.edit_profile);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        etEmail = findViewById(R.id.etEmail);
        etDob = findViewById(R.id.etDob);
        etAadhar = findViewById(R.id.etAadhar);
        etLocation = findViewById(R.id.etLocation);
        // A missing extra leaves every field empty; when present, its data must include basic
        // details.
        TeacherProfileResponse details = (TeacherProfileResponse) getIntent().getSerializableExtra(Constants.teacher_details);
        if (details != null) {
            TeacherProfileResponse.DataBean.BasicDetailsBean basic = details.getData().getBasicDetails();
            etEmail.setText(basic.getEmail());
            etDob.setText(basic.getDob());
            etAadhar.setText(basic.getAadhar_number());
            etLocation.setText(basic.getLocation_name());
        }
        // Each tap sends its own request, and there is no progress dialog while it runs.
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    /**
     * Arguments go in the order email, date of birth, Aadhar number, location; trimming sends
     * whitespace-only input as an empty string.
     */
    private void submit() {
        TeacherBasicDetailsUpdateRequestBody body = new TeacherBasicDetailsUpdateRequestBody(etEmail.getText().toString().trim(),
                etDob.getText().toString().trim(), etAadhar.getText().toString().trim(), etLocation.getText().toString().trim());
        BaseApi.getClient(this).create(TeacherApiInterface.class).postTeacherBasicDetails(body).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                // The JsonElement body is ignored; only the HTTP status decides success.
                if (response.isSuccessful()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    try {
                        // Any exception while reading or parsing the error body, or a null result,
                        // falls through to the generic message.
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(BasicDetailsEditActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(BasicDetailsEditActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                // A network failure keeps the form and its text so the user can submit again.
                Toast.makeText(BasicDetailsEditActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes without setting a result, so the caller receives RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

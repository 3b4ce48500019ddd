/*
 * Lets a teacher change one value, years of experience, prefilled from a serialized
 * TeacherProfileResponse and posted through TeacherApiInterface.postTeacherProfessionalDetails.
 * Only the first of the request's seven constructor arguments is filled. The HTTP status alone
 * decides the outcome: success sets RESULT_OK and finishes, and any other reply shows the server's
 * message or a generic one and keeps the screen open.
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
import norrator.org.bravonia.android.api.request.TeacherProfessionalDetailsRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.teacher_profile.TeacherProfileResponse;
import org.bravonia.norrator.android.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A teacher whose professional details are not approved yet edits the years of experience given
 * in the extra teacher_details. RESULT_OK on success.
 */
public class ProfessionalDetailsEditActivity extends BaseActivity {

    private EditText etExperience;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professional_details_edit);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.edit_profile);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        etExperience = findViewById(R.id.etExperience);
        // Without the extra the field starts empty; the stored value passes through String.valueOf
        // before display.
        TeacherProfileResponse details = (TeacherProfileResponse) getIntent().getSerializableExtra(Constants.teacher_details);
        if (details != null) {
            etExperience.setText(String.valueOf(details.getData().getProfileDetails().getYrs_exp()));
        }
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    private void submit() {
        // Experience is sent as trimmed text and is not parsed into a number here; the other six
        // arguments are null.
        TeacherProfessionalDetailsRequestBody body = new TeacherProfessionalDetailsRequestBody(etExperience.getText().toString().trim(),
                null, null, null, null, null, null);
        BaseApi.getClient(this).create(TeacherApiInterface.class).postTeacherProfessionalDetails(body).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                // The JsonElement body is ignored; a success status is enough to return RESULT_OK.
                if (response.isSuccessful()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    try {
                        // Any exception while reading or parsing the error body, or a null result,
                        // falls through to the generic message.
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(ProfessionalDetailsEditActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(ProfessionalDetailsEditActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                // A network failure keeps the screen and the typed value so the user can submit
                // again.
                Toast.makeText(ProfessionalDetailsEditActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes without setting a result, so the caller receives RESULT_CANCELED.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Collects edited institute profile fields and posts them to the institute API. getStartIntent
 * packs the current values into four string extras, and onCreate copies them into the text fields.
 * submit trims the input, checks that the required fields are filled, then sends one asynchronous
 * edit request. On a successful reply the screen returns RESULT_OK and closes, so the caller can
 * reload its profile. Any other reply or failure shows a toast and leaves the user's input in
 * place for another try.
 */
package norrator.org.bravonia.android.activities.institute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.InstituteApiInterface;
import norrator.org.bravonia.android.api.request.InstituteProfileEditRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.InstituteProfileResponse;
import org.bravonia.norrator.android.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the institute's name, its contact's first and last name and its location. RESULT_OK on
 * success.
 */
public class InstituteProfileEditActivity extends BaseActivity {

    /**
     * The four inputs are looked up once in onCreate and read again on every submit.
     */
    private EditText etFirstName;
    private EditText etLastName;
    private EditText etSchoolName;
    private EditText etLocation;

    /**
     * The extra keys written here must match the ones onCreate reads back. A null value leaves the
     * matching field empty, because setText(null) shows nothing.
     */
    public static Intent getStartIntent(Context context, String firstName, String lastName, String schoolName,
                                        String location, InstituteProfileResponse.DataBean.LocationBean locationBean) {
        Intent starter = new Intent(context, InstituteProfileEditActivity.class);
        starter.putExtra("first_name", firstName);
        starter.putExtra("last_name", lastName);
        starter.putExtra("school_name", schoolName);
        starter.putExtra("school_location", location);
        return starter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institute_profile_edit);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.edit_profile);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        etFirstName = findViewById(R.id.etFirstName);
        etLastName = findViewById(R.id.etLastName);
        etSchoolName = findViewById(R.id.etSchoolName);
        etLocation = findViewById(R.id.etLocation);
        // The prefill runs on every onCreate. After a recreation, the framework's own text restore
        // still runs later, so text the user has typed is not lost.
        Intent intent = getIntent();
        etFirstName.setText(intent.getStringExtra("first_name"));
        etLastName.setText(intent.getStringExtra("last_name"));
        etSchoolName.setText(intent.getStringExtra("school_name"));
        etLocation.setText(intent.getStringExtra("school_location"));
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    /**
     * The values are trimmed before checking, so a field holding only spaces counts as empty.
     */
    private void submit() {
        String first = etFirstName.getText().toString().trim();
        String school = etSchoolName.getText().toString().trim();
        String location = etLocation.getText().toString().trim();
        // First name, school name and location are required, while last name may be blank. If any
        // required field is empty, nothing is sent and only a short toast appears; no field error
        // is set.
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(school) || TextUtils.isEmpty(location)) {
            Toast.makeText(this, R.string.please_correct_errors, Toast.LENGTH_SHORT).show();
            return;
        }
        // The last name is read and trimmed only here, since it is not checked.
        InstituteProfileEditRequestBody body = new InstituteProfileEditRequestBody(first,
                etLastName.getText().toString().trim(), school, location);
        // The request is built with a fresh client on each submit and runs off the main thread.
        // Retrofit delivers the callbacks on the main thread, so they can show toasts and finish
        // the activity directly.
        BaseApi.getClient(this).create(InstituteApiInterface.class).postEditProfile(body).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                // Only a 2xx reply counts as saved; the body is not looked at.
                if (response.isSuccessful()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    try {
                        // A non-2xx reply is read as an ErrorResponse so that the server's own
                        // message is shown. If the error body is missing or cannot be parsed, the
                        // catch shows the generic message instead.
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(InstituteProfileEditActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(InstituteProfileEditActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // A network or conversion failure never reaches onResponse. It only shows the generic
            // error and keeps the screen open.
            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                Toast.makeText(InstituteProfileEditActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The up arrow closes the screen without a result, so the caller sees RESULT_CANCELED.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

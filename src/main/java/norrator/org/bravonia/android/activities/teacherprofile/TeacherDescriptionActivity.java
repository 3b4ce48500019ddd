package norrator.org.bravonia.android.activities.teacherprofile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonElement;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.api.request.TeacherDescriptionEditRequestBody;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.Utils;

/**
 * Screen where a teacher edits their "about me" text. It posts the text and, on success, returns
 * RESULT_OK to the caller.
 */
public class TeacherDescriptionActivity extends BaseActivity implements View.OnClickListener {

    private Retrofit retrofit;
    private UserApiInterface userApi;
    private TeacherApiInterface teacherApi;
    private View btnAdd;
    private EditText etDescription;
    FragmentManager fm;
    CustomDialogFragment dFragment;
    private String description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_description);

        // Prefills from the intent extra. A missing extra gives null, which leaves the field
        // blank.
        description = getIntent().getStringExtra(Constants.desc);
        retrofit = BaseApi.getClient(this);
        userApi = retrofit.create(UserApiInterface.class);
        teacherApi = retrofit.create(TeacherApiInterface.class);
        initUi();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.about_me);


    }

    private void initUi() {
        etDescription = (EditText) findViewById(R.id.etDescription);
        etDescription.setText(description);

        btnAdd = findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.registration_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen without saving. No result is set, so the caller receives
        // RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        // Whitespace-only input is rejected. The text actually posted is read again untrimmed, so
        // surrounding spaces are sent as typed.
        if (etDescription.getText().toString().trim().isEmpty()) {

            Toast.makeText(this, getString(R.string.description_is_empty), Toast.LENGTH_SHORT).show();

        } else {
            fm = getSupportFragmentManager();
            dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.fetching_profile), false);
            // The progress dialog stays up until one of the callbacks below dismisses it.
            dFragment.show(fm, "TAG");
            String desc = etDescription.getText().toString();
            TeacherDescriptionEditRequestBody teacherDescriptionEditRequestBody = new TeacherDescriptionEditRequestBody(desc);
            Call<JsonElement> call = teacherApi.postTeacherDescription(teacherDescriptionEditRequestBody);
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // Dismissed first on every response so the dialog never outlives the request.
                    dFragment.dismiss();
                    if (response.isSuccessful()) {
                        Toast.makeText(TeacherDescriptionActivity.this,
                                getString(R.string.success),
                                Toast.LENGTH_SHORT).show();
                        // The result carries no data. The caller only learns the update succeeded
                        // and must reload the description itself.
                        Intent intent = new Intent();

                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        // On a non-2xx response the screen stays open with the text kept, so the
                        // user can retry.
                        Toast.makeText(TeacherDescriptionActivity.this,
                                getString(R.string.some_error_occurred),
                                Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    dFragment.dismiss();
                    Toast.makeText(TeacherDescriptionActivity.this,
                            getString(R.string.some_error_occurred),
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}

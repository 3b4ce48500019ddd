/*
 * Lets an institute create an offline class from a name, a grade and a language. onCreate fills
 * the grade spinner from a string array and starts loading the language list; when it arrives, the
 * list is kept in languages and its names fill the language spinner, so both share positions.
 * submit validates the input, maps the spinners' positions to ids and posts the new class behind a
 * progress dialog. On success the activity returns RESULT_OK and closes; otherwise it shows the
 * server's message or a generic error.
 */
package norrator.org.bravonia.android.activities.institute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.InstituteApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.LanguageApiInterface;
import norrator.org.bravonia.android.api.request.CreateClassRequestBody;
import norrator.org.bravonia.android.api.response.CreateClassResponse;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.LanguageResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.Utils;
import org.bravonia.norrator.android.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An institute adds an offline class: a name, a grade and a language. RESULT_OK on success.
 */
public class AddClassActivity extends BaseActivity {

    private EditText etClassName;
    private Spinner spGrade;
    private Spinner spLanguage;
    /**
     * Holds the languages in the same order as the language spinner, so a spinner position indexes
     * this list; it stays empty until the language request succeeds.
     */
    private final List<LanguageResponse.DataBean.LanguagesBean> languages = new ArrayList<>();

    public static Intent getStartIntent(Context context) {
        return new Intent(context, AddClassActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_class);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.add_class);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        etClassName = findViewById(R.id.etClassName);
        spGrade = findViewById(R.id.spGrade);
        spLanguage = findViewById(R.id.spLanguage);
        // The grade spinner lists the class_grades array; its selected position becomes the grade
        // id in submit.
        spGrade.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.class_grades)));
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        // Asynchronous: until the answer arrives the language spinner has no adapter and submit
        // refuses to post.
        BaseApi.getClient(this).create(LanguageApiInterface.class).getLanguageList().enqueue(new Callback<LanguageResponse>() {
            @Override
            public void onResponse(@NonNull Call<LanguageResponse> call, @NonNull Response<LanguageResponse> response) {
                // A failed HTTP status or a missing body leaves the language spinner empty with no
                // message; only a network failure shows a toast.
                if (response.isSuccessful() && response.body() != null) {
                    // The names are built from this list in the same loop order, so spinner
                    // position n and languages.get(n) are the same language.
                    languages.addAll(response.body().getData().getLanguages());
                    List<String> names = new ArrayList<>();
                    for (LanguageResponse.DataBean.LanguagesBean l : languages) {
                        names.add(l.getName());
                    }
                    spLanguage.setAdapter(new ArrayAdapter<>(AddClassActivity.this,
                            android.R.layout.simple_spinner_dropdown_item, names));
                }
            }

            @Override
            public void onFailure(@NonNull Call<LanguageResponse> call, @NonNull Throwable t) {
                Toast.makeText(AddClassActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void submit() {
        // Trimmed, so a name made only of spaces counts as empty and is rejected.
        String name = etClassName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            etClassName.setError(getString(R.string.enter_class_name));
            return;
        }
        // Guards the lookup below: with no languages loaded there is no position to read.
        if (languages.isEmpty()) {
            Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: with the second spinner entry selected, position 1 picks languages.get(1) and
        // its id is sent.
        int languageId = languages.get(spLanguage.getSelectedItemPosition()).getId();
        // the grades are listed in order, Grade 1 first
        int gradeId = spGrade.getSelectedItemPosition() + 1;
        // Shown before the request and dismissed first in both callbacks, so it never outlives the
        // call.
        final CustomDialogFragment dFragment = Utils.getCustomProgressDialog(getString(R.string.please_wait), false);
        dFragment.show(getSupportFragmentManager(), "TAG");
        BaseApi.getClient(this).create(InstituteApiInterface.class)
                .postCreateClass(new CreateClassRequestBody(name, gradeId, languageId))
                .enqueue(new Callback<CreateClassResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<CreateClassResponse> call, @NonNull Response<CreateClassResponse> response) {
                        dFragment.dismiss();
                        if (response.isSuccessful()) {
                            // Success shows the server's message, then RESULT_OK tells the caller
                            // a class was added before this screen closes.
                            Toast.makeText(AddClassActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            try {
                                // The error body is parsed as an ErrorResponse to show its
                                // message; any failure reading or parsing it falls back to the
                                // generic message.
                                ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                Toast.makeText(AddClassActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(AddClassActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<CreateClassResponse> call, @NonNull Throwable t) {
                        dFragment.dismiss();
                        Toast.makeText(AddClassActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen; the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

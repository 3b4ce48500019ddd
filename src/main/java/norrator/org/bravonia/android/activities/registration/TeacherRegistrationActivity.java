/*
 * Completes a teacher's profile in two network steps and then opens the drawer hub as a teacher.
 * Tapping the language button fetches the language list and opens a multiple-choice picker. Its
 * result, a list of language names, is kept in selectedLanguages and shown joined by commas.
 * onSubmit checks the form and maps the chosen names back to ids using the languages list kept
 * from that fetch. It then posts the Aadhar number, the ids and a JSON location string. Both
 * network steps show a progress dialog held in dFragment, and every callback path dismisses it.
 */
package norrator.org.bravonia.android.activities.registration;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.DrawerMenuActivity;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.commons.ChoiceSelectionActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.LanguageApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.request.TeacherSaveProfileRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.LanguageResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import norrator.org.bravonia.android.utils.Utils;

/**
 * Profile completion screen for a teacher: the languages taught in, city and state are required,
 * the Aadhar number is optional. On success the hub opens.
 */
public class TeacherRegistrationActivity extends BaseActivity {

    /**
     * This request code ties the picker's result back to onActivityResult.
     */
    private static final int REQUEST_SELECT_LANGUAGES = 1001;

    @BindView(R.id.tvLanguage) TextView tvLanguage;
    @BindView(R.id.tvLocation) EditText tvLocation;
    @BindView(R.id.etAadharNumber) EditText etAadharNumber;
    @BindView(R.id.tvState) TextView tvState;
    @BindView(R.id.tvState1) EditText tvState1;

    /**
     * This stays null until a language fetch succeeds. onSubmit still reads it safely, because
     * selectedLanguages can only become non-empty through a picker opened after such a fetch.
     */
    private List<LanguageResponse.DataBean.LanguagesBean> languages;
    /**
     * This holds language names, not ids. It is sent back to the picker as its preselection, so
     * reopening the picker keeps earlier choices.
     */
    private ArrayList<String> selectedLanguages = new ArrayList<>();
    /**
     * Only the latest dialog is kept here. The callbacks dismiss whatever this field points to
     * when they run.
     */
    private CustomDialogFragment dFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_registration);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.complete_your_profile);
        }
    }

    private void showProgress(int message) {
        FragmentManager fm = getSupportFragmentManager();
        // The false argument is passed to the project's dialog helper.
        dFragment = Utils.getCustomProgressDialog(getString(message), false);
        dFragment.show(fm, "TAG");
    }

    private void showError(Response<?> response) {
        try {
            ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
            Toast.makeText(this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btnTeachingLanguage)
    void onSelectLanguage() {
        showProgress(R.string.getting_languages);
        BaseApi.getClient(this).create(LanguageApiInterface.class).getLanguageList().enqueue(new Callback<LanguageResponse>() {
            @Override
            public void onResponse(Call<LanguageResponse> call, Response<LanguageResponse> response) {
                dFragment.dismiss();
                if (!response.isSuccessful()) {
                    showError(response);
                    return;
                }
                // The fetched list replaces any earlier one, so the name-to-id lookup in onSubmit
                // uses the latest server data.
                languages = response.body().getData().getLanguages();
                ArrayList<String> names = new ArrayList<>();
                for (LanguageResponse.DataBean.LanguagesBean bean : languages) {
                    names.add(bean.getName());
                }
                Intent intent = ChoiceSelectionActivity.getStartIntent(TeacherRegistrationActivity.this, names,
                        getString(R.string.selected_preferred_language), null, true);
                // The current selection is passed into the picker so that it opens with those
                // items already checked.
                intent.putExtra(Constants.selectedItems, selectedLanguages);
                startActivityForResult(intent, REQUEST_SELECT_LANGUAGES);
            }

            @Override
            public void onFailure(Call<LanguageResponse> call, Throwable t) {
                dFragment.dismiss();
                Toast.makeText(getApplicationContext(), R.string.couldnt_process_request, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_LANGUAGES && resultCode == RESULT_OK) {
            // A cancelled picker returns no result here, so the earlier selection stays. The error
            // mark on the language field is cleared only after a real choice.
            selectedLanguages = data.getStringArrayListExtra(Constants.selectedItems);
            tvLanguage.setText(TextUtils.join(", ", selectedLanguages));
            tvLanguage.setError(null);
        }
    }

    @OnClick(R.id.btnDone)
    void onSubmit() {
        // All checks run before returning, so each invalid field shows its own error at the same
        // time.
        boolean isValidate = true;
        String city = tvLocation.getText().toString();
        String state = tvState1.getText().toString();
        if (selectedLanguages.isEmpty()) {
            isValidate = false;
            tvLanguage.setError(getString(R.string.please_select_language));
        }
        if (city.trim().isEmpty()) {
            isValidate = false;
            tvLocation.setError(getString(R.string.select_location));
        }
        if (state.trim().isEmpty()) {
            isValidate = false;
            tvState1.setError(getString(R.string.enterstate));
        }
        String aadhar = etAadharNumber.getText().toString().trim();
        // Aadhar is optional. Empty passes, and a non-empty value must have at least 12
        // characters: 11 characters fail, while 12 pass.
        if (!aadhar.isEmpty() && aadhar.length() < 12) {
            isValidate = false;
            etAadharNumber.setError(getString(R.string.invalid_aadhar_number));
        }
        if (!isValidate) {
            Toast.makeText(this, R.string.please_solve_errors, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<Integer> languageIds = new ArrayList<>();
        // Ids are found by matching names. Languages are added in the server's list order, not the
        // order they were picked. If two languages share a name, both ids are sent.
        for (LanguageResponse.DataBean.LanguagesBean bean : languages) {
            if (selectedLanguages.contains(bean.getName())) {
                languageIds.add(bean.getId());
            }
        }
        JSONObject location = new JSONObject();
        try {
            // The trimmed city was only used for checking; the untrimmed city text is sent, as
            // both name and location_name.
            location.put("name", city);
            location.put("location_name", city);
            location.put("state", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgress(R.string.saving_profile);
        BaseApi.getClient(this).create(TeacherApiInterface.class)
                .postTeacherProfile(new TeacherSaveProfileRequestBody(aadhar, languageIds, location.toString()))
                .enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        dFragment.dismiss();
                        if (!response.isSuccessful()) {
                            showError(response);
                            return;
                        }
                        // The teacher role is stored before the hub opens, so the hub starts in
                        // teacher mode.
                        new SharedPreferencesHelper(TeacherRegistrationActivity.this).setRole("teacher");
                        Intent intent = new Intent(TeacherRegistrationActivity.this, DrawerMenuActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes this screen and everything
                        // below it, so pressing back from the hub cannot return to registration.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        dFragment.dismiss();
                        Toast.makeText(getApplicationContext(), R.string.couldnt_process_request, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}

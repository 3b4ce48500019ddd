/*
 * Lets a trainer add a program (a chapter on the server) by name under a subject whose id comes in
 * through the start intent. onSubmit rejects an empty name inline and otherwise calls callApi.
 * callApi shows a progress dialog and posts an AddChapterRequest with the name and mSubjectId. On
 * success, the chapter fields in the response become a ChaptersBean that opens AddSessionActivity,
 * and this screen finishes. Statuses 422 and 404 are both shown as a duplicate name, other
 * statuses show the server's message, and transport failures show a generic error. Back and the up
 * arrow both leave with RESULT_CANCELED.
 */
package norrator.org.bravonia.android.activities.trainer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.request.AddChapterRequest;
import norrator.org.bravonia.android.api.response.ChapterListResponse;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.TextUtils;
import norrator.org.bravonia.android.utils.Utils;

public class AddProgramActivity extends BaseActivity {

    private DecimalFormat formatter;
    @BindView(R.id.etName)
    EditText etName;
    /**
     * Stays -1 when the intent has no extras at all. If extras exist but lack this key, getInt
     * yields 0 instead.
     */
    private int mSubjectId = -1;
    private FragmentManager fm;
    private CustomDialogFragment dFragment;
    private TeacherApiInterface mTeacherApiInterface;

    /**
     * The subject id is stored under Constants.subjectId and read back in onCreate.
     */
    public static Intent getStartIntent(Context context, int subjectId) {
        Intent intent = new Intent(context, AddProgramActivity.class);
        intent.putExtra(Constants.subjectId, subjectId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_category);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.add_program);
        }
        formatter = new DecimalFormat("#.##");
        mTeacherApiInterface = BaseApi.getClient(this).create(TeacherApiInterface.class);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mSubjectId = extras.getInt(Constants.subjectId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes the up arrow to the overridden onBackPressed, so it also sets RESULT_CANCELED
        // before finishing.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btnSubmit)
    void onSubmit() {
        String name = etName.getText().toString();
        // Clears any error from an earlier attempt before the name is checked again.
        etName.setError(null);
        if (TextUtils.isEmpty(name)) {
            etName.setError(getString(R.string.please_enter_program_name));
        } else {
            callApi(name);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. The caller receives RESULT_CANCELED and finish closes
        // the screen directly.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void callApi(String name) {
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.adding_subject), false);
        dFragment.show(fm, dFragment.getTag());
        // The request carries the typed name and mSubjectId, which is -1 or 0 when no id was
        // passed in.
        mTeacherApiInterface.postAddChapter(new AddChapterRequest(name, mSubjectId))
                .enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call,
                                           Response<JsonElement> response) {
                        // Dismissed first on every outcome, before any parsing that might fail.
                        dFragment.dismiss();
                        if (response.isSuccessful()) {
                            JsonElement responseBody = response.body();
                            if (responseBody != null) {
                                // Expects data with id, subject_id, name and a nested
                                // subject.name. For example,
                                // {"id":12,"subject_id":3,"name":"Fractions","subject":{"name":"Maths"}}
                                // becomes ChaptersBean(12, "Fractions", 3, "Maths").
                                JsonObject chapterObj = responseBody.getAsJsonObject()
                                        .get("data").getAsJsonObject();
                                int chapterId = chapterObj.get("id").getAsInt();
                                int subjectId = chapterObj.get("subject_id").getAsInt();
                                String name = chapterObj.get("name").getAsString();
                                String subjectName = chapterObj.get("subject")
                                        .getAsJsonObject().get("name").getAsString();

                                ChapterListResponse.DataBean.ChaptersBean chaptersBean = new
                                        ChapterListResponse.DataBean.ChaptersBean(chapterId, name,
                                        subjectId, subjectName);
                                Intent intent = AddSessionActivity
                                        .getStartIntent(AddProgramActivity.this,
                                                chaptersBean);
                                // Moves on to adding sessions for the new chapter, and finish
                                // removes this form from the back stack.
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            try {
                                int status = response.code();
                                String errorBody = response.errorBody().string();
                                // A 422 is treated as a duplicate name. A body without a "name"
                                // array makes getJSONArray throw, which falls through to the
                                // generic error in the catch.
                                if (status == 422) {
                                    JSONObject jObjError = new JSONObject(errorBody);
                                    JSONArray jsonArray = jObjError.getJSONArray("name");
                                    if (jsonArray != null) {
                                        etName.setError(getString(R.string.subject_already_exists));
                                        Toast.makeText(AddProgramActivity.this,
                                                R.string.subject_already_exists,
                                                Toast.LENGTH_LONG).show();
                                    }
                                } else if (status == 404){
                                    // A 404 is reported exactly like a duplicate name, with the
                                    // same field error and toast.
                                    etName.setError(getString(R.string.subject_already_exists));
                                    Toast.makeText(AddProgramActivity.this,
                                            R.string.subject_already_exists,
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    // Any other status is parsed as an ErrorResponse, and its
                                    // message is shown briefly.
                                    Gson gson = new Gson();
                                    ErrorResponse errorResponse = gson.fromJson(errorBody,
                                            ErrorResponse.class);
                                    Toast.makeText(AddProgramActivity.this,
                                            errorResponse.getMessage(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                // Reached on any failure while reading or parsing the error body,
                                // such as a body that is not JSON.
                                e.printStackTrace();
                                Toast.makeText(AddProgramActivity.this,
                                        getString(R.string.some_error_occurred),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        // Called when no HTTP response was obtained, for example after a network
                        // error. Only a generic toast is shown.
                        dFragment.dismiss();
                        t.printStackTrace();
                        Toast.makeText(AddProgramActivity.this,
                                getString(R.string.some_error_occurred),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }
}

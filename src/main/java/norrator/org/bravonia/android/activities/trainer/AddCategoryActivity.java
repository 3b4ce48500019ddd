/*
 * Lets a trainer create a category (a subject on the server) by name and then continue to the
 * program listing for it. Tapping submit goes to onSubmit, which rejects an empty name inline and
 * otherwise calls callApi. callApi shows a progress dialog and posts an AddSubjectRequest
 * asynchronously. On success, the id and name from the response become a SubjectBean that is
 * handed to ProgramListingActivity, and this screen finishes. A 422 is shown as a duplicate name,
 * other error statuses show the server's message, and transport failures show a generic error.
 */
package norrator.org.bravonia.android.activities.trainer;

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

import org.json.JSONArray;
import org.json.JSONObject;
import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.request.trainer.AddSubjectRequest;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.beans.SubjectBean;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.TextUtils;
import norrator.org.bravonia.android.utils.Utils;

public class AddCategoryActivity extends BaseActivity {

    @BindView(R.id.etName)
    EditText etName;
    /**
     * Both fm and dFragment are reassigned on each submit. The callbacks dismiss whatever dialog
     * dFragment points to when they run.
     */
    private FragmentManager fm;
    private CustomDialogFragment dFragment;
    private TeacherApiInterface mTeacherApiInterface;

    /**
     * Starts the screen with no extras, because nothing from the caller is needed.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, AddCategoryActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_category);
        // Must follow setContentView, since binding looks the views up in the content that was
        // just set.
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.add_category);
        }
        // One API client per activity instance, reused for every submit.
        mTeacherApiInterface = BaseApi.getClient(this).create(TeacherApiInterface.class);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow acts like the back key, and the item is still passed to super
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btnSubmit)
    void onSubmit() {
        String name = etName.getText().toString();
        // Clears any error left from an earlier attempt, so a name that is now valid shows no
        // stale message.
        etName.setError(null);
        if (TextUtils.isEmpty(name)) {
            etName.setError(getString(R.string.please_enter_category_name));
        } else {
            callApi(name);
        }
    }

    private void callApi(String name) {
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.adding_grade), false);
        dFragment.show(fm, dFragment.getTag());
        // enqueue returns at once. The response arrives later through the callback, which Retrofit
        // on Android runs on the main thread, so views can be touched there.
        mTeacherApiInterface.postAddSubject(new AddSubjectRequest(name))
                .enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call,
                                           Response<JsonElement> response) {
                        // The dialog is dismissed first on every outcome, before any parsing that
                        // might fail.
                        dFragment.dismiss();
                        if (response.isSuccessful()) {
                            JsonElement responseBody = response.body();
                            // A successful response with no body leaves the form open with no
                            // message.
                            if (responseBody != null) {
                                // Expects a body such as {"data":{"id":7,"name":"Algebra"}}, from
                                // which SubjectBean(7, "Algebra") is built.
                                JsonObject subjectObj = responseBody.getAsJsonObject()
                                        .get("data").getAsJsonObject();
                                int id = subjectObj.get("id").getAsInt();
                                String name = subjectObj.get("name").getAsString();
                                SubjectBean subjectBean = new SubjectBean(id, name);
                                Intent intent = ProgramListingActivity
                                        .getStartIntent(AddCategoryActivity.this,
                                                subjectBean, true);
                                startActivity(intent);
                                // finish removes this form from the back stack, so pressing back
                                // from the listing does not return here.
                                finish();
                            }
                        } else {
                            try {
                                int status = response.code();
                                String errorBody = response.errorBody().string();
                                // A 422 is taken to mean the name was rejected. getJSONArray
                                // throws if the body has no "name" array, and the catch below then
                                // shows the generic error instead.
                                if (status == 422) {
                                    JSONObject jObjError = new JSONObject(errorBody);
                                    JSONArray jsonArray = jObjError.getJSONArray("name");
                                    if (jsonArray != null) {
                                        etName.setError(getString(R.string.grade_already_exists));
                                        Toast.makeText(AddCategoryActivity.this,
                                                R.string.grade_already_exists,
                                                Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // Any other status is parsed as an ErrorResponse, and its
                                    // message is shown briefly.
                                    Gson gson = new Gson();
                                    ErrorResponse errorResponse = gson.fromJson(errorBody,
                                            ErrorResponse.class);
                                    Toast.makeText(AddCategoryActivity.this,
                                            errorResponse.getMessage(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                // Reached on any failure while reading or parsing the error body,
                                // such as a body that is not JSON.
                                e.printStackTrace();
                                Toast.makeText(AddCategoryActivity.this,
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
                        Toast.makeText(AddCategoryActivity.this,
                                getString(R.string.some_error_occurred),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }
}

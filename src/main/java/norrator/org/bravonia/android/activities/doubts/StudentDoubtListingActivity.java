/*
 * Shows the doubts a student has raised for one content item and lets them submit a new one. The
 * getStartIntent factories put the content id, and optionally a notification id or a content
 * resource id, into intent extras. onCreate reads them, marks the notification read if one was
 * given, sets up the list and calls fetchDoubts. fetchDoubts and the submit callback in
 * showDoubtDialog share the progress dialog and fragment manager fields. A successful submit calls
 * fetchDoubts again so the list reloads from the server, and both asynchronous Retrofit callbacks
 * dismiss the progress dialog before acting on the result.
 */
package norrator.org.bravonia.android.activities.doubts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.teacherlisting.TeacherProfileActivity;
import norrator.org.bravonia.android.adapters.doubts.StudentDoubtAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.StudentApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.api.request.StudentCreateDoubtRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.StudentDoubtListingResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.dialogs.DoubtDialog;
import norrator.org.bravonia.android.dialogs.StudentAlertDialog;
import norrator.org.bravonia.android.utils.TextUtils;
import norrator.org.bravonia.android.utils.Utils;

public class StudentDoubtListingActivity extends BaseActivity {
    private static final String TAG = "StudentDoubtListingActi";
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.btnAddDoubt)
    Button btnAddDoubt;
    private CustomDialogFragment dFragment;
    private StudentDoubtAdapter adapter;
    /**
     * Backing list for the adapter; fetchDoubts clears it before each request and replaces it with
     * the server's list when one comes back.
     */
    private List<StudentDoubtListingResponse.DataBean> doubts = new ArrayList<>();
    @BindView(R.id.ibEdit)
    ImageButton ibEdit;
    @BindView(R.id.tvBatch)
    TextView tvBatchTitle;
    private StudentAlertDialog dialog;
    private StudentApiInterface studentApiInterface;
    /**
     * Id of the content whose doubts are listed, sent with both the fetch and the create request;
     * it stays 0 when the intent carries no extras.
     */
    private int content_id;
    /**
     * -1 means there is no notification to mark read; onCreate reads the extra with the same -1
     * default, and of the three factories only the one taking notificationID sets it.
     */
    private int notificationID = -1;
    private FragmentManager fm;
    /**
     * Empty means no resource id, so showDoubtDialog then builds the request body without one.
     */
    private String contentResourceId = "";

    /**
     * Opens the listing for a content id with no notification id and no resource id.
     */
    public static Intent getStartIntent(Context context, int id) {
        Intent intent = new Intent(context, StudentDoubtListingActivity.class);
        intent.putExtra("content_id", id);
        return intent;
    }

    /**
     * Also carries the notification id, so onCreate marks that notification read when the screen
     * opens.
     */
    public static Intent getStartIntent(Context context, int id, int notificationID) {
        Intent intent = new Intent(context, StudentDoubtListingActivity.class);
        intent.putExtra("content_id", id);
        intent.putExtra(Constants.id, notificationID);
        return intent;
    }

    /**
     * Also carries a resource id, which is sent with every doubt submitted from this screen.
     */
    public static Intent getStartIntent(Context context, int id, String resourceId) {
        Intent intent = new Intent(context, StudentDoubtListingActivity.class);
        intent.putExtra("content_id", id);
        intent.putExtra(Constants.contentResourceId, resourceId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_doubt_listing);
        ButterKnife.bind(this);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.doubts));
        }
        // The edit button in this layout is hidden on this screen.
        ibEdit.setVisibility(View.GONE);
        studentApiInterface = BaseApi.getClient(this).create(StudentApiInterface.class);
        Bundle bundle = getIntent().getExtras();
        // Extras are read only when present; otherwise content_id stays 0 and the other two fields
        // keep their defaults.
        if (bundle != null) {
            content_id = bundle.getInt("content_id");
            notificationID = bundle.getInt(Constants.id, -1);
            contentResourceId = bundle.getString(Constants.contentResourceId, "");
        }
        // Marking the notification read runs alongside fetchDoubts, and its result does not affect
        // the list.
        if (notificationID != -1) {
            readNotification(notificationID);
        }
        // The layout manager is set once here; fetchDoubts only swaps adapters, so every reload
        // reuses it.
        initRecyclerView();
        fetchDoubts();
    }

    private void initRecyclerView() {
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @OnClick(R.id.btnAddDoubt)
    public void onViewClicked() {
        showDoubtDialog();
    }

    /**
     * Shows a progress dialog and requests the doubts for content_id. A successful response gets a
     * new adapter built around the returned list, and an error response shows the server's message
     * in a toast.
     */
    private void fetchDoubts() {
        // Clearing first keeps a reload from showing stale entries; when the server returns no
        // data, the else branch below shows this emptied list.
        doubts.clear();
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.gettting_doubts), false);
        dFragment.show(fm, "TAG");
        studentApiInterface.getDoubts(content_id).enqueue(new Callback<StudentDoubtListingResponse>() {
            @Override
            public void onResponse(@NonNull Call<StudentDoubtListingResponse> call, @NonNull Response<StudentDoubtListingResponse> response) {
                dFragment.dismiss();
                if (response.isSuccessful()) {
                    // A null data field is treated as an empty listing, not as an error.
                    if (response.body().getData() != null) {
                        doubts = response.body().getData();
                        // A fresh adapter is made on each successful fetch, so the item click
                        // callback is attached again each time.
                        adapter = new StudentDoubtAdapter(StudentDoubtListingActivity.this, doubts);
                        recycler.setAdapter(adapter);
                        // Tapping a doubt's teacher opens that teacher's profile, passing the
                        // teacher id and type 1.
                        adapter.setCallback(new StudentDoubtAdapter.Callback() {
                            @Override
                            public void onItemClick(StudentDoubtListingResponse.DataBean.TeacherBean teacher) {
                                Intent intent = new Intent(StudentDoubtListingActivity.this, TeacherProfileActivity.class);
                                intent.putExtra(Constants.id, teacher.getId());
                                intent.putExtra(Constants.type, 1);
                                startActivity(intent);
                            }
                        });
                    } else {
                        // No click callback is set here because the list being shown is empty.
                        adapter = new StudentDoubtAdapter(StudentDoubtListingActivity.this, doubts);
                        recycler.setAdapter(adapter);
                    }
                } else {
                    // The error body is parsed as ErrorResponse to show the server's message; any
                    // failure while reading, parsing or using it falls back to the generic error
                    // toast.
                    try {
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(StudentDoubtListingActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(StudentDoubtListingActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<StudentDoubtListingResponse> call, @NonNull Throwable t) {
                dFragment.dismiss();
                Toast.makeText(StudentDoubtListingActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like back, and the result of super is still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the read status for one notification through the application context's client; the
     * outcome is only logged and nothing on screen depends on it.
     */
    private void readNotification(int notificationId) {
        Context context = getApplicationContext();
        UserApiInterface userApiInterface = BaseApi.getClient(context).create(UserApiInterface.class);
        userApiInterface.postReadNotification(notificationId).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "onResponse:  Success");
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Opens the student doubt dialog with no preset text. On submit it posts the doubt and, on
     * success, reloads the list through fetchDoubts.
     */
    void showDoubtDialog() {
        DoubtDialog.showDialog(this, null, DoubtDialog.STUDENT, new DoubtDialog.Callback() {
            @Override
            public void onSubmit(String doubt) {
                // This reassigns the same progress dialog field fetchDoubts uses; the success path
                // dismisses it before fetchDoubts shows its own.
                fm = getSupportFragmentManager();
                dFragment = Utils.getCustomProgressDialog(getString(R.string.submitting_doubt), false);
                dFragment.show(fm, "TAG");
                StudentCreateDoubtRequestBody body;
                // The resource id goes into the body only when the intent supplied a non-empty
                // one.
                if (!TextUtils.isEmpty(contentResourceId)) {
                    body = new StudentCreateDoubtRequestBody(content_id, doubt, contentResourceId);
                } else {
                    body = new StudentCreateDoubtRequestBody(content_id, doubt);
                }
                studentApiInterface.postDoubt(body).enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                        dFragment.dismiss();
                        if (response.isSuccessful()) {
                            Toast.makeText(StudentDoubtListingActivity.this, getString(R.string.doubt_submitted_successfully), Toast.LENGTH_SHORT).show();
                            // Reloading from the server picks up the new doubt with whatever
                            // fields the server assigned, instead of adding it to the list
                            // locally.
                            fetchDoubts();
                        } else {
                            try {
                                ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                Toast.makeText(StudentDoubtListingActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(StudentDoubtListingActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                        dFragment.dismiss();
                        Toast.makeText(StudentDoubtListingActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        t.printStackTrace();
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
    }
}

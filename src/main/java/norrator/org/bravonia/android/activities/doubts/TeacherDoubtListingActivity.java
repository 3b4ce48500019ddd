/*
 * Fetches the doubts for one content id from the teacher API and lists them, then sends the
 * teacher's answer or rejection back to the server. onCreate reads the content id and calls
 * fetchDoubts. Each answer or rejection goes through send, which calls fetchDoubts again on
 * success, so the list is rebuilt from the server after every change. The dFragment field holds
 * the progress dialog of the latest request and is shared by fetchDoubts and send. When a
 * notification id is passed, onCreate also reports that notification as read and ignores the
 * outcome.
 */
package norrator.org.bravonia.android.activities.doubts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.adapters.doubts.TeacherDoubtAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.TeacherDoubtAnswerRequestBody;
import norrator.org.bravonia.android.api.response.TeacherDoubtListResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.dialogs.DoubtDialog;
import norrator.org.bravonia.android.utils.Utils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The doubts students asked on one of the teacher's sessions; each can be answered or rejected.
 */
public class TeacherDoubtListingActivity extends BaseActivity {

    private RecyclerView recycler;
    private TeacherApiInterface teacherApi;
    /**
     * Reassigned by every fetchDoubts and send call. Each callback dismisses whatever dialog the
     * field holds when it runs.
     */
    private CustomDialogFragment dFragment;
    /**
     * The session whose doubts are listed; 0 when the intent lacks the extra.
     */
    private int contentId;

    public static Intent getStartIntent(Context context, int contentId) {
        Intent intent = new Intent(context, TeacherDoubtListingActivity.class);
        // A plain string key, read back in onCreate with the same literal.
        intent.putExtra("content_id", contentId);
        return intent;
    }

    /**
     * Opened from a notification: the notification is marked read when the screen starts.
     */
    public static Intent getStartIntent(Context context, int contentId, int notificationId) {
        return getStartIntent(context, contentId).putExtra(Constants.id, notificationId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the student doubt layout. Its add and edit controls are hidden next, since this
        // screen only answers or rejects.
        setContentView(R.layout.activity_student_doubt_listing);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.doubts));
        }
        findViewById(R.id.btnAddDoubt).setVisibility(View.GONE);
        findViewById(R.id.ibEdit).setVisibility(View.GONE);
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        contentId = getIntent().getIntExtra("content_id", 0);
        teacherApi = BaseApi.getClient(this).create(TeacherApiInterface.class);
        // Requested before the notification call, and the two run independently.
        fetchDoubts();
        // -1 is the default, meaning no notification was passed, so the read call is skipped.
        int notificationId = getIntent().getIntExtra(Constants.id, -1);
        if (notificationId != -1) {
            BaseApi.getClient(this).create(UserApiInterface.class).postReadNotification(notificationId)
                    .enqueue(new Callback<JsonElement>() {
                        // The outcome does not change the screen; a failure is only printed as a
                        // stack trace.
                        @Override
                        public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                        }

                        @Override
                        public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                            t.printStackTrace();
                        }
                    });
        }
    }

    private void fetchDoubts() {
        // Shown before the call is queued and dismissed in both callbacks.
        dFragment = Utils.getCustomProgressDialog(getString(R.string.gettting_doubts), false);
        dFragment.show(getSupportFragmentManager(), "TAG");
        teacherApi.getDoubts(contentId).enqueue(new Callback<TeacherDoubtListResponse>() {
            @Override
            public void onResponse(@NonNull Call<TeacherDoubtListResponse> call, @NonNull Response<TeacherDoubtListResponse> response) {
                dFragment.dismiss();
                // A successful response with null data is treated like an error, and showError
                // then tries to read the error body.
                if (response.isSuccessful() && response.body().getData() != null) {
                    // A new adapter is built and set on every fetch, so the whole list is replaced
                    // after each answer or rejection.
                    TeacherDoubtAdapter adapter = new TeacherDoubtAdapter(TeacherDoubtListingActivity.this, response.body().getData());
                    adapter.setCallback(new TeacherDoubtAdapter.Callback() {
                        @Override
                        public void onAccept(int id, String question, String studentName) {
                            answer(id, question, studentName);
                        }

                        @Override
                        public void onReject(int adapterPosition, int id) {
                            // A rejection needs only the doubt id; the position argument is not
                            // used here.
                            send(teacherApi.postRejectDoubt(id));
                        }

                        // Tapping a row itself does nothing.
                        @Override
                        public void onItemClick(TeacherDoubtListResponse.DataBean.StudentBean studentBean) {
                        }
                    });
                    recycler.setAdapter(adapter);
                } else {
                    showError(response);
                }
            }

            @Override
            public void onFailure(@NonNull Call<TeacherDoubtListResponse> call, @NonNull Throwable t) {
                dFragment.dismiss();
                Toast.makeText(TeacherDoubtListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void answer(int doubtId, String question, String studentName) {
        // Shows the question and the student's name. Nothing is sent until onSubmit, and onCancel
        // sends nothing.
        DoubtDialog.showDialog(this, question, studentName, DoubtDialog.TEACHER, new DoubtDialog.Callback() {
            @Override
            public void onSubmit(String comment) {
                // The answer pairs the doubt id with the typed comment.
                send(teacherApi.postDoubtAnswer(new TeacherDoubtAnswerRequestBody(doubtId, comment)));
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Shared by answer and reject. It shows a progress dialog, runs the given call, and on success
     * refetches the whole list.
     */
    private void send(Call<JsonElement> call) {
        dFragment = Utils.getCustomProgressDialog(getString(R.string.submitting_doubt), false);
        dFragment.show(getSupportFragmentManager(), "TAG");
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                dFragment.dismiss();
                if (response.isSuccessful()) {
                    // fetchDoubts opens its own progress dialog, and the one dismissed just above
                    // is already gone.
                    fetchDoubts();
                } else {
                    showError(response);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                dFragment.dismiss();
                Toast.makeText(TeacherDoubtListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Toasts the server's message from the JSON error body. Any failure while reading or parsing
     * it, including an absent body, falls back to the generic message.
     */
    private void showError(Response<?> response) {
        try {
            ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
            Toast.makeText(this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

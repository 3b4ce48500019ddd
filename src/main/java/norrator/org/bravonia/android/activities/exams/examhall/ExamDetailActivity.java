/*
 * Shows one exam's details fetched from the student API and offers the next action for it. The
 * exam id and the status string come from the launching intent, not from the fetched data. The
 * status decides both the marks line and what the button does. fetchDetails runs on every resume
 * and hands the data to show, which fills the views. Any failed fetch closes the screen after a
 * toast.
 */
package norrator.org.bravonia.android.activities.exams.examhall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.google.gson.Gson;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.exams.ExamActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.StudentApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.exams.ExamDetailsResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.Utils;

/**
 * One exam of the exam hall: its subject, questions and marks, and the button that starts it,
 * resumes it, starts its retest or shows its result, by the student's status.
 */
public class ExamDetailActivity extends BaseActivity {

    private int examId;
    /**
     * Read once from the intent and never updated from the server, so it stays as passed across
     * reloads.
     */
    private String status;
    private TextView tvTitle, tvSubject, tvQuestions, tvMarks, tvStatus;
    private Button btnStart;
    private CustomDialogFragment dFragment;

    /**
     * For completed or retake exams, obtainedMarks is shown in place of the server's value.
     */
    public static Intent getStartIntent(Context context, int examId, String status, int obtainedMarks) {
        Intent intent = new Intent(context, ExamDetailActivity.class);
        intent.putExtra(Constants.exam_id, examId);
        intent.putExtra(Constants.status, status);
        intent.putExtra(Constants.obtainedMarks, obtainedMarks);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_detail);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.exam_details);
        }
        // -1 if the extra is missing; it is sent to the server unchanged.
        examId = getIntent().getIntExtra(Constants.exam_id, -1);
        status = getIntent().getStringExtra(Constants.status);
        tvTitle = findViewById(R.id.tvTitle);
        tvSubject = findViewById(R.id.tvSubject);
        tvQuestions = findViewById(R.id.tvQuestions);
        tvMarks = findViewById(R.id.tvMarks);
        tvStatus = findViewById(R.id.tvStatus);
        btnStart = findViewById(R.id.btnStart);
        // Hidden until the details arrive, because its click handler reads the fetched data.
        btnStart.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on each resume, for example when returning from the result screen.
        fetchDetails();
    }

    private void fetchDetails() {
        // The local final lets the callbacks dismiss exactly this dialog; the field gets the same
        // reference.
        final CustomDialogFragment dialog = Utils.getCustomProgressDialog(getString(R.string.fetching_exam_details), false);
        dFragment = dialog;
        dialog.show(getSupportFragmentManager(), "TAG");
        BaseApi.getClient(this).create(StudentApiInterface.class).getExamDetails(examId).enqueue(new Callback<ExamDetailsResponse>() {
            @Override
            public void onResponse(Call<ExamDetailsResponse> call, Response<ExamDetailsResponse> response) {
                dialog.dismiss();
                // Null data counts as a failure, so the screen closes in the else branch.
                if (response.isSuccessful() && response.body().getData() != null) {
                    show(response.body().getData());
                } else {
                    try {
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(ExamDetailActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(ExamDetailActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                    // The screen closes on any unsuccessful response, since there is nothing to
                    // show.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ExamDetailsResponse> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(ExamDetailActivity.this, R.string.couldnt_process_request, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    private void show(final ExamDetailsResponse.DataBean data) {
        tvTitle.setText(data.getTitle());
        tvSubject.setText(data.getExam_syllabus().getProgram().getName());
        tvQuestions.setText(getString(R.string.exam_question_count, data.getNo_of_question()));
        if ("completed".equals(status) || "retake".equals(status)) {
            // The intent's obtained marks take priority, and the server's value is only the
            // fallback for a missing extra. For example, an extra of 18 with a total of 25 fills
            // the string with "18" and "25".
            tvMarks.setText(getString(R.string.exam_result_marks, String.valueOf(getIntent().getIntExtra(Constants.obtainedMarks, data.getObtained_marks())), String.valueOf(data.getTotal_marks())));
        } else {
            tvMarks.setText(getString(R.string.exam_total_marks, String.valueOf(data.getTotal_marks())));
        }
        tvStatus.setText(status);
        // Only "completed" opens the result. "partial" and "retake" change the label but still
        // open the exam, and any other status, null included, reads as start.
        final boolean showResult = "completed".equals(status);
        if (showResult) {
            btnStart.setText(R.string.view_result);
        } else if ("partial".equals(status)) {
            btnStart.setText(R.string.resume_exam);
        } else if ("retake".equals(status)) {
            btnStart.setText(R.string.retest);
        } else {
            btnStart.setText(R.string.start_exam);
        }
        btnStart.setVisibility(View.VISIBLE);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showResult) {
                    startActivity(ExamResultActivity.getStartIntent(ExamDetailActivity.this, examId, data.getTitle()));
                } else {
                    startActivity(ExamActivity.getStartIntent(ExamDetailActivity.this, examId, data.getTitle(), status));
                    // The detail screen closes when the exam opens, so going back skips it.
                    // Viewing a result leaves it open, and onResume then reloads it.
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts as back; the call still falls through to the superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}

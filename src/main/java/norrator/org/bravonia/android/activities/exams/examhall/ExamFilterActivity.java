/*
 * Builds a single-choice list of the subjects in the student's report card, with an extra first
 * row standing for all subjects, and returns the pick to the caller. The subjects field is filled
 * by the report-card callback and read by the Apply button. List rows are therefore one ahead of
 * indices into subjects. The incoming selectedSubjectId preselects the matching row.
 */
package norrator.org.bravonia.android.activities.exams.examhall;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import java.util.ArrayList;
import java.util.List;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.StudentApiInterface;
import norrator.org.bravonia.android.api.response.studentreportcard.StudentReportCardResponse;

/**
 * Picks the subject whose exams the exam hall shows ("all subjects" first). Gets
 * selectedSubjectId; gives back selectedSubject and selectedSubjectId (-1 for all).
 */
public class ExamFilterActivity extends BaseActivity {

    /**
     * Kept in server order, so list row n is subjects.get(n - 1).
     */
    private final List<StudentReportCardResponse.DataBean.SubjectsBean> subjects = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_filter);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.filter);
        }
        listView = findViewById(R.id.listView);
        // Single choice lets getCheckedItemPosition report the one checked row.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        Button btnApply = findViewById(R.id.btnApply);
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 0 is the all-subjects row. If Apply is pressed before the list loads or with
                // nothing checked, the position is ListView.INVALID_POSITION (-1), which also
                // takes the else branch.
                int position = listView.getCheckedItemPosition();
                Intent data = new Intent();
                if (position > 0) {
                    // The shift by one skips the all-subjects row: row 2 maps to subjects.get(1).
                    data.putExtra(Constants.selectedSubject, subjects.get(position - 1).getName());
                    data.putExtra(Constants.selectedSubjectId, subjects.get(position - 1).getSubject_id());
                } else {
                    // All subjects is returned as id -1, with no name extra.
                    data.putExtra(Constants.selectedSubjectId, -1);
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });
        BaseApi.getClient(this).create(StudentApiInterface.class).getStudentReportCard().enqueue(new Callback<StudentReportCardResponse>() {
            @Override
            public void onResponse(Call<StudentReportCardResponse> call, Response<StudentReportCardResponse> response) {
                if (response.isSuccessful() && response.body().getData() != null) {
                    // Filled only here, and the request is made once, from onCreate.
                    subjects.addAll(response.body().getData().getSubjects());
                    List<String> names = new ArrayList<>();
                    names.add(getString(R.string.all_subjects));
                    // Stays at row 0, all subjects, when no subject matches the passed id or no id
                    // was passed (-1).
                    int selected = 0;
                    int selectedId = getIntent().getIntExtra(Constants.selectedSubjectId, -1);
                    for (StudentReportCardResponse.DataBean.SubjectsBean subject : subjects) {
                        names.add(subject.getName());
                        if (subject.getSubject_id() == selectedId) {
                            // names already includes the all-subjects row, so size - 1 is this
                            // subject's row. If several subjects share the id, the last one wins.
                            selected = names.size() - 1;
                        }
                    }
                    listView.setAdapter(new ArrayAdapter<>(ExamFilterActivity.this, android.R.layout.simple_list_item_single_choice, names));
                    // Checks the preselected row, so pressing Apply without a change returns the
                    // previous choice.
                    listView.setItemChecked(selected, true);
                } else {
                    // On error the list stays empty, and Apply can still return all subjects.
                    Toast.makeText(ExamFilterActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<StudentReportCardResponse> call, Throwable t) {
                Toast.makeText(ExamFilterActivity.this, R.string.couldnt_process_request, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Lets a teacher choose grade, subject and type filters for the syllabus and returns them to the
 * caller as an activity result. onCreate shows the values passed in. The grade and subject buttons
 * fetch lists from the server with Retrofit and open ChoiceSelectionActivity with the item names.
 * onActivityResult maps the chosen name back to ids by matching it against the last fetched list,
 * so a pick only resolves after the matching fetch has filled that list. Subjects can be fetched
 * only once gradeId is known. onApply returns all six values and finishes.
 */
package norrator.org.bravonia.android.activities.syllabus;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.commons.ChoiceSelectionActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.TeacherGradesResponseBody;
import norrator.org.bravonia.android.api.response.syllabus.TeacherSubjectResponseBody;

public class TeacherSyllabusFilterActivity extends BaseActivity {
    /**
     * Log tag for the subject-matching debug output.
     */
    private static final String TAG = "TeacherSyllabusFilterAc";
    @BindView(R.id.tvSubject)
    TextView tvSubject;
    @BindView(R.id.tvGrade)
    TextView tvGrade;
    @BindView(R.id.tvType)
    TextView tvType;


    /**
     * Last fetched grades; onActivityResult searches it to turn the picked grade name into ids, so
     * it must be filled by onSelectGrade first.
     */
    private List<TeacherGradesResponseBody.DataBean> grades;
    /**
     * Last fetched subjects for gradeId, searched the same way when a subject is picked.
     */
    private List<TeacherSubjectResponseBody.DataBean> subjects = new ArrayList<>();
    private ArrayList<String> gradeList = new ArrayList<>();
    /**
     * Request codes that tell onActivityResult which picker returned.
     */
    private static final int REQUEST_SELECT_GRADE = 1000;
    private static final int REQUEST_SELECT_SUBJECT = 1001;
    private static final int REQUEST_SELECT_TYPE = 1002;
    private TeacherApiInterface teacherApi;
    private ArrayList<String> subjectList;
    /**
     * Display names, shown in the labels and returned unchanged by onApply.
     */
    private String selectedSubject = "";
    private String selectedGrade = "";
    private String selectedType = "";
    /**
     * Holds the chosen grade's grade_id; gradeId holds the same entry's id, which the subject
     * request uses; -1 means none.
     */
    private int selectedGradeId = -1;
    private int gradeId = -1, selectedSubjectId = -1;
    private ArrayList<String> typeList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_syllabus_filter);
        // One API interface serves both the grade and subject fetches.
        teacherApi = BaseApi.getClient(this).create(TeacherApiInterface.class);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.filter_syllabus);
        }
        Intent intent = getIntent();
        // Int extras fall back to -1 when absent, the same "not chosen" value used everywhere else
        // here.
        gradeId = intent.getIntExtra(Constants.gradeId, -1);
        selectedGradeId = intent.getIntExtra(Constants.selectedGradeId, -1);
        selectedSubjectId = intent.getIntExtra(Constants.selectedSubjectId, -1);
        selectedType= intent.getStringExtra(Constants.selectedType);
        selectedSubject = intent.getStringExtra(Constants.selectedSubject);
        selectedGrade = intent.getStringExtra(Constants.selectedGrade);

        // Only non-empty names replace the labels' default text from the layout.
        if (!selectedSubject.isEmpty()) {
            tvSubject.setText(selectedSubject);
        }
        if (!selectedGrade.isEmpty()) {
            tvGrade.setText(selectedGrade);
        }
        if (!selectedType.isEmpty()) {
            tvType.setText(selectedType);
        }
    }

    @OnClick(R.id.btnGrade)
    void onSelectGrade() {
        // Grades are fetched again on every tap, and the picker opens only after the response
        // arrives.
        Call<TeacherGradesResponseBody> call = teacherApi.getTeacherGrades();
        call.enqueue(new Callback<TeacherGradesResponseBody>() {
            @Override
            public void onResponse(Call<TeacherGradesResponseBody> call, Response<TeacherGradesResponseBody> response) {
                if (response.isSuccessful()) {
                    TeacherGradesResponseBody body = response.body();
                    grades = body.getData();
                    // A null or empty list shows a toast and opens no picker.
                    if (grades == null || grades.isEmpty()) {
                        Toast.makeText(TeacherSyllabusFilterActivity.this, getString(R.string.grade_not_found), Toast.LENGTH_SHORT).show();
                    } else {
                        // Names are listed in server order; the picker returns a name, not an
                        // index, which is why onActivityResult matches names.
                        gradeList = new ArrayList<>();
                        for (int i = 0; i < grades.size(); i++) {
                            TeacherGradesResponseBody.DataBean grade = grades.get(i);
                            gradeList.add(grade.getGrade_name());
                        }
                        Intent intent = new Intent(TeacherSyllabusFilterActivity.this, ChoiceSelectionActivity.class);
                        intent.putExtra(Constants.items, gradeList);
                        intent.putExtra(Constants.title, getString(R.string.select_grade));
                        // Single choice; the current name is passed so the picker can preselect
                        // it.
                        intent.putExtra(Constants.isMultiple, false);
                        intent.putExtra(Constants.selectedItem, selectedGrade);
                        startActivityForResult(intent, REQUEST_SELECT_GRADE);
                    }
                } else {
                    try {
                        // The error body is parsed for a server message; if reading or parsing
                        // fails, a generic message is shown instead.
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(TeacherSyllabusFilterActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TeacherSyllabusFilterActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<TeacherGradesResponseBody> call, Throwable t) {
                // Network or conversion failures end in a generic toast.
                Toast.makeText(TeacherSyllabusFilterActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }

    @OnClick(R.id.btnTeachingLanguage)
    void onSelectLanguage() {
        // Subjects belong to a grade entry's id, so -1 (nothing passed in or chosen) blocks the
        // request.
        if (gradeId == -1) {
            Toast.makeText(this, R.string.please_select_a_grade, Toast.LENGTH_SHORT).show();
        } else {
            Call<TeacherSubjectResponseBody> call = teacherApi.getTeacherSubjects(gradeId);
            call.enqueue(new Callback<TeacherSubjectResponseBody>() {
                @Override
                public void onResponse(Call<TeacherSubjectResponseBody> call, Response<TeacherSubjectResponseBody> response) {
                    if (response.isSuccessful()) {
                        TeacherSubjectResponseBody body = response.body();
                        subjects = body.getData();
                        // A null or empty list is reported as no subjects for the chosen grade.
                        if (subjects == null || subjects.isEmpty()) {
                            Toast.makeText(TeacherSyllabusFilterActivity.this, R.string.no_subject_for_given_grade, Toast.LENGTH_SHORT).show();
                        } else {
                            // Built the same way as gradeList, in server order.
                            subjectList = new ArrayList<>();
                            for (int i = 0; i < subjects.size(); i++) {
                                TeacherSubjectResponseBody.DataBean subject = subjects.get(i);
                                subjectList.add(subject.getSubject_name());
                            }
                            Intent intent = new Intent(TeacherSyllabusFilterActivity.this, ChoiceSelectionActivity.class);
                            intent.putExtra(Constants.items, subjectList);
                            intent.putExtra(Constants.title, getString(R.string.select_subject));
                            intent.putExtra(Constants.isMultiple, false);
                            intent.putExtra(Constants.selectedItem, selectedSubject);
                            startActivityForResult(intent, REQUEST_SELECT_SUBJECT);
                        }
                    } else {
                        try {
                            ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                            Toast.makeText(TeacherSyllabusFilterActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(TeacherSyllabusFilterActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<TeacherSubjectResponseBody> call, Throwable t) {
                    t.printStackTrace();
                    Toast.makeText(TeacherSyllabusFilterActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    @OnClick(R.id.btnType)
    void type() {
        // The list is cleared first so repeated taps do not append the three fixed options again.
        typeList.clear();
        typeList.add("None");
        typeList.add("Exams");
        typeList.add("Periods");
        Intent intent = new Intent(TeacherSyllabusFilterActivity.this, ChoiceSelectionActivity.class);
        intent.putExtra(Constants.items, typeList);
        intent.putExtra(Constants.title, getString(R.string.select_type));
        intent.putExtra(Constants.isMultiple, false);
        intent.putExtra(Constants.selectedItem, selectedType);
        startActivityForResult(intent, REQUEST_SELECT_TYPE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow acts like Back, which finishes without setting a result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pickers that end without RESULT_OK change nothing.
        if (requestCode == REQUEST_SELECT_GRADE && resultCode == RESULT_OK) {
            selectedGrade = data.getStringExtra(Constants.selectedItem);
            tvGrade.setText(selectedGrade);
            // A new grade clears the subject, because subjects are fetched per grade; gradeId is
            // reset so a name with no match leaves no stale id.
            tvSubject.setText(R.string.select_subject);
            selectedSubject = "";
            selectedSubjectId = -1;
            gradeId = -1;
            // The first grade whose name matches wins, so duplicate names resolve to the earliest
            // entry. Example: picking "A" from entry A with grade_id 2 and id 5 gives
            // selectedGradeId 2 and gradeId 5.
            for (int i = 0; i < grades.size(); i++) {
                if (grades.get(i).getGrade_name().equals(selectedGrade)) {
                    selectedGradeId = grades.get(i).getGrade_id();
                    gradeId = grades.get(i).getId();
                    break;
                }
            }
        } else if (requestCode == REQUEST_SELECT_SUBJECT && resultCode == RESULT_OK) {
            selectedSubject = data.getStringExtra(Constants.selectedItem);
            tvSubject.setText(selectedSubject);
            // selectedSubjectId changes only when a name matches; the first match wins.
            for (int i = 0; i < subjects.size(); i++) {
                TeacherSubjectResponseBody.DataBean subject = subjects.get(i);
                Log.d(TAG, "onActivityResult: subject:" + subject.getSubject_name() + ", id:" + subject.getSubject_id());
                if (subject.getSubject_name().equals(selectedSubject)) {
                    selectedSubjectId = subject.getSubject_id();
                    Log.d(TAG, "onActivityResult: -----------------, match found, subject Id:" + selectedSubjectId);
                    break;
                }
            }
        }
        else if (requestCode == REQUEST_SELECT_TYPE && resultCode == RESULT_OK) {
            // Type is stored as the displayed string: None, Exams or Periods.
            selectedType = data.getStringExtra(Constants.selectedItem);
            tvType.setText(selectedType);
        }
    }

    @OnClick(R.id.btnDone)
    void onApply() {
        // All six values are always returned, including -1 ids and empty names for filters that
        // were never chosen.
        Intent intent=new Intent();
        intent.putExtra(Constants.selectedGrade, selectedGrade);
        intent.putExtra(Constants.selectedSubject, selectedSubject);
        intent.putExtra(Constants.selectedGradeId,selectedGradeId);
        intent.putExtra(Constants.selectedSubjectId,selectedSubjectId);
        intent.putExtra(Constants.gradeId,gradeId);
        intent.putExtra(Constants.selectedType,selectedType);
        // RESULT_OK plus finish hands this intent to the caller's onActivityResult.
        setResult(RESULT_OK,intent);
        finish();
    }
}

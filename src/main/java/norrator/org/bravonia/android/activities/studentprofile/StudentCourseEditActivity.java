/*
 * Lets a student keep the grade's whole syllabus or build a custom list of subjects, then posts
 * that choice. The subjects list is the same object the adapter displays, so it is only edited in
 * place and each edit is followed by notifyDataSetChanged. Entries come from the launching intent
 * and from AddSubjectEditCourseActivity results, and a returned subject replaces any entry with
 * the same id. save turns the radio choice and the list into one StudentEditSyllabusRequestBody;
 * on failure the screen stays open and shows a toast.
 */
package norrator.org.bravonia.android.activities.studentprofile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.bravonia.norrator.android.R;

import java.util.ArrayList;
import java.util.List;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.registration.AddSubjectEditCourseActivity;
import norrator.org.bravonia.android.adapters.SubjectChaptersAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.StudentApiInterface;
import norrator.org.bravonia.android.api.request.StudentEditSyllabusRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.StudentCourseEditResponse;
import norrator.org.bravonia.android.api.response.student_profile.StudentProfileResponse.DataBean.ProfessionalDetailsBean.SyllabusBean;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.Utils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The student's course: the whole syllabus, or chosen subjects (each whole or some chapters,
 * added through AddSubjectEditCourseActivity). Save sends it to student/edit-student-syllabus and
 * returns RESULT_OK.
 */
public class StudentCourseEditActivity extends BaseActivity {

    /**
     * Intent key under which the second getStartIntent stores the serializable syllabus and
     * onCreate reads it back.
     */
    private static final String SYLLABUS = "syllabus";
    /**
     * Request code that onActivityResult matches for results from AddSubjectEditCourseActivity.
     */
    private static final int REQUEST_ADD_SUBJECT = 1001;

    /**
     * Backing list shared with SubjectChaptersAdapter; it is final so the adapter's reference
     * stays valid.
     */
    private final List<SyllabusBean.SubjectBean> subjects = new ArrayList<>();
    private SubjectChaptersAdapter adapter;
    private RadioButton rbAll;
    /**
     * Grade id from the intent, passed on unchanged to AddSubjectEditCourseActivity.
     */
    private String gradeId;

    /**
     * Starts the screen without a syllabus, so the subject list opens empty; status alone decides
     * which radio button is checked.
     */
    public static Intent getStartIntent(Context context, String gradeId, String status) {
        return new Intent(context, StudentCourseEditActivity.class)
                .putExtra(Constants.id, gradeId)
                .putExtra(Constants.status, status);
    }

    /**
     * Starts the screen with an existing syllabus, whose status sets the radio buttons and whose
     * subjects fill the list.
     */
    public static Intent getStartIntent(Context context, String gradeId, SyllabusBean syllabus) {
        return new Intent(context, StudentCourseEditActivity.class)
                .putExtra(Constants.id, gradeId)
                .putExtra(Constants.status, syllabus.getStatus())
                .putExtra(SYLLABUS, syllabus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_course_edit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.edit_course);
        gradeId = getIntent().getStringExtra(Constants.id);
        // A missing extra, or a syllabus whose subject list is null, leaves the list empty instead
        // of failing.
        SyllabusBean syllabus = (SyllabusBean) getIntent().getSerializableExtra(SYLLABUS);
        if (syllabus != null && syllabus.getSubject() != null) {
            subjects.addAll(syllabus.getSubject());
        }
        rbAll = findViewById(R.id.rbAll);
        RadioButton rbCustom = findViewById(R.id.rbCustom);
        // Only a status equal to "all", in any letter case, checks rbAll; any other value,
        // including a missing extra, selects the custom option.
        boolean all = "all".equalsIgnoreCase(getIntent().getStringExtra(Constants.status));
        rbAll.setChecked(all);
        rbCustom.setChecked(!all);
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SubjectChaptersAdapter(this, subjects);
        recycler.setAdapter(adapter);
        // The add screen hands back one subject, which onActivityResult merges into the list.
        findViewById(R.id.btnAddSubject).setOnClickListener(v -> startActivityForResult(
                AddSubjectEditCourseActivity.getStartIntent(this, gradeId, getString(R.string.add_subject)), REQUEST_ADD_SUBJECT));
        findViewById(R.id.btnSave).setOnClickListener(v -> save());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data change nothing.
        if (requestCode == REQUEST_ADD_SUBJECT && resultCode == RESULT_OK && data != null) {
            AddSubjectEditCourseActivity.Subject subject = (AddSubjectEditCourseActivity.Subject) data.getSerializableExtra("subjects");
            // Each chosen chapter becomes a ChaptersBean with true as its last argument; a subject
            // returned without chapters gets an empty chapter list.
            List<SyllabusBean.SubjectBean.ChaptersBean> chapters = new ArrayList<>();
            if (subject.getChapters() != null) {
                for (AddSubjectEditCourseActivity.Subject.Chapter c : subject.getChapters()) {
                    chapters.add(new SyllabusBean.SubjectBean.ChaptersBean(c.getId(), c.getName(), c.getPrice(), true));
                }
            }
            // Walking backwards lets remove(i) drop every entry with this id without skipping the
            // element that shifts into slot i. Example: ids [4, 7, 9] and returned subject 7 →
            // index 1 removed, giving [4, 9], then 7 is appended, giving [4, 9, 7].
            for (int i = subjects.size() - 1; i >= 0; i--) {
                if (subjects.get(i).getId() == subject.getId()) {
                    subjects.remove(i);
                }
            }
            // The returned subject is added with status "1", and the custom radio button is
            // checked as well.
            subjects.add(new SyllabusBean.SubjectBean(subject.getId(), subject.getName(), chapters, "1"));
            ((RadioButton) findViewById(R.id.rbCustom)).setChecked(true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With rbAll checked the request carries a null list; otherwise each subject becomes its id
     * and its chapter ids, all as strings. Example: subject 7 with chapters 3 and 5 → ("7", ["3",
     * "5"]); a subject with null chapters sends an empty id list.
     */
    private void save() {
        List<StudentEditSyllabusRequestBody.SubjectChapters> list = null;
        if (!rbAll.isChecked()) {
            // A custom course with no subjects stops here with a toast, and no request is made.
            if (subjects.isEmpty()) {
                Toast.makeText(this, R.string.please_select_a_subject, Toast.LENGTH_SHORT).show();
                return;
            }
            list = new ArrayList<>();
            for (SyllabusBean.SubjectBean s : subjects) {
                List<String> ids = new ArrayList<>();
                if (s.getChapters() != null) {
                    for (SyllabusBean.SubjectBean.ChaptersBean c : s.getChapters()) {
                        ids.add(String.valueOf(c.getId()));
                    }
                }
                list.add(new StudentEditSyllabusRequestBody.SubjectChapters(String.valueOf(s.getId()), ids));
            }
        }
        // The dialog is dismissed in both callbacks; dismissAllowingStateLoss avoids an exception
        // if the activity state was already saved when the reply arrives.
        CustomDialogFragment dialog = Utils.getCustomProgressDialog(getString(R.string.updating_details), false);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
        BaseApi.getClient(this).create(StudentApiInterface.class).postEditSyllabus(new StudentEditSyllabusRequestBody(list))
                .enqueue(new Callback<StudentCourseEditResponse>() {
                    @Override
                    public void onResponse(Call<StudentCourseEditResponse> call, Response<StudentCourseEditResponse> response) {
                        dialog.dismissAllowingStateLoss();
                        if (response.isSuccessful()) {
                            // The server's message is shown, and RESULT_OK is set before finish so
                            // the caller receives it.
                            Toast.makeText(StudentCourseEditActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            try {
                                // The error body is read as an ErrorResponse; any exception while
                                // reading or parsing it, or a null result, falls through to the
                                // generic message.
                                ErrorResponse error = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                Toast.makeText(StudentCourseEditActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(StudentCourseEditActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<StudentCourseEditResponse> call, Throwable t) {
                        dialog.dismissAllowingStateLoss();
                        // A network failure keeps the screen and the edited list so the user can
                        // try again.
                        Toast.makeText(StudentCourseEditActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like Back and leaves without setting a result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

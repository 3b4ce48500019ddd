/*
 * Builds a subject spinner and a status radio group preset from the caller's current filter, fills
 * the spinner from the teacher's programs fetched in the background, and on Apply sends the chosen
 * filter back. The spinner is drawn twice: first with only the all-subjects entry, then again when
 * the program list arrives, each time restoring the caller's subject if it is present. Nothing is
 * returned until Apply is pressed, so the Up arrow or Back ends with no result data.
 */
package norrator.org.bravonia.android.activities.chapterviewing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import org.bravonia.norrator.android.R;

import java.util.ArrayList;
import java.util.List;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.response.trainer.TrainerMyProgramNoPaginationResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Filters the teacher's session lists by subject (a chapter of the teacher's programs) and, unless
 * Constants.isPending, by status. In: isPending, subjectId, selectedSubject, sessionType, id. Out
 * (RESULT_OK): id, subjectId, selectedSubject ("" for all), sessionType (All, Under review,
 * Approved or Rejected).
 */
public class FilterActivity extends BaseActivity {

    /**
     * TYPES and TYPE_IDS are parallel: the label at index i belongs to the radio button at index
     * i, and index 0 (All) is the default.
     */
    private static final String[] TYPES = {"All", "Under review", "Approved", "Rejected"};
    private static final int[] TYPE_IDS = {R.id.rbAll, R.id.rbUnderReview, R.id.rbApproved, R.id.rbRejected};

    /**
     * Parallel lists: subjectIds.get(i) is the chapter id shown as subjects.get(i). Index 0 holds
     * id 0 with the all-subjects label, so a position above 0 means a real subject.
     */
    private final List<Integer> subjectIds = new ArrayList<>();
    private final List<String> subjects = new ArrayList<>();
    private Spinner spSubject;
    private RadioGroup rgType;
    private int subjectId;
    private String selectedSubject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.filter);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        // Defaults to 0 when absent, the same id the all-subjects entry uses.
        subjectId = intent.getIntExtra(Constants.subjectId, 0);
        selectedSubject = intent.getStringExtra(Constants.selectedSubject);
        String sessionType = intent.getStringExtra(Constants.sessionType);
        spSubject = findViewById(R.id.spSubject);
        rgType = findViewById(R.id.rgType);
        // In the pending list the group is hidden, but it is still preset below and apply() still
        // returns its checked value.
        rgType.setVisibility(intent.getBooleanExtra(Constants.isPending, false) ? View.GONE : View.VISIBLE);
        // All is checked first so that a missing or unknown sessionType still leaves one button
        // checked; a match in the loop overrides it.
        rgType.check(TYPE_IDS[0]);
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(sessionType)) {
                rgType.check(TYPE_IDS[i]);
            }
        }
        findViewById(R.id.btnApply).setOnClickListener(v -> apply());
        subjectIds.add(0);
        subjects.add(getString(R.string.all_subjects));
        showSubjects();
        BaseApi.getClient(this).create(TeacherApiInterface.class).getMyPrograms()
                .enqueue(new Callback<TrainerMyProgramNoPaginationResponse>() {
                    @Override
                    public void onResponse(Call<TrainerMyProgramNoPaginationResponse> call,
                                           Response<TrainerMyProgramNoPaginationResponse> response) {
                        // An error response or an empty body keeps only the all-subjects entry and
                        // shows an error toast.
                        if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                            for (TrainerMyProgramNoPaginationResponse.DataBean program : response.body().getData()) {
                                // Several programs can share a chapter, so only its first
                                // appearance is added; programs without a chapter object are
                                // skipped.
                                if (!subjectIds.contains(program.getChapter_id()) && program.getChapter() != null) {
                                    subjectIds.add(program.getChapter_id());
                                    subjects.add(program.getChapter().getName());
                                }
                            }
                            showSubjects();
                        } else {
                            Toast.makeText(FilterActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<TrainerMyProgramNoPaginationResponse> call, Throwable t) {
                        Toast.makeText(FilterActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * A new adapter is built over the current lists on each call, so the spinner picks up any
     * subjects added since the last call.
     */
    private void showSubjects() {
        spSubject.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, subjects));
        int at = subjectIds.indexOf(subjectId);
        // Restores the caller's subject only when its id sits past index 0 and a subject name was
        // passed. Example: subjectId 7 with "Algebra" and 7 at index 2 selects row 2; before the
        // programs arrive, indexOf returns -1, so All is shown.
        spSubject.setSelection(at > 0 && selectedSubject != null && !selectedSubject.isEmpty() ? at : 0);
    }

    private void apply() {
        int at = spSubject.getSelectedItemPosition();
        // Falls back to All when no radio button matches the checked id.
        String type = TYPES[0];
        for (int i = 0; i < TYPES.length; i++) {
            if (rgType.getCheckedRadioButtonId() == TYPE_IDS[i]) {
                type = TYPES[i];
            }
        }
        Intent data = new Intent();
        // The caller's id is passed back unchanged, or -1 when none was sent.
        data.putExtra(Constants.id, getIntent().getIntExtra(Constants.id, -1));
        // All subjects is returned as id 0 together with an empty name.
        data.putExtra(Constants.subjectId, at > 0 ? subjectIds.get(at) : 0);
        data.putExtra(Constants.selectedSubject, at > 0 ? subjects.get(at) : "");
        data.putExtra(Constants.sessionType, type);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}

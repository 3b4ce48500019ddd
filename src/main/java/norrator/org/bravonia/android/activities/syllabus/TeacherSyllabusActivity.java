/*
 * Loads one month of a teacher's schedule and shows it in a seven-column calendar grid, in a list,
 * and as counts of periods by content status. month, filter and calendar are the shared state: the
 * previous and next handlers change month, a filter result rewrites filter, and each change calls
 * fetchSchedule, which sends filter plus the month and refills calendar. The list adapter holds
 * that same calendar list and is only notified, while a new calendar adapter is built on every
 * successful response.
 */
package norrator.org.bravonia.android.activities.syllabus;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import butterknife.BindView;
import butterknife.ButterKnife;
import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.adapters.syllabus.TeacherCalendarRecyclerAdapter;
import norrator.org.bravonia.android.adapters.syllabus.TeacherSyllabusAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.teacherschedule.TeacherScheduleResponseBody;
import norrator.org.bravonia.android.utils.Utils;
import org.bravonia.norrator.android.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A teacher's syllabus by month: a calendar of the month's periods, exams and holidays, the same
 * as a list, and counts by upload status. The filter (TeacherSyllabusFilterActivity) narrows it to
 * a grade, subject and type.
 */
public class TeacherSyllabusActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches for results from TeacherSyllabusFilterActivity.
     */
    private static final int REQUEST_FILTER = 1001;

    @BindView(R.id.calendar_grid)
    RecyclerView grid;
    @BindView(R.id.days_grid)
    GridView daysGrid;
    @BindView(R.id.tvMonthName)
    TextView tvMonthName;
    @BindView(R.id.calendar_section)
    View calendarGrid;
    @BindView(R.id.list_section)
    View listSection;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.loadingFrame)
    FrameLayout loadingFrame;
    @BindView(R.id.tvToBeUploaded)
    TextView tvToBeUploaded;
    @BindView(R.id.tvUnderReview)
    TextView tvUnderReview;
    @BindView(R.id.tvApproved)
    TextView tvApproved;
    @BindView(R.id.tvRejected)
    TextView tvRejected;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnClearFilter)
    ImageButton btnClearFilter;
    @BindView(R.id.ibPrevious)
    ImageButton ibPrevious;
    @BindView(R.id.ibNext)
    ImageButton ibNext;
    @BindView(R.id.tvBatch)
    TextView tvBatchTitle;

    /**
     * Month on display; the previous and next handlers change it in place.
     */
    private final Calendar month = Calendar.getInstance();
    /**
     * The month's periods followed by its holidays, shared with listAdapter, so it is cleared and
     * refilled instead of replaced.
     */
    private final List<Object> calendar = new ArrayList<>();
    /**
     * Holds only the user's query keys (grade_id, subject_id, type); the month is added to a
     * per-request copy.
     */
    private final HashMap<String, String> filter = new HashMap<>();
    private TeacherSyllabusAdapter listAdapter;
    private TeacherApiInterface teacherApi;
    /** The filter's current choice as TeacherSyllabusFilterActivity returned it; null for none. */
    private Bundle choice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_syllabus);
        ButterKnife.bind(this);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.syllabus);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        teacherApi = BaseApi.getClient(this).create(TeacherApiInterface.class);
        // Header row of weekday names above the calendar; the grid below uses seven columns, one
        // per weekday.
        daysGrid.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.week_days)));
        grid.setLayoutManager(new GridLayoutManager(this, 7));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new TeacherSyllabusAdapter(this, calendar, getString(R.string.no_syllabus_found));
        recyclerView.setAdapter(listAdapter);
        // No filter is set at start, so the clear button stays hidden until a result adds one.
        btnClearFilter.setVisibility(View.GONE);
        fetchSchedule();
    }

    private void fetchSchedule() {
        // The header shows the full month name and four-digit year in the device locale, before
        // the request is made.
        tvMonthName.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        // Copying keeps "month" out of filter, so filter.isEmpty() still means that no user filter
        // is set.
        HashMap<String, String> map = new HashMap<>(filter);
        map.put("month", Utils.getMonthStringForQuery(month));
        // The loading overlay stays up until one of the two callbacks hides it.
        loadingFrame.setVisibility(View.VISIBLE);
        teacherApi.getTeacherSchedule(map).enqueue(new Callback<TeacherScheduleResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<TeacherScheduleResponseBody> call, @NonNull Response<TeacherScheduleResponseBody> response) {
                loadingFrame.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    TeacherScheduleResponseBody.DataBean data = response.body().getData();
                    // Entries and counts are replaced only on success; after an error the earlier
                    // ones stay on screen.
                    calendar.clear();
                    calendar.addAll(data.getPeriods());
                    calendar.addAll(data.getHolidays());
                    // Counts are taken from periods only; holidays never add to them.
                    showCounts(data.getPeriods());
                    TeacherCalendarRecyclerAdapter calendarAdapter = new TeacherCalendarRecyclerAdapter(TeacherSyllabusActivity.this,
                            (Calendar) month.clone());
                    calendarAdapter.setPeriods(calendar);
                    grid.setAdapter(calendarAdapter);
                    listAdapter.notifyDataSetChanged();
                } else {
                    try {
                        // Any exception while reading or parsing the error body, or a null result,
                        // falls through to the generic message.
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(TeacherSyllabusActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(TeacherSyllabusActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<TeacherScheduleResponseBody> call, @NonNull Throwable t) {
                loadingFrame.setVisibility(View.GONE);
                Toast.makeText(TeacherSyllabusActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sorts every period that is not an exam into four tallies: null content or null status counts
     * as to be uploaded, "approved" and "rejected" match in any letter case, and any other status
     * counts as under review. Example: an exam, a period without content, one "Approved" and one
     * "pending" → to be uploaded 1, under review 1, approved 1, rejected 0.
     */
    private void showCounts(List<TeacherScheduleResponseBody.DataBean.PeriodsBean> periods) {
        int toBeUploaded = 0;
        int underReview = 0;
        int approved = 0;
        int rejected = 0;
        for (TeacherScheduleResponseBody.DataBean.PeriodsBean p : periods) {
            // Only type "exam" in exactly this case is skipped; other types are counted.
            if ("exam".equals(p.getType())) {
                continue;
            }
            String status = p.getContent() == null ? null : p.getContent().getStatus();
            if (status == null) {
                toBeUploaded++;
            } else if (status.equalsIgnoreCase("approved")) {
                approved++;
            } else if (status.equalsIgnoreCase("rejected")) {
                rejected++;
            } else {
                underReview++;
            }
        }
        tvToBeUploaded.setText(String.valueOf(toBeUploaded));
        tvUnderReview.setText(String.valueOf(underReview));
        tvApproved.setText(String.valueOf(approved));
        tvRejected.setText(String.valueOf(rejected));
    }

    void onPreviousMonthClick() {
        // Calendar.add rolls the year when needed, so one month back from January gives December
        // of the year before.
        month.add(Calendar.MONTH, -1);
        fetchSchedule();
    }

    void onNextMonthClick() {
        month.add(Calendar.MONTH, 1);
        fetchSchedule();
    }

    /**
     * Starts the filter screen with empty names and -1 ids as defaults; a saved choice is added
     * afterwards, so its extras override those defaults and the screen opens on the last
     * selection.
     */
    void onApplyFilter() {
        Intent intent = new Intent(this, TeacherSyllabusFilterActivity.class).putExtra(Constants.selectedSubject, "")
                .putExtra(Constants.selectedGrade, "").putExtra(Constants.selectedType, "").putExtra(Constants.gradeId, -1)
                .putExtra(Constants.selectedGradeId, -1).putExtra(Constants.selectedSubjectId, -1);
        startActivityForResult(choice == null ? intent : intent.putExtras(choice), REQUEST_FILTER);
    }

    /**
     * Resets both the query keys and the saved choice, so the next filter screen opens with
     * defaults, then reloads the same month.
     */
    void clearFilter() {
        filter.clear();
        choice = null;
        tvTitle.setText(null);
        btnClearFilter.setVisibility(View.GONE);
        fetchSchedule();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILTER && resultCode == RESULT_OK && data != null) {
            // Each result replaces the previous filter entirely instead of merging with it.
            filter.clear();
            choice = data.getExtras();
            int gradeId = data.getIntExtra(Constants.selectedGradeId, -1);
            int subjectId = data.getIntExtra(Constants.selectedSubjectId, -1);
            String type = data.getStringExtra(Constants.selectedType);
            // -1 marks a value that was not chosen, and that key is left out of the query.
            if (gradeId != -1) {
                filter.put("grade_id", String.valueOf(gradeId));
            }
            if (subjectId != -1) {
                filter.put("subject_id", String.valueOf(subjectId));
            }
            if (type != null && !type.isEmpty()) {
                // Lower-cased with a fixed English locale so the query does not depend on the
                // device language, e.g. "Exam" → "exam".
                filter.put("type", type.toLowerCase(Locale.ENGLISH));
            }
            // The title takes the subject name from the result; a null name shows nothing.
            tvTitle.setText(data.getStringExtra(Constants.selectedSubject));
            // The clear button appears only when at least one query key was set.
            btnClearFilter.setVisibility(filter.isEmpty() ? View.GONE : View.VISIBLE);
            fetchSchedule();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes without a result; super still runs for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

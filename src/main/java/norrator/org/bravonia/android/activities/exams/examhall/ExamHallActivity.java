/*
 * Lists exams for the student, optionally narrowed to one subject, and opens an exam's detail
 * screen when a row or its retest control is tapped. onCreate reads the subject id and name from
 * the start intent, builds the adapter, fills `filters` and sets the heading. onResume then calls
 * fetchExamList, which sends `filters` to the exam-list endpoint and passes the rows to setList.
 * The filter button opens ExamFilterActivity for a result, and onActivityResult rewrites `filters`
 * and the heading, so the fetch in the following onResume uses the new choice. The `list` field is
 * shared with the adapter, so it is cleared and refilled in place rather than replaced.
 */
package norrator.org.bravonia.android.activities.exams.examhall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.adapters.exam.ExamListingAdapter;
import norrator.org.bravonia.android.adapters.interfaces.OnItemClickListener;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.StudentApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.exams.ExamListingResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.Utils;

public class ExamHallActivity extends BaseActivity {
    /**
     * Request code for the filter screen; onActivityResult acts only on a RESULT_OK result that
     * carries this code.
     */
    private static final int REQUEST_FILTER_CHOICES = 1000;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    @BindView(R.id.ibFilter)
    ImageView ibFilter;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvBatch)
    TextView tvBatchTitle;

    private StudentApiInterface studentApi;
    /**
     * This same instance is given to the adapter in onCreate, and both click callbacks index into
     * it, so setList must mutate it rather than assign a new list.
     */
    private List<ExamListingResponse.DataBean> list = new ArrayList<>();
    private ExamListingAdapter adapter;
    /**
     * -1 means no subject: no program_id filter is sent and the heading shows all exams.
     */
    private int selectedSubjectId = -1;
    private String selectedSubject;
    /**
     * The progress dialog shown by the most recent fetchExamList call.
     */
    CustomDialogFragment dFragment ;
    /**
     * Query parameters for getExamList; it is either empty or holds a single "program_id" entry
     * set from a subject id other than -1.
     */
    private HashMap<String, Integer> filters = new HashMap<>();

    /**
     * Builds the intent that onCreate reads. Pass -1 as the id to list all exams. When the id is
     * not -1, the name must be non-null and must appear in the formatted heading, because onCreate
     * calls indexOf and length on it.
     */
    public static Intent getStartIntent(Context context, int selectedSubjectId, String selectedSubject) {
        Intent intent = new Intent(context, ExamHallActivity.class);
        intent.putExtra(Constants.subjectId, selectedSubjectId);
        intent.putExtra(Constants.subjectName, selectedSubject);
        return intent;
    }
    /**
     * Assigned in fetchExamList before the progress dialog is shown.
     */
    FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_hall2);
        // Binding must follow setContentView so that the bound views already exist in the layout.
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.exam_hall);
        }
        Intent intent = getIntent();
        // A missing extra falls back to -1, which selects the all-exams view.
        selectedSubjectId = intent.getIntExtra(Constants.subjectId, -1);
        selectedSubject = intent.getStringExtra(Constants.subjectName);
        recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new ExamListingAdapter(list, this);
        adapter.setEmptyIcon(CheckEmptyAdapter.EMPTY_EXAMS);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // A position past the end of the list, for example after a refresh emptied it,
                // shows a toast instead of throwing. When the exam has a retest, the retest's
                // status and obtained marks are sent to ExamDetailActivity instead of the exam's
                // own.
                if (position < list.size()) {
                    ExamListingResponse.DataBean dataBean = list.get(position);
                    int examId = dataBean.getId();
                    ExamListingResponse.DataBean.RetestBean retest = dataBean.getRetest();
                    if (retest != null) {
                        Intent intent = ExamDetailActivity.getStartIntent(ExamHallActivity.this, examId, retest.getStatus(), retest.getObtained_marks());
                        startActivity(intent);
                    } else {
                        Intent intent = ExamDetailActivity.getStartIntent(ExamHallActivity.this, examId, dataBean.getStatus(), dataBean.getObtained_marks());
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(ExamHallActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A tap on the retest control runs the same lookup as a row tap, so both open
        // ExamDetailActivity with identical arguments.
        adapter.setCallback(new ExamListingAdapter.Callback() {
            @Override
            public void onRetestClick(int position) {
                if (position < list.size()) {
                    ExamListingResponse.DataBean dataBean = list.get(position);
                    int examId = dataBean.getId();
                    ExamListingResponse.DataBean.RetestBean retest = dataBean.getRetest();
                    if (retest != null) {
                        Intent intent = ExamDetailActivity.getStartIntent(ExamHallActivity.this, examId, retest.getStatus(), retest.getObtained_marks());
                        startActivity(intent);
                    } else {
                        Intent intent = ExamDetailActivity.getStartIntent(ExamHallActivity.this, examId, dataBean.getStatus(), dataBean.getObtained_marks());
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(ExamHallActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                }
            }
        });
        studentApi = BaseApi.getClient(this).create(StudentApiInterface.class);
        // The subject name inside the formatted heading is made bold and black. For example, if
        // the name is 7 characters long and starts at index 10, both spans cover 10 to 17. If the
        // name were absent, indexOf would give -1 and setSpan would reject that range.
        if (selectedSubjectId != -1) {
            filters.clear();
            filters.put("program_id", selectedSubjectId);
            String string = getString(R.string.showing_exams_for_grade_for_subject, selectedSubject);
            SpannableString ss1 =  new SpannableString(string);
            int startIndexOfLink = string.indexOf(selectedSubject);
            ss1.setSpan(new StyleSpan(Typeface.BOLD), startIndexOfLink, startIndexOfLink + selectedSubject.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), startIndexOfLink, startIndexOfLink + selectedSubject.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvTitle.setText(ss1);
        } else {
            filters.clear();
            tvTitle.setText(R.string.showing_all_exams);
        }
        // The current subject goes to the filter screen, and its reply is handled in
        // onActivityResult under REQUEST_FILTER_CHOICES.
        ibFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExamHallActivity.this, ExamFilterActivity.class);
                intent.putExtra(Constants.subjectName, selectedSubject);
                intent.putExtra(Constants.selectedSubjectId, selectedSubjectId);
                startActivityForResult(intent, REQUEST_FILTER_CHOICES);
            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     * Runs asynchronously: the adapter is put into its loading state and a progress dialog is
     * shown, then the request is enqueued with the current `filters`. Retrofit on Android delivers
     * the callbacks on the main thread, so they can touch views directly. Each outcome dismisses
     * the dialog.
     */
    private void fetchExamList() {
        adapter.setLoading(true);
        fm = getSupportFragmentManager();
        final CustomDialogFragment dialog = Utils.getCustomProgressDialog(getString(R.string.fetching_exam_details), false);
        dFragment = dialog;
        // Show DialogFragment
        dialog.show(fm, "TAG");
        studentApi.getExamList(filters).enqueue(new Callback<ExamListingResponse>() {
            @Override
            public void onResponse(Call<ExamListingResponse> call, Response<ExamListingResponse> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    ExamListingResponse listingResponse = response.body();
                    // When data is null the previous rows are kept; only the loading state is
                    // cleared.
                    if (listingResponse.getData() != null) {
                        List<ExamListingResponse.DataBean> data = listingResponse.getData();
                        setList(data);
                    }
                    adapter.setLoading(false);
                } else {
                    try {
                        adapter.setLoading(false);
                        // Reading the error body can throw IOException, and a body that is not
                        // ErrorResponse JSON can make Gson throw; either lands in the catch, which
                        // shows the generic message.
                        String string = response.errorBody().string();
                        Gson gson = new Gson();
                        ErrorResponse errorResponse = gson.fromJson(string, ErrorResponse.class);
                        adapter.setMessage(errorResponse.getMessage());
                    } catch (Exception e) {
                        adapter.setLoading(false);
                        e.printStackTrace();
                        adapter.setMessage(getString(R.string.some_error_occurred));
                    }
                }
            }

            @Override
            public void onFailure(Call<ExamListingResponse> call, Throwable t) {
                dialog.dismiss();
                adapter.setMessage(getString(R.string.couldnt_process_request));
                t.printStackTrace();
            }
        });
    }

    /**
     * Null and empty input both end with an empty shared list. Either way the adapter is
     * re-attached and notified, so the RecyclerView redraws from the refilled `list`.
     */
    private void setList(List<ExamListingResponse.DataBean> list) {
        if (list == null || list.isEmpty()) {
            this.list.clear();
            recycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            this.list.clear();
            this.list.addAll(list);
            recycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.exam_hall_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_FILTER_CHOICES) {
            selectedSubject = data.getStringExtra(Constants.selectedSubject);
            selectedSubjectId = data.getIntExtra(Constants.selectedSubjectId, -1);
            if (selectedSubjectId != -1) {
                filters.clear();
                filters.put("program_id", selectedSubjectId);
                String string = getString(R.string.showing_exams_for_grade_for_subject, selectedSubject);
                SpannableString ss1 =  new SpannableString(string);
                int startIndexOfLink = string.indexOf(selectedSubject);
                ss1.setSpan(new StyleSpan(Typeface.BOLD), startIndexOfLink, startIndexOfLink + selectedSubject.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), startIndexOfLink, startIndexOfLink + selectedSubject.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvTitle.setText(ss1);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        fetchExamList();
    }
}

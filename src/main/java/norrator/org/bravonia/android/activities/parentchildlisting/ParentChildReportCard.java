/*
 * Shows one child's report card. onCreate reads the child id and an optional notification id from
 * the launching intent, marks that notification read, sets up the subject list, and then calls
 * fetchChildReportCard. When the report arrives, its subjects are copied into the list the adapter
 * draws from. Their marks and periods are summed and passed to initExamPieChart and initPieChart,
 * which draw two ring charts. The childId read in onCreate is also what showDiary passes on to the
 * diary screen.
 */
package norrator.org.bravonia.android.activities.parentchildlisting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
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
import norrator.org.bravonia.android.activities.diary.parent.ParentNoteListingActivity;
import norrator.org.bravonia.android.adapters.childlisting.ChildReportAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.ParentAPIInterface;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.parentchildlisting.ChildReportCardResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.Utils;

public class ParentChildReportCard extends BaseActivity {

    private static final String TAG = "ParentChildReportCard";
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.pieChartExamResult)
    PieChart pieChartExamResult;
    @BindView(R.id.pieChartSyllabus)
    PieChart pieChartSyllabus;
    @BindView(R.id.ibEdit)
    ImageButton ibEdit;
    @BindView(R.id.tvBatch)
    TextView tvBatchTitle;
    private ChildReportAdapter adapter;
    /**
     * Handed to the adapter in onCreate. The fetch clears and refills this same object instead of
     * assigning a new list, then notifies the adapter.
     */
    private List<ChildReportCardResponse.DataBean.SubjectsBean> list = new ArrayList<>();
    private ParentAPIInterface parentApi;
    LayoutAnimationController controller;

    /**
     * Stays -1 when the intent carries no notification id, and readNotification is then skipped.
     */
    private int notificationID = -1;

    /**
     * Carries only the child id, so the screen marks no notification as read.
     */
    public static Intent getStartIntent(Context context, int childId) {
        Intent intent = new Intent(context, ParentChildReportCard.class);
        intent.putExtra(Constants.childId, childId);
        return intent;
    }

    /**
     * Also puts the notification id under Constants.id, which onCreate passes to readNotification.
     */
    public static Intent getStartIntent(Context context, int childId, int notificationId) {
        Intent intent = new Intent(context, ParentChildReportCard.class);
        intent.putExtra(Constants.childId, childId);
        intent.putExtra(Constants.id, notificationId);
        return intent;
    }

    /**
     * Set to -1 when the extra is missing; onCreate then fetches nothing. showDiary passes this
     * same value on.
     */
    int childId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_child_report_card);

        // Created before the fetch at the end of onCreate, which depends on it.
        parentApi = BaseApi.getClient(this).create(ParentAPIInterface.class);
        // The view fields below are null until this bind runs, so every view access must come
        // after it.
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.child_report);
        }

        // The edit button is hidden unconditionally on this screen.
        ibEdit.setVisibility(View.GONE);
        Intent intent = getIntent();
        childId = intent.getIntExtra(Constants.childId, -1);

        notificationID = intent.getIntExtra(Constants.id, -1);
        // Fire-and-forget request that runs independently of the report fetch below.
        if (notificationID != -1)
            readNotification(notificationID);

        adapter = new ChildReportAdapter(list, ParentChildReportCard.this, getString(R.string.report_not_available_for_child));
        // The layout manager refuses vertical scrolling, so the RecyclerView never scrolls its own
        // items.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // The true argument makes the fade and the slide share one interpolator.
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        set.addAnimation(animation);

        // The y offset goes from -1.0 of the item's own height to 0, so each row slides down from
        // one row-height above its place while fading in.
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(100);
        set.addAnimation(animation);

        // The 0.5 delay staggers rows by half the animation's duration. The set lasts as long as
        // its longest child (500 ms), so each row starts about 250 ms after the previous one.
        controller = new LayoutAnimationController(set, 0.5f);
        recyclerView.setLayoutAnimation(controller);

        // Without a valid child id, the list and both charts stay empty.
        if (childId != -1)
            fetchChildReportCard(childId);
    }

    /**
     * A progress dialog is shown before the call and dismissed on success, on an HTTP error and on
     * a network failure. dismissAllowingStateLoss lets the dismissal happen even if the callback
     * arrives after the activity saved its state.
     */
    private void fetchChildReportCard(int childId) {
        CustomDialogFragment dialog = Utils.getCustomProgressDialog(getString(R.string.fetching_report), false);
        dialog.show(getSupportFragmentManager(), dialog.getTag());

        parentApi.getChildReport(childId).enqueue(new Callback<ChildReportCardResponse>() {
            @Override
            public void onResponse(Call<ChildReportCardResponse> call, Response<ChildReportCardResponse> response) {
                dialog.dismissAllowingStateLoss();
                if (response.isSuccessful()) {
                    List<ChildReportCardResponse.DataBean.SubjectsBean> subjectsBeans = response.body().getData().getSubjects();
                    // A null subject list leaves the previous rows unchanged; the sums below then
                    // stay at 0.
                    if (subjectsBeans != null) {
                        list.clear();
                        list.addAll(subjectsBeans);
                        adapter.notifyDataSetChanged();
                        // The adapter is attached only once data is in the list.
                        recyclerView.setAdapter(adapter);
                    }

                    // Totals run over every subject. For example, subjects scoring 40/50 and
                    // 130/150 give 170/200 marks, and periods of 18/20 and 27/30 give 45/50.
                    double total_marks_sum = 0;
                    double obtainedMarksSum = 0;
                    int attendancePeriodsSum = 0;
                    int totalPeriods = 0;
                    if (subjectsBeans != null) {
                        for (int i = 0; i < subjectsBeans.size(); i++) {
                            ChildReportCardResponse.DataBean.SubjectsBean subjectsBean = subjectsBeans.get(i);
                            attendancePeriodsSum += subjectsBean.getAttendedPeriods();
                            totalPeriods += subjectsBean.getReleasedPeriods();
                            total_marks_sum += subjectsBean.getTotal_marks();
                            obtainedMarksSum += subjectsBean.getObtained_marks();
                        }
                    }

                    // With no released periods, attended/total would be 0/0. That branch instead
                    // forces the syllabus percent to 0 and still draws both charts.
                    if (totalPeriods != 0) {
                        // Rounded to a whole percent, so 170 of 200 gives 85.0. With no marks
                        // both sums are 0; 0/0 is NaN, and Math.round turns NaN into 0.
                        double percent = ((obtainedMarksSum / total_marks_sum) * 100);
                        percent = (double) Math.round(percent);
                        float examResultPercent = (float) percent;
                        // For example, 45 attended of 50 released gives 90.0, and the label reads
                        // "90.00%".
                        float syllabusPercentFloat = (((float) attendancePeriodsSum) / ((float) totalPeriods)) * 100;
                        initPieChart(pieChartSyllabus, attendancePeriodsSum, totalPeriods, syllabusPercentFloat, ParentChildReportCard.this, getString(R.string.overall_syllabus) + "\n" + String.format("%.2f", syllabusPercentFloat) + "%");
                        // examResultPercent is appended as a float, so 85 shows as "85.0" after
                        // the label text.
                        initExamPieChart(pieChartExamResult, examResultPercent, ParentChildReportCard.this, getResources().getString(R.string.exams_result) + examResultPercent);
                    } else {
                        double percent = ((obtainedMarksSum / total_marks_sum) * 100);
                        percent = (double) Math.round(percent);
                        float examResultPercent = (float) percent;
                        float syllabusPercentFloat = 0;
                        initPieChart(pieChartSyllabus, attendancePeriodsSum, totalPeriods, syllabusPercentFloat, ParentChildReportCard.this, getString(R.string.overall_syllabus) + "\n" + String.format("%.2f", syllabusPercentFloat) + "%");
                        initExamPieChart(pieChartExamResult, examResultPercent, ParentChildReportCard.this, getResources().getString(R.string.exams_result) + examResultPercent);

                    }
                } else {
                    dialog.dismissAllowingStateLoss();
                    try {
                        // The error body is parsed as an ErrorResponse and its message is toasted.
                        // Any failure while reading or parsing it falls back to the generic error
                        // toast.
                        String errorJson = response.errorBody().string();
                        Gson gson = new Gson();
                        ErrorResponse errorResponse = gson.fromJson(errorJson, ErrorResponse.class);
                        Toast.makeText(ParentChildReportCard.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ParentChildReportCard.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ChildReportCardResponse> call, Throwable t) {
                // Network failure: the dialog closes and a generic error toast is shown; there is
                // no retry.
                dialog.dismissAllowingStateLoss();
                t.printStackTrace();
                Toast.makeText(ParentChildReportCard.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.btnDiary)
    void showDiary() {
        // Opens the parent diary listing for the same child id this screen was started with.
        startActivity(ParentNoteListingActivity.getStartIntent(this, childId, ""));
    }

    /**
     * Draws the exam ring as two slices, percent and 100 - percent; for example, 85 gives slices
     * of 85 and 15. The first slice is coloured by Utils.getSyllabusColorResource on the truncated
     * percent, and the second is transparent, so only the obtained share shows.
     */
    private void initExamPieChart(PieChart pieChart, float percent, Context context, String centerText) {

        pieChart.setCenterText(centerText);
        pieChart.setCenterTextColor(Color.BLACK);
        pieChart.setCenterTextSize(14);

        List<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(percent, ""));
        entries.add(new PieEntry(100 - percent, ""));

        // create pie data set
        PieDataSet set = new PieDataSet(entries, "");
        // This setColors overload takes the ints as colour resource ids and resolves them through
        // the context.
        set.setColors(new int[]{Utils.getSyllabusColorResource((int) percent), android.R.color.transparent}, context);

        PieData pieData = new PieData(set);
        pieData.setValueTextColor(Color.WHITE);
        // A value text size of 0 keeps slice numbers from being drawn; the percent is shown only
        // in the centre text.
        pieData.setValueTextSize(0);
        pieChart.setData(pieData);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setTransparentCircleRadius(80);
        // A hole at 90% of the radius leaves a thin ring.
        pieChart.setHoleRadius(90);
        pieChart.animateXY(1400, 1400);

        // hide the legend
        Legend legend = pieChart.getLegend();
        legend.setEnabled(false);
        // remove the description label

        Description description = new Description();
        description.setEnabled(false);

        pieChart.setDescription(description);
        pieChart.invalidate();
    }

    /**
     * Slices are the attended and the not attended periods. syllabusPercent only picks the first
     * slice's color; the label comes in ready-made. If both counts are 0, the ring has nothing to
     * fill.
     */
    private void initPieChart(PieChart pieChart, int attendance, int total, float syllabusPercent, Context context, String centertext) {

        pieChart.setCenterText(centertext);
        pieChart.setCenterTextColor(Color.BLACK);
        pieChart.setCenterTextSize(14);

        List<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(attendance, ""));
        // The second slice is the periods not attended; for example, 45 of 50 gives slices of 45
        // and 5.
        entries.add(new PieEntry(total - attendance, ""));

        // create pie data set
        PieDataSet set = new PieDataSet(entries, "");
        // The cast truncates, so 89.9 picks the colour for 89.
        set.setColors(new int[]{Utils.getSyllabusColorResource((int) syllabusPercent), android.R.color.transparent}, context);

        PieData pieData = new PieData(set);
        pieData.setValueTextColor(Color.WHITE);
        pieData.setValueTextSize(0);
        pieChart.setData(pieData);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setTransparentCircleRadius(80);
        pieChart.setHoleRadius(90);
        pieChart.animateXY(1400, 1400);

        // hide the legend
        Legend legend = pieChart.getLegend();
        legend.setEnabled(false);
        // remove the description label

        Description description = new Description();
        description.setEnabled(false);
        pieChart.setDescription(description);
        pieChart.invalidate();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow acts as back; the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the read mark for the given notification. Success is only logged and failure only
     * printed, with nothing shown to the user.
     */
    private void readNotification(int id) {
        UserApiInterface mService = BaseApi.getClient(getApplicationContext()).create(UserApiInterface.class);

        mService.postReadNotification(id).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "onResponse:  Success");
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}

/*
 * Shows a student's report card as three pager pages (attendance, syllabus and exam result) and a
 * per-subject list whose rows open the exam screen for that subject. onCreate sets up the views,
 * tab clicks and list animation, then calls fetchStudentAttendance. Only when that call succeeds
 * does it call getStudentReportCard, because the Pager built there reads the attendance fields.
 * getStudentReportCard sums periods and marks over all subjects into fields and derives the
 * syllabus and exam percentages. It then builds the Pager and fills the shared list that the
 * adapter displays.
 */
package norrator.org.bravonia.android.activities.reportcard;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.exams.examhall.ExamHallActivity;
import norrator.org.bravonia.android.adapters.interfaces.OnItemClickListener;
import norrator.org.bravonia.android.adapters.reportcard.ReportCardAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.StudentApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.studentattendance.StudentAttendanceResponseBody;
import norrator.org.bravonia.android.api.response.studentreportcard.StudentReportCardResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.fragments.ExamResultFragment;
import norrator.org.bravonia.android.fragments.ReportCardAttendanceFragment;
import norrator.org.bravonia.android.fragments.ReportCardSyllabusFragment;
import norrator.org.bravonia.android.utils.Utils;

public class ReportCardActivity extends BaseActivity {
  private static final String TAG = "ReportCardActivity";
  @BindView(R.id.recycler)
  RecyclerView recyclerView;

  @BindView(R.id.tvBatch)
  TextView tvBatchTitle;

  private ReportCardAdapter adapter;
  /**
   * The adapter holds this same list instance, so responses replace its contents in place rather
   * than assigning a new list.
   */
  private List<StudentReportCardResponse.DataBean.SubjectsBean> list = new ArrayList<>();
  private StudentApiInterface studentApi;
  LayoutAnimationController controller;
  ViewPager pager;
  TextView attendance, syllabus, exams;
  RelativeLayout attendanceLayout, syllabusLayout, resultLayout;
  CircleImageView attendanceImage, syllabusImage, examsImage;
  FragmentManager fm;
  CustomDialogFragment dFragment;
  /**
   * Period totals summed over all subjects. getStudentReportCard adds to them starting from zero
   * and never resets them.
   */
  int syl_released_days, syl_present_days, syl_total_days;
  double totalMarks = 0.0, obtainedMarks = 0.0;
  /**
   * Attendance day counts, set by fetchStudentAttendance before the Pager reads them.
   */
  int tot_days, pre_days;
  float percentage = 0, syl_percentage, examPercentage;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_report_card);
    ButterKnife.bind(this);

    studentApi = BaseApi.getClient(this).create(StudentApiInterface.class);

    ActionBar actionBar = getSupportActionBar();

    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle(getString(R.string.report_card));
    }
    pager = findViewById(R.id.pager);
    attendanceLayout = findViewById(R.id.attendanceLayout);
    syllabusLayout = findViewById(R.id.syllabusLayout);
    resultLayout = findViewById(R.id.resultLayout);

    attendance = findViewById(R.id.attendance);
    syllabus = findViewById(R.id.syllabus);
    exams = findViewById(R.id.exams);

    attendanceImage = findViewById(R.id.attendanceImage);
    syllabusImage = findViewById(R.id.syllabusImage);
    examsImage = findViewById(R.id.examsImage);

    // The three tab areas map to pager pages 0, 1 and 2, in the same order as Pager.getItem.
    attendanceLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        pager.setCurrentItem(0);
      }
    });
    syllabusLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        pager.setCurrentItem(1);
      }
    });
    resultLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        pager.setCurrentItem(2);
      }
    });
    recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    adapter = new ReportCardAdapter(list, this, getString(R.string.report_not_available));
    // Each row fades in over 500 ms while sliding down over 100 ms from one row-height above its
    // place.
    AnimationSet set = new AnimationSet(true);
    Animation animation = new AlphaAnimation(0.0f, 1.0f);
    animation.setDuration(500);
    set.addAnimation(animation);
    animation = new TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
        -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
    );
    animation.setDuration(100);
    set.addAnimation(animation);

    // An AnimationSet lasts as long as its longest child (500 ms), so a 0.5 delay starts each row
    // 250 ms after the previous one.
    controller = new LayoutAnimationController(set, 0.5f);
    recyclerView.setLayoutAnimation(controller);
    adapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(int position, View v) {
        // Navigate to page to show exams
        if (position < list.size()) {
          int subjectId = list.get(position).getSubject_id();
          String subjectName = list.get(position).getName();
          Intent intent = ExamHallActivity.getStartIntent(ReportCardActivity.this, subjectId,
            subjectName);
          startActivity(intent);
        } else {
          Toast.makeText(ReportCardActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
        }

      }
    });
    // The report card is requested only from this call's success path, so if attendance fails the
    // pager and list stay empty.
    fetchStudentAttendance();
  }

  private void getStudentReportCard() {
    fm = getSupportFragmentManager();
    dFragment = Utils.getCustomProgressDialog(getString(R.string.fetching_report), false);
    dFragment.show(fm, "TAG");

    Call<StudentReportCardResponse> call = studentApi.getStudentReportCard();
    call.enqueue(new Callback<StudentReportCardResponse>() {
      @Override public void onResponse(
          Call<StudentReportCardResponse> call,
          Response<StudentReportCardResponse> response) {
        // The dialog is dismissed before either outcome is handled, so it never stays open after a
        // response.
        dFragment.dismiss();
        if (response.isSuccessful()) {
          Log.d(TAG, "onResponse: is successful");
          List<StudentReportCardResponse.DataBean.SubjectsBean> listLocal =
            response.body().getData().getSubjects();
          for (int i = 0; i < listLocal.size(); i++) {
            syl_total_days += listLocal.get(i).getTotalPeriods();
            syl_released_days += listLocal.get(i).getReleasedPeriods();
            syl_present_days += listLocal.get(i).getAttendedPeriods();
            totalMarks += listLocal.get(i).getTotal_marks();
            obtainedMarks += listLocal.get(i).getObtained_marks();
          }
          // With no released periods the syllabus percentage stays at its default of 0.
          if (syl_released_days > 0) {
            syl_percentage =
              Math.round(syl_present_days / syl_released_days * 100);
            // Float division gives the share of released periods attended. For example, 45 present
            // of 60 released gives 75.0.
            syl_percentage = (float) syl_present_days / syl_released_days * 100;

            // Formatting with Locale.US keeps a dot decimal separator that parseFloat accepts.
            // This rounds to one decimal, so 66.666… becomes 66.7.
            if (syl_percentage != 0)
              syl_percentage = Float.parseFloat(String.format(Locale.US, "%.1f", syl_percentage));
          }
          // Rounded to a whole number, so 45 of 60 marks gives 75. With totalMarks at zero, 0/0 is
          // NaN and Math.round returns 0.
          examPercentage = Math.round(obtainedMarks / totalMarks * 100);
          // The Pager captures the current field values in its fragments, so it must be built
          // after every total and percentage above is final.
          if (pager != null)
            pager.setAdapter(new Pager(getSupportFragmentManager(), 3));
          pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
              // The selected tab gets a white background, the #676475 text colour and its
              // highlighted icon. The other two tabs go grey with black text.
              if (position == 0) {
                attendanceLayout.setBackground(getResources().getDrawable(R.drawable.white_bg));
                attendance.setTextColor(Color.parseColor("#676475"));
                syllabusLayout.setBackground(getResources().getDrawable(R.drawable.grey_bg));
                syllabus.setTextColor(Color.parseColor("#000000"));
                resultLayout.setBackground(getResources().getDrawable(R.drawable.grey_bg));
                exams.setTextColor(Color.parseColor("#000000"));

                attendanceImage.setImageDrawable(getResources().getDrawable(R.drawable.child_default));
                syllabusImage.setImageDrawable(getResources().getDrawable(R.drawable.syllabus_grey));
                examsImage.setImageDrawable(getResources().getDrawable(R.drawable.exams_grey));
              } else if (position == 1) {
                syllabusLayout.setBackground(getResources().getDrawable(R.drawable.white_bg));
                syllabus.setTextColor(Color.parseColor("#676475"));
                attendanceLayout.setBackground(getResources().getDrawable(R.drawable.grey_bg));
                attendance.setTextColor(Color.parseColor("#000000"));
                resultLayout.setBackground(getResources().getDrawable(R.drawable.grey_bg));
                exams.setTextColor(Color.parseColor("#000000"));

                attendanceImage.setImageDrawable(getResources().getDrawable(R.drawable.attendance_grey));
                syllabusImage.setImageDrawable(getResources().getDrawable(R.drawable.syllabus_blue));
                examsImage.setImageDrawable(getResources().getDrawable(R.drawable.exams_grey));
              } else if (position == 2) {
                resultLayout.setBackground(getResources().getDrawable(R.drawable.white_bg));
                exams.setTextColor(Color.parseColor("#676475"));
                attendanceLayout.setBackground(getResources().getDrawable(R.drawable.grey_bg));
                attendance.setTextColor(Color.parseColor("#000000"));
                syllabusLayout.setBackground(getResources().getDrawable(R.drawable.grey_bg));
                syllabus.setTextColor(Color.parseColor("#000000"));

                attendanceImage.setImageDrawable(getResources().getDrawable(R.drawable.attendance_grey));
                syllabusImage.setImageDrawable(getResources().getDrawable(R.drawable.syllabus_grey));
                examsImage.setImageDrawable(getResources().getDrawable(R.drawable.exams_blue));
              }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
          });
          // Clearing and refilling in place keeps the list instance the adapter already holds.
          list.clear();
          list.addAll(listLocal);
          adapter.notifyDataSetChanged();
          recyclerView.setAdapter(adapter);
        } else {
          Log.d(TAG, "onResponse: is not successful");
          // The error body is parsed as an ErrorResponse JSON to show its message. A parse failure
          // or missing body lands in the catch, which shows a generic error and closes the screen.
          try {
            Gson gson = new Gson();
            ErrorResponse errorResponse =
              gson.fromJson(response.errorBody().string(), ErrorResponse.class);
            Toast.makeText(ReportCardActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT)
              .show();
          } catch (Exception e) {
            Log.d(TAG, "onResponse: is not successful, catch block entered");
            e.printStackTrace();
            Toast.makeText(ReportCardActivity.this, R.string.some_error_occurred,
              Toast.LENGTH_SHORT).show();
            finish();
          }
        }
      }

      // A network failure only shows a toast and closes the dialog. Unlike the parse failure
      // above, the activity stays open.
      @Override public void onFailure(Call<StudentReportCardResponse> call, Throwable t) {
        Toast.makeText(ReportCardActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT)
          .show();
        dFragment.dismiss();
        Log.d(TAG, "onResponse: is not successful, catch block entered");
        t.printStackTrace();
      }
    });
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's up arrow behaves like the back button.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Creates all three page fragments once, in its constructor, and returns those same instances
   * from getItem. Positions beyond 2 return null.
   */
  private class Pager extends FragmentPagerAdapter {

    /**
     * Page count passed in by the caller, which passes 3 to match the three cases in getItem.
     */
    int tabCount;
    private final ReportCardAttendanceFragment attendanceFragment;
    private final ReportCardSyllabusFragment syllabusFragment;
    private final ExamResultFragment reportCardFragment;

    public Pager(FragmentManager fm, int tabCount) {
      super(fm);
      this.tabCount = tabCount;
      attendanceFragment =
        ReportCardAttendanceFragment.newInstance(pre_days, tot_days, percentage);
      syllabusFragment = ReportCardSyllabusFragment.newInstance(syl_present_days, syl_released_days,
        syl_total_days, syl_percentage);
      reportCardFragment = ExamResultFragment.newInstance(obtainedMarks, totalMarks, examPercentage);

    }

    @Override
    public Fragment getItem(int position) {
      switch (position) {
        case 0:
          return attendanceFragment;
        case 1:
          return syllabusFragment;
        case 2:
          return reportCardFragment;
        default:
          return null;
      }
    }

    @Override
    public int getCount() {
      return tabCount;
    }
  }

  /**
   * Loads attendance with no progress dialog, stores the day counts and percentage, and on success
   * chains into getStudentReportCard.
   */
  private void fetchStudentAttendance() {
    Log.d(TAG, "fetchStudentAttendance: called");
    Call<StudentAttendanceResponseBody> call = studentApi.getStudentAttendance();
    call.enqueue(new Callback<StudentAttendanceResponseBody>() {
      @Override public void onResponse(
          Call<StudentAttendanceResponseBody> call,
          Response<StudentAttendanceResponseBody> response) {
        if (response.isSuccessful()) {
          StudentAttendanceResponseBody.DataBean data = response.body().getData();

          int presentDays = data.getPresent_days();
          int totalDays = data.getTotal_days();
          // A zero total skips the division and resets all three values to zero. Otherwise, for
          // example, 18 of 24 days gives 75.0, and 1 of 3 gives 33.333…, formatted to 33.3.
          if (totalDays != 0) {
            percentage = ((float) presentDays / totalDays) * 100;
            if (percentage != 0)
              percentage = Float.parseFloat(String.format(Locale.US, "%.1f", percentage));
            pre_days = presentDays;
            tot_days = totalDays;
          } else {
            pre_days = 0;
            tot_days = 0;
            percentage = 0;
          }
          getStudentReportCard();
        } else {
          // On an error response it shows the parsed or generic message, does not finish the
          // activity, and never requests the report card.
          try {
            Gson gson = new Gson();
            ErrorResponse errorResponse =
              gson.fromJson(response.errorBody().string(), ErrorResponse.class);
            Toast.makeText(ReportCardActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT)
              .show();
          } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ReportCardActivity.this, R.string.some_error_occurred,
              Toast.LENGTH_SHORT).show();
          }
        }
      }

      // A network failure shows its own attendance message and also skips the report card request.
      @Override public void onFailure(Call<StudentAttendanceResponseBody> call, Throwable t) {
        Toast.makeText(ReportCardActivity.this, R.string.couldnt_fetch_student_attendance,
          Toast.LENGTH_SHORT).show();
        t.printStackTrace();
      }
    });
  }
}

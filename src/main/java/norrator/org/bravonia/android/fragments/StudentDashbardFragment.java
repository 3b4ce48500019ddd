/*
 * Shows a student's dashboard. It has a welcome banner, three tabs in a ViewPager for attendance,
 * syllabus progress and exam results, shortcut cards that open other screens, and a list of
 * subject chapters. Loading runs as a chain of Retrofit callbacks: getAttendance shows a progress
 * dialog and calls getStudentReportCard on success, which calls calculateSyllabus, which closes
 * the dialog and builds the pager once. The fields for days, periods, marks and percentages carry
 * state along that chain, and the three tab fragments are created from the values those fields
 * hold at that moment. Separately, each onResume calls getCourses to fill the chapter list and
 * refresh the stored month subscription, and failed requests show a toast and finish the host
 * activity.
 */
package norrator.org.bravonia.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.reportcard.ReportCardActivity;
import norrator.org.bravonia.android.activities.syllabus.StudentFilterActivity2;
import norrator.org.bravonia.android.activities.todaysclass.TodayClassActivity;
import norrator.org.bravonia.android.adapters.SubjectChaptersDashboardAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.StudentApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.StudentDashboardCourseResponse;
import norrator.org.bravonia.android.api.response.studentattendance.StudentAttendanceResponseBody;
import norrator.org.bravonia.android.api.response.studentreportcard.StudentReportCardResponse;
import norrator.org.bravonia.android.beans.SubscriptionBean;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import norrator.org.bravonia.android.utils.Utils;

/**
 * The host must be a FragmentActivity, because onAttach casts the context to one. That activity's
 * support FragmentManager holds both the progress dialog and the pager's fragments.
 */
public class StudentDashbardFragment extends Fragment {

    private TextView syllabus,attendance,exams,tvWelcomeText;
    private CircleImageView attendanceImage,syllabusImage,examsImage;
    private RelativeLayout attendanceLayout,syllabusLayout , resultLayout,cardAttendClass,cardSyllabus,cardReport;
    private ViewPager pager;
    private Pager pagerAdapter;
    /**
     * Set in onAttach. Drawables, strings, intents, preferences and the API client all go through
     * it, so it must be set before onCreateView runs.
     */
    private FragmentActivity mContext;
    private LinearLayout studentTabLayout;
    /**
     * These three are created together in the Pager constructor and returned by its getItem. A new
     * set exists only when a new Pager is built.
     */
    private AttendanceFragment attendanceFragment;
    private ReportCardFragment reportCardFragment;
    private SyllabusFragment syllabusFragment;
    private StudentApiInterface studentApi;
    /**
     * This is the host activity's support FragmentManager, not this fragment's child manager. It
     * is used for the progress dialog and for the pager adapter.
     */
    private FragmentManager fm;
    /**
     * The progress dialog that getAttendance shows. It stays open across the chain until
     * calculateSyllabus or one of the error paths dismisses it.
     */
    private CustomDialogFragment dFragment;
    /**
     * selectedBatchId uses -1 to mean "no batch"; onCreateView reads it from the preferences
     * (Constants.selectedBatchId) and checks for that value before loading anything.
     */
    private int pre_days,tot_days,selectedBatchId = -1,syl_present_days,attendanceRank,syllabusRank,examRank,totalAttendanceRank,totalSyllabusRank,totalTestRank;
    private SharedPreferencesHelper mSharedPreferencesHelper;
    /**
     * Passed to all three tab fragments. It stays null when no logged-in user is found.
     */
    private String firstName;
    /**
     * Both percentages carry one decimal place, for example 77.8. They come from the rounding
     * steps in getAttendance and calculateSyllabus.
     */
    private float percentage,examPercentage = 0;
    /**
     * The tab index: 0 is attendance, 1 is syllabus and 2 is exam results, matching the cases in
     * Pager.getItem. obtainedMarks and totalMarks are running sums that calculateSyllabus
     * rebuilds.
     */
    private int selectedItem,obtainedMarks,totalMarks = 0;
    private float syl_percentage = 0;
    private int syl_total_days;
    private int syl_released_days;
    /**
     * Subjects from the last successful report card response. The list is empty until then, and
     * the page change listener checks that to decide between fetching and recomputing.
     */
    private List<StudentReportCardResponse.DataBean.SubjectsBean> subjectsBean = new ArrayList<>();
    private StudentDashboardCourseResponse.DataBean.CourseBean syllabusBean;
    private String status;
    private RecyclerView recyclerView;
    private SubjectChaptersDashboardAdapter adapter;
    private TextView tvSubject;
    private User user;
    /**
     * Binds the views and click listeners, builds the API client, and reads the logged-in user and
     * the selected batch before starting the load chain. When no batch is stored, a toast is shown
     * and the host is finished, but the inflated view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_student_dashboard, container, false);
        studentTabLayout =  view.findViewById(R.id.studentTabLayout);
        tvWelcomeText =  view.findViewById(R.id.tvWelcomeText);
        pager = view.findViewById(R.id.pager);
        syllabusLayout = view.findViewById(R.id.syllabusLayout);
        syllabus = view.findViewById(R.id.syllabus);
        attendanceLayout = view.findViewById(R.id.attendanceLayout);
        attendance = view.findViewById(R.id.attendance);
        resultLayout = view.findViewById(R.id.resultLayout);
        exams = view.findViewById(R.id.exams);
        attendanceImage = view.findViewById(R.id.attendanceImage);
        syllabusImage = view.findViewById(R.id.syllabusImage);
        examsImage = view.findViewById(R.id.examsImage);
        tvSubject = view.findViewById(R.id.tvSubject);
        recyclerView =  view.findViewById(R.id.recyclerView);
        cardAttendClass = view.findViewById(R.id.cardAttendClass);
        cardSyllabus = view.findViewById(R.id.cardSyllabus);
        cardReport = view.findViewById(R.id.cardReport);


        // The tab headers only move the pager. The styling of the selected tab happens in the page
        // change listener that setUpViewPager adds.
        attendanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedItem = 0;
                pager.setCurrentItem(selectedItem);

            }
        });

        syllabusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedItem = 1;
                pager.setCurrentItem(selectedItem);


            }
        });
        resultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedItem = 2;
                pager.setCurrentItem(selectedItem);

            }
        });

        // The three shortcut cards each start another activity from the host. They do not depend
        // on any loaded data.
        cardAttendClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TodayClassActivity.class);
                startActivity(intent);
            }
        });

        cardSyllabus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReportCardActivity.class);
                startActivity(intent);
            }
        });

        cardReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StudentFilterActivity2.class);
                startActivity(intent);

            }
        });

        // The API client and the FragmentManager must exist before getAttendance is called below,
        // since it uses both.
        studentApi = BaseApi.getClient(mContext).create(StudentApiInterface.class);
        fm = mContext.getSupportFragmentManager();

        user = User.getLoggedInUserInstance(mContext);
        mSharedPreferencesHelper = new SharedPreferencesHelper(mContext);
        selectedBatchId = mContext.getSharedPreferences(Constants.prefs, Context.MODE_PRIVATE).getInt(Constants.selectedBatchId, -1);
        // When the first lookup returns null, it is tried once more. If both lookups fail,
        // firstName stays null.
        if(user!=null){
            firstName = user.getFirstName();
        }else{
            user = User.getLoggedInUserInstance(mContext);
            if(user!=null){
                firstName = user.getFirstName();
            }
        }

        Utils.shouldHideView(studentTabLayout);
        String aasBravonia = mContext.getString(R.string.aas_bravonia);
        String welcomeToFullText = mContext.getString(R.string.welcome_to_aas_bravonia_anytime_school, aasBravonia);

        // Emphasise the school name inside the welcome text
        SpannableString spannableString = new SpannableString(welcomeToFullText);
        // Both spans cover the first occurrence of the school name found by indexOf, so the
        // formatted welcome string must contain that name. The bold span is inclusive at its
        // start, and the size span is exclusive at both ends.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), welcomeToFullText.indexOf(aasBravonia), welcomeToFullText.indexOf(aasBravonia) + aasBravonia.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.5f), welcomeToFullText.indexOf(aasBravonia), welcomeToFullText.indexOf(aasBravonia) + aasBravonia.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvWelcomeText.setText(spannableString);

        // The batch id only decides whether loading starts. It is not passed to any of the
        // requests below.
        if(selectedBatchId != -1)
            getAttendance();
        else{
            Toast.makeText(mContext,mContext.getString(R.string.some_error_occurred),Toast.LENGTH_SHORT).show();
            mContext.finish();
        }
        return view;
    }


    /**
     * The first step of the load chain. It shows the dialog, fetches present and total days, and
     * on success hands on to getStudentReportCard, leaving the dialog open.
     */
    private void getAttendance(){
        dFragment = Utils.getCustomProgressDialog("", false);
        dFragment.show(fm, dFragment.getTag());
        studentApi.getStudentAttendance().enqueue(new Callback<StudentAttendanceResponseBody>() {
            @Override
            public void onResponse(Call<StudentAttendanceResponseBody> call, Response<StudentAttendanceResponseBody> response) {
                if (response.isSuccessful()) {
                    StudentAttendanceResponseBody.DataBean dataBean = response.body().getData();

                    pre_days = dataBean.getPresent_days();
                    tot_days = dataBean.getTotal_days();

                    // Example: 7 present of 9 total gives 0.7777, times 100 gives 77.77, which
                    // formats to "77.8" and parses back as 77.8. Locale.US keeps a dot as the
                    // decimal mark so parseFloat can read the text. A zero result skips this step,
                    // so percentage keeps its previous value.
                    if (tot_days != 0) {
                        float temp = ((float) pre_days / (float) tot_days);
                        temp = temp * 100;
                        if(temp != 0.0){
                            temp = Float.parseFloat(String.format(Locale.US,"%.1f", temp));
                            percentage = temp;
                        }
                    }
                    else {
                        pre_days = 0;
                        tot_days = 0;
                        percentage = 0;
                    }
                    getStudentReportCard();
                }else {
                    // The error body is parsed as ErrorResponse JSON to show the server's message.
                    // Any exception while reading or parsing it, such as an empty or unreadable
                    // body, falls back to the generic message. Both paths hide the tab bar and
                    // finish the host.
                    try {
                        dFragment.dismiss();
                        studentTabLayout.setVisibility(View.GONE);
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        if (mContext != null) {
                            Toast.makeText(mContext, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            mContext.finish();
                        }
                    } catch (Exception e) {
                        dFragment.dismiss();
                        e.printStackTrace();
                        studentTabLayout.setVisibility(View.GONE);
                        if (mContext != null) {
                            Toast.makeText(mContext, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            mContext.finish();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<StudentAttendanceResponseBody> call, Throwable t) {
                dFragment.dismiss();
                t.printStackTrace();
                studentTabLayout.setVisibility(View.GONE);
                if (mContext != null) {
                    Toast.makeText(mContext, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    mContext.finish();
                }
            }
        });
    }

    /**
     * Builds the three-tab pager once the data is in. calculateSyllabus calls it only while the
     * pager has no adapter. It starts on the attendance tab, styled by selectAttendanceLayout
     * before the adapter is set.
     */
    private void setUpViewPager() {
        try {
            studentTabLayout.setVisibility(View.VISIBLE);
            selectedItem =0;
            selectAttendanceLayout();
            pagerAdapter = new Pager(fm, 3);
            // A limit of 4 is above the 2 needed for three pages, so all three fragments stay
            // alive while swiping.
            pager.setOffscreenPageLimit(4);
            pager.setAdapter(pagerAdapter);

            pager.setCurrentItem(selectedItem);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Page changes that arrive after the fragment has left its activity are
                    // ignored, so nothing is restyled through mContext then.
                    if(!isAdded()){
                        return;
                    }
                    // Each branch marks one tab as selected with the white background and its
                    // highlighted image, and gives the other two the grey background and grey
                    // icons.
                    if (position == 0) {

                        selectAttendanceLayout();

                    } else if (position == 1) {

                        syllabusLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.white_bg));
                        syllabus.setTextColor(Color.parseColor("#676475"));
                        attendanceLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.grey_bg));
                        attendance.setTextColor(Color.parseColor("#000000"));
                        resultLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.grey_bg));
                        exams.setTextColor(Color.parseColor("#000000"));
                        attendanceImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.attendance_grey));
                        syllabusImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.syllabus_blue));
                        examsImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.exams_grey));

                        // Syllabus and report card pages need the subject list. If it is empty it
                        // is fetched first; otherwise the totals are recomputed.
                        if(subjectsBean.isEmpty()){
                            getStudentReportCard();
                        }else{
                            calculateSyllabus();
                        }

                    } else if (position == 2) {

                        resultLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.white_bg));
                        exams.setTextColor(Color.parseColor("#676475"));
                        attendanceLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.grey_bg));
                        attendance.setTextColor(Color.parseColor("#000000"));
                        syllabusLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.grey_bg));
                        syllabus.setTextColor(Color.parseColor("#000000"));
                        attendanceImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.attendance_grey));
                        syllabusImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.syllabus_grey));
                        examsImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.exams_blue));

                        // This is the same refresh as the syllabus page. calculateSyllabus only
                        // updates fields here, and the fragments already in the pager keep the
                        // values they were created with.
                        if(subjectsBean.isEmpty()){
                            getStudentReportCard();
                        }else{
                            calculateSyllabus();
                        }


                    }
                }});
        } catch (Exception e) {
            // Any exception while building the pager is logged and finishes the host.
            e.printStackTrace();
            if (mContext != null) {
                mContext.finish();
            }
        }
    }

    /**
     * Styles the attendance tab as selected. It is used both for the starting tab and for page 0,
     * so the two looks stay identical.
     */
    private void selectAttendanceLayout() {
        attendanceLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.white_bg));
        attendance.setTextColor(Color.parseColor("#676475"));
        syllabusLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.grey_bg));
        syllabus.setTextColor(Color.parseColor("#000000"));
        resultLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.grey_bg));
        exams.setTextColor(Color.parseColor("#000000"));
        attendanceImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.child_default));
        syllabusImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.syllabus_grey));
        examsImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.exams_grey));
    }

    /**
     * The second step of the chain, also called on its own from page changes when subjectsBean is
     * empty. Success always continues to calculateSyllabus, and errors dismiss the dialog and
     * finish the host.
     */
    private void getStudentReportCard(){
        studentApi.getStudentReportCard().enqueue(new Callback<StudentReportCardResponse>() {
            @Override
            public void onResponse(Call<StudentReportCardResponse> call, Response<StudentReportCardResponse> response) {
                if (response.isSuccessful()){

                    StudentReportCardResponse responseBody = response.body();
                    // A null data or subjects field leaves the previous list in place. An empty
                    // list moves the chain on to calculateSyllabus too, which closes the dialog.
                    if(responseBody.getData() != null && responseBody.getData().getSubjects() != null){
                        subjectsBean = responseBody.getData().getSubjects();
                    }
                    calculateSyllabus();
                }else {
                    dFragment.dismiss();
                    try {
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        if(mContext!=null) {
                            Toast.makeText(mContext, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            mContext.finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(mContext!=null) {
                            Toast.makeText(mContext, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            mContext.finish();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<StudentReportCardResponse> call, Throwable t) {
                dFragment.dismiss();
                t.printStackTrace();
                if(mContext!=null) {
                    Toast.makeText(mContext, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    mContext.finish();
                }
            }
        });
    }

    /**
     * Sums periods and marks over all subjects, turns them into percentages, then closes the
     * dialog and builds the pager if there is none yet. The counters are reset first so repeated
     * calls do not add up across runs.
     */
    private void calculateSyllabus() {

        if(!subjectsBean.isEmpty()){

            syl_total_days = 0;
            syl_released_days = 0;
            syl_present_days = 0;
            totalMarks = 0;
            obtainedMarks = 0;
            examPercentage = 0;

            // Example: two subjects with 20 and 10 total periods, 10 and 6 released, and 8 and 4
            // attended give 30 total, 16 released and 12 attended.
            for (int i=0;i<subjectsBean.size();i++){
                syl_total_days = syl_total_days + subjectsBean.get(i).getTotalPeriods();
                syl_released_days = syl_released_days + subjectsBean.get(i).getReleasedPeriods();
                syl_present_days = syl_present_days + subjectsBean.get(i).getAttendedPeriods();

                totalMarks = totalMarks + subjectsBean.get(i).getTotal_marks();
                obtainedMarks = obtainedMarks + subjectsBean.get(i).getObtained_marks();
            }

            // Example: 45 of 60 marks gives 0.75, times 100 gives 75.0. With zero total marks,
            // examPercentage stays at the 0 set above.
            if (totalMarks != 0){
                examPercentage = (((float)obtainedMarks / (float)totalMarks));
                examPercentage = examPercentage * 100;

                if(examPercentage != 0.0){
                    examPercentage = Float.parseFloat(String.format(Locale.US,"%.1f", examPercentage));
                }

                Log.d("", "calculateSyllabus: "+examPercentage);
            }

            // The syllabus percentage is attended over released periods, not over total periods,
            // so 12 of 16 gives 75.0. Unlike the marks, syl_percentage is not reset above, so zero
            // released periods or a zero result leave its last value in place.
            if(syl_released_days != 0){
                float temp = ((float) syl_present_days / (float) syl_released_days);
                temp = temp * 100;
                if(temp != 0.0){
                    temp = Float.parseFloat(String.format(Locale.US,"%.1f", temp));
                    syl_percentage = temp;
                }
            }

        }

        // Always closes the load dialog, even when the subject list was empty. The pager is built
        // once per view, so a page change keeps the page that was chosen.
        dFragment.dismiss();
        if (pager.getAdapter() == null) {
            setUpViewPager();
        }
    }

    /**
     * Courses are fetched on every resume, apart from the load chain and without the progress
     * dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        getCourses();
    }

    /**
     * Requests the courses for the current month, sent as a year, a dash and a two-digit month.
     */
    private void getCourses(){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH counts from zero, so index 2 becomes 3 and is padded to "03". Months 10
        // to 12 are used as they are.
        month++;
        String monthString;
        if (month< 10)
            monthString = "0"+month;
        else
            monthString = String.valueOf(month);

        final String yearmonth = String.valueOf(year) + "-" + monthString;
        studentApi.getCourses(yearmonth).enqueue(new Callback<StudentDashboardCourseResponse>() {
            @Override
            public void onResponse(Call<StudentDashboardCourseResponse> call, Response<StudentDashboardCourseResponse> response) {
                if (response.isSuccessful()){ //fetch using server
                    StudentDashboardCourseResponse courseResponse = response.body();
                    final StudentDashboardCourseResponse.DataBean.CourseBean dataBean = courseResponse.getData().getCourse();

                    syllabusBean = dataBean;
                    status = syllabusBean.getStatus();

                    // A non-empty status hides the chapter list and shows the all-subjects label.
                    // Otherwise the list is shown only when subjects are present, and it is left
                    // unchanged when there are none. The views are touched only while the fragment
                    // is added.
                    if(!TextUtils.isEmpty(status)){
                        if(mContext!=null&&isAdded()){
                            tvSubject.setVisibility(View.VISIBLE);
                            tvSubject.setText(mContext.getString(R.string.all_subjects));
                            recyclerView.setVisibility(View.GONE);
                        }
                    }else {

                        if (syllabusBean.getSubject() != null) {
                            List<StudentDashboardCourseResponse.DataBean.CourseBean.SubjectBean> subjectBeans = syllabusBean.getSubject();
                            if (mContext != null && isAdded()) {
                                tvSubject.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // A fresh layout manager and adapter are set each time a response
                                // arrives, which is on every resume.
                                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                                adapter = new SubjectChaptersDashboardAdapter(mContext, subjectBeans);
                                recyclerView.setAdapter(adapter);
                            }
                        }
                    }
                    // Stored subscriptions are cleared and rewritten on every successful response,
                    // whichever branch the views took and whether or not the fragment is still
                    // added.
                    List<StudentDashboardCourseResponse.DataBean.CourseBean.CurrentMonthSubscriptionBean> currentMonthSubscription= dataBean.getCurrentMonthSubscription();
                    SubscriptionBean.clearSubscription(mContext);
                    SubscriptionBean.storeSubscription(mContext,currentMonthSubscription);
                }
                else{
                    try {
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        if(mContext!=null) {
                            Toast.makeText(mContext, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            mContext.finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(mContext!=null) {
                            Toast.makeText(mContext, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            mContext.finish();
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<StudentDashboardCourseResponse> call, Throwable t) {
                t.printStackTrace();
                if(mContext!=null) {
                    Toast.makeText(mContext, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    mContext.finish();
                }
            }
        });
    }

    /**
     * onPause and onDestroy only call the base class.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This is the only place mContext is assigned. A host that is not a FragmentActivity makes
        // the cast throw ClassCastException.
        mContext = (FragmentActivity) context;
    }

    /**
     * A fixed adapter whose three fragments are made once in its constructor from the current
     * field values. The attendance, syllabus and marks totals must therefore be computed before it
     * is built, and later changes to those fields do not reach the fragments.
     */
    private class Pager extends FragmentPagerAdapter {
        private int tabCount;
        Pager(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
            attendanceFragment = AttendanceFragment.newInstance(pre_days,tot_days,percentage,firstName);
            syllabusFragment = SyllabusFragment.newInstance(syl_present_days,syl_released_days,syl_total_days,syl_percentage,firstName);
            reportCardFragment = ReportCardFragment.newInstance(obtainedMarks,totalMarks,examPercentage,firstName);
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return attendanceFragment;
                case 1:
                    return syllabusFragment;
                case 2:
                    return reportCardFragment;
            }
            // Any index other than 0, 1 or 2 returns null. With tabCount set to 3, getCount keeps
            // the pager within that range.
            return null;
        }
        @Override
        public int getCount() {
            return tabCount;
        }

        /**
         * Takes no action with the state the ViewPager passes back.
         */
        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }
    }
}

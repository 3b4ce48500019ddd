/*
 * Shows an offline class's monthly schedule of periods, exams and holidays, either as a
 * seven-column calendar grid or as a scrolling list. onCreate reads the class id, pins month to
 * the first day of the current month and sets up both views. onResume and the month buttons call
 * getScheduleForMonth, which clears periodList, disables month navigation and sends the query
 * through fetchStudentResponse. setData parses the response into a new periodList and passes it to
 * the calendar through refreshCalendar and to a fresh list adapter; decideWhichViewToShow then
 * re-enables navigation and reveals the section chosen by view_style. Filter choices from
 * StudentFilterActivity are kept in fields and only take effect on the next fetch.
 */
package norrator.org.bravonia.android.activities.syllabus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.chapterviewing.SessionViewingActivity;
import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.adapters.syllabus.CalendarRecycler1;
import norrator.org.bravonia.android.adapters.syllabus.DaysAdapter;
import norrator.org.bravonia.android.adapters.syllabus.StudentSyllabusAdapter;
import norrator.org.bravonia.android.adapters.syllabus.StudentSyllabusListAdapter;
import norrator.org.bravonia.android.adapters.syllabus.StudentSyllabusPaginationAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.InstituteApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.syllabus.StudentSyllabusResponseBody;
import norrator.org.bravonia.android.beans.syllabus.StudentExamBean;
import norrator.org.bravonia.android.beans.syllabus.StudentSessionBean;
import norrator.org.bravonia.android.bottomsheets.HolidayDisplayBottomSheet;
import norrator.org.bravonia.android.bottomsheets.StudentSessionDisplayBottomSheet;
import norrator.org.bravonia.android.utils.Utils;

/**
 * Registered as the callback of the list adapter and of the session bottom sheet; a tap arrives at
 * one of the two onItemClick overloads, depending on the bean type passed.
 */
public class OfflineSyllabusActivity extends BaseActivity implements StudentSyllabusAdapter.Callback,
        StudentSyllabusPaginationAdapter.Callback, StudentSyllabusListAdapter.Callback {
    private static final String TAG = "TeacherSyllabusActivity";
    /**
     * Request code that ties the filter screen's result back to onActivityResult.
     */
    private static final int REQUEST_FILTER_CHOICES = 1000;
    /**
     * Parses period publish dates in setData(StudentSyllabusResponseBody); the pattern is
     * date-only, so each parsed date falls at midnight.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Staggered fade-and-slide played by the list's rows, built in onCreate.
     */
    LayoutAnimationController controller;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.loadingFrame)
    FrameLayout loadingFrame;
    @BindView(R.id.days_grid)
    GridView daysGrid;
    @BindView(R.id.tvMonthName)
    TextView tvMonthName;
    @BindView(R.id.calendar_grid)
    RecyclerView grid;
    @BindView(R.id.calendar_section)
    View calendarGrid;
    @BindView(R.id.list_section)
    View listSection;
    @BindView(R.id.ibFilter)
    ImageButton ibFilter;
    @BindView(R.id.ibNext)
    ImageButton ibNext;
    @BindView(R.id.ibPrevious)
    ImageButton ibPrevious;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnClearFilter)
    ImageButton btnClearFilter;
    private InstituteApiInterface scheduleApi;
    private CalendarRecycler1 adapter;
    /**
     * Displayed month, set to day 1 in onCreate so that stepping the month never spills into the
     * next one; 31 March moved back one month would otherwise roll to early March in a lenient
     * Calendar.
     */
    private Calendar month;
    /**
     * Offline class id from the start intent; -1 means it is missing, and onCreate then ends the
     * activity.
     */
    private int classId;
    private String selectedSubject = "";
    /**
     * -1 means no subject filter, so subject_id is left out of the query.
     */
    private int selectedSubjectId = -1;
    private static final int STYLE_GRID = 1, STYLE_LIST = 2;
    /**
     * Only STYLE_GRID and STYLE_LIST are ever assigned, and the grid is shown first.
     */
    private int view_style = STYLE_GRID;
    private StudentSyllabusListAdapter listingAdapter;
    private LinearLayoutManager lManager;
    /**
     * Filled only by the setData overload that takes a StudentSyllabusResponseBody; the JSON path
     * uses periodList instead.
     */
    List<StudentSyllabusResponseBody.DataBean.PeriodsBean> periods = new ArrayList<>();
    /**
     * Set from the filter result; -1 leaves grade_id out of the query.
     */
    private int gradeId = -1;
    /**
     * List index scrolled to when the list is shown; it stays 0 unless
     * setData(StudentSyllabusResponseBody) computes it.
     */
    private int startPosition = 0;
    /**
     * Mixed list of StudentSessionBean, StudentExamBean and holiday beans; setData swaps in a new
     * instance, so both adapters must be handed the new reference afterwards.
     */
    private ArrayList<Object> periodList = new ArrayList<>();
    /**
     * Type filter that setData compares case-insensitively against the none, periods and exams
     * strings.
     */
    private String selectedType = "None";

    /**
     * Callers must supply the class id, because onCreate finishes the activity when it is absent.
     */
    public static Intent getStartIntent(Context context, int classId) {

        Intent intent = new Intent(context, OfflineSyllabusActivity.class);
        intent.putExtra(Constants.classId, classId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_student_syllabus);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.inst_calendar));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ibFilter.setVisibility(View.GONE);
        classId = getIntent().getIntExtra(Constants.classId, -1);
        if (classId == -1) {
            Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "onCreate: class id is invalid");
            finish();
            return;
        }
        month = Calendar.getInstance();
        scheduleApi = BaseApi.getClient(this).create(InstituteApiInterface.class);
        // Calendar months are zero-based, so one is added before formatting; in month index 2 of
        // 2024 this builds "2024-3", which the yyyy-MM parser turns into 1 March 2024 at midnight.
        int monthPM = month.get(Calendar.MONTH) + 1;
        String monthDate = month.get(Calendar.YEAR) + "-" + monthPM;
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM");
        try {

            Date date = formater.parse(monthDate);
            month.setTime(date);
        } catch (Exception e) {
            // If parsing fails, the month falls back to the current instant rather than the first
            // of the month.
            month = Calendar.getInstance();
            e.printStackTrace();
        }

        // The list adapter is created now so that getScheduleForMonth can notify it before the
        // first response arrives; setData replaces it later.
        listingAdapter = new StudentSyllabusListAdapter(periodList, this, getString(R.string.periods_not_available));
        listingAdapter.setCallback(this);
        lManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(lManager);

        // Rows fade in over 500 ms while sliding down from one row height above over 100 ms; the
        // 0.5 delay starts each row half an animation length after the one before.
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        set.addAnimation(animation);
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(100);
        set.addAnimation(animation);
        controller = new LayoutAnimationController(set, 0.5f);
        recyclerView.setLayoutAnimation(controller);
        // Seven columns make each calendar row one week, under the day-name header from
        // DaysAdapter.
        grid.setLayoutManager(new GridLayoutManager(this, 7, RecyclerView.VERTICAL, false));
        daysGrid.setAdapter(new DaysAdapter(this));

        // Draws the current month with the still-empty periodList; the data arrives when onResume
        // fetches.
        refreshCalendar();
    }

    @OnClick(R.id.ibFilter)
    void filterData() {
        // Passes the current filter so the filter screen can preselect it; the result comes back
        // in onActivityResult.
        Intent intent = new Intent(this, StudentFilterActivity.class);
        intent.putExtra(Constants.selectedSubject, selectedSubject);
        intent.putExtra(Constants.selectedSubjectId, selectedSubjectId);
        intent.putExtra(Constants.selectedType, selectedType);
        startActivityForResult(intent, REQUEST_FILTER_CHOICES);
    }

    @OnClick(R.id.btnClearFilter)
    void clearFilter() {
        // Resets subject and type but leaves gradeId, so a grade filter still applies to the
        // refetch.
        selectedSubjectId = -1;
        selectedSubject = "";
        selectedType = "None";
        getScheduleForMonth();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and after returning from any screen, the filter screen included, so
        // filter changes are fetched here.
        getScheduleForMonth();
    }

    private void getScheduleForMonth() {
        // Clears periodList and notifies both adapters so the previous month's entries disappear
        // while the request is in flight.
        if (periodList != null) {
            periodList.clear();
        }
        if (listingAdapter != null) {
            listingAdapter.notifyDataSetChanged();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Navigation stays off until decideWhichViewToShow runs from the response or failure
        // callback, so taps cannot start overlapping month requests.
        ibPrevious.setEnabled(false);
        ibNext.setEnabled(false);
        String monthDate = Utils.getMonthStringForQuery(month);
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("month", monthDate);
        // Subject and grade are added only when set, so an unfiltered request carries just the
        // month and the class id.
        queryMap.put("offline_class_id", String.valueOf(classId));
        if (selectedSubjectId != -1) {
            queryMap.put("subject_id", String.valueOf(selectedSubjectId));
        }
        if (gradeId != -1) {
            queryMap.put("grade_id", String.valueOf(gradeId));
        }
        fetchStudentResponse(queryMap);
    }

    private void decideWhichViewToShow() {
        // Called after every response or failure, and re-enables the month navigation that
        // getScheduleForMonth disabled.
        ibPrevious.setEnabled(true);
        ibNext.setEnabled(true);
        switch (view_style) {
            case STYLE_GRID:
                showGrid();
                break;
            case STYLE_LIST:
                showList();
                break;
            // Not reached while view_style holds only the two styles.
            default:
                showLoading();
                break;
        }
    }

    private void showLoading() {
        loadingFrame.setVisibility(View.VISIBLE);
        listSection.setVisibility(View.GONE);
        calendarGrid.setVisibility(View.GONE);
    }

    private void refreshCalendar() {
        // Uses the US locale for the month name, so March 2024 shows as "MARCH 2024" whatever the
        // device language.
        tvMonthName.setText(month.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US)
                .toUpperCase() + " " + month.get(Calendar.YEAR));
        // A new adapter is built on each call because the month and the periodList reference may
        // both have changed since the last one.
        adapter = new CalendarRecycler1(this, month);
        adapter.setPeriods(periodList);
        adapter.setCallback(new CalendarRecycler1.Callback() {
            @Override
            public void onItemClick(List<Object> list) {
                // Copies the day's entries into an ArrayList for the bottom sheet factory; taps on
                // a session inside the sheet come back to this activity.
                ArrayList<Object> periods = new ArrayList<Object>();
                for (Object period : list) {
                    periods.add(period);
                }
                StudentSessionDisplayBottomSheet sessionDisplayBottomSheet = StudentSessionDisplayBottomSheet.getInstance(periods);
                sessionDisplayBottomSheet.setCallback(OfflineSyllabusActivity.this);
                sessionDisplayBottomSheet.show(getSupportFragmentManager(), sessionDisplayBottomSheet.getTag());
            }

            @Override
            public void onHolidayItemClick(Object holidaysBean) {
                // Casts the tapped item to the holiday bean type that setData adds to periodList.
                HolidayDisplayBottomSheet holidayDisplayBottomSheet = HolidayDisplayBottomSheet.getInstance((StudentSyllabusResponseBody.DataBean.HolidaysBean) holidaysBean);
                holidayDisplayBottomSheet.show(getSupportFragmentManager(), holidayDisplayBottomSheet.getTag());
            }
        });
        grid.setAdapter(adapter);
    }

    void fetchStudentResponse(HashMap<String, String> queryMap) {
        // Shows the loading frame before sending; Retrofit delivers both callbacks on the main
        // thread, so they can update views directly.
        Call<JsonElement> call = scheduleApi.getSchedule(queryMap);
        loadingFrame.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    JsonElement jsonElement = response.body();
                    setData(jsonElement);
                } else {
                    // Redraws the calendar, then shows the server's message parsed from the error
                    // body into ErrorResponse; any failure while parsing falls back to the generic
                    // error toast.
                    refreshCalendar();
                    try {
                        Gson gson = new Gson();
                        ErrorResponse error = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(OfflineSyllabusActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(OfflineSyllabusActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                    // Runs whatever the outcome of the message parsing, so navigation is
                    // re-enabled.
                    decideWhichViewToShow();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                Toast.makeText(OfflineSyllabusActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                // A network or conversion failure still redraws the calendar and re-enables
                // navigation.
                refreshCalendar();
                decideWhichViewToShow();
            }
        });
    }

    private void setData(JsonElement response) {
        // A fresh list replaces the old one, which is why the list adapter and the calendar are
        // rebuilt below.
        periodList = new ArrayList<>();
        Gson gson = new Gson();
        // Expects a data object that holds periods and holidays arrays, with each period carrying
        // a type string.
        JsonObject data = response.getAsJsonObject().get("data").getAsJsonObject();
        JsonArray periods = data.get("periods").getAsJsonArray();

        for (int i = 0; i < periods.size(); i++) {
            JsonObject object = periods.get(i).getAsJsonObject();
            // Only the "period" and "exam" types are kept, and only when selectedType is none or
            // matches that type; any other type is dropped. A period that fails to map is skipped,
            // while an exam mapping error is not caught here.
            switch (object.get("type").getAsString()) {
                case "period":
                    if (selectedType.equalsIgnoreCase(getString(R.string.none)) || selectedType.equalsIgnoreCase(getString(R.string.periods))) {
                        try {
                            StudentSessionBean session = gson.fromJson(object, StudentSessionBean.class);
                            periodList.add(session);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case "exam":
                    if (selectedType.equalsIgnoreCase(getString(R.string.none)) || selectedType.equalsIgnoreCase(getString(R.string.exams))) {
                        StudentExamBean exam = gson.fromJson(object, StudentExamBean.class);
                        periodList.add(exam);
                    }
                    break;
            }
        }
        // Holidays are added whatever the type filter, and they are counted so the no-session
        // check below can tell them apart from periods and exams.
        JsonArray holidays = data.get("holidays").getAsJsonArray();
        int holidayCount = 0;
        for (int j = 0; j < holidays.size(); j++) {
            holidayCount++;
            StudentSyllabusResponseBody.DataBean.HolidaysBean holidaysBean = gson.fromJson(holidays.get(j).getAsJsonObject(), StudentSyllabusResponseBody.DataBean.HolidaysBean.class);
            periodList.add(holidaysBean);
        }

        // Dispatches on the left item's type to that bean's compareTo; only these three types are
        // ever added, so the final cast covers holidays. The reverse afterwards leaves the list in
        // the opposite of their natural order.
        Collections.sort(periodList, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                if (o1 instanceof StudentSessionBean) {
                    return ((StudentSessionBean) o1).compareTo(o2);
                } else if (o1 instanceof StudentExamBean) {
                    return ((StudentExamBean) o1).compareTo(o2);
                } else {
                    return ((StudentSyllabusResponseBody.DataBean.HolidaysBean) o1).compareTo(o2);
                }
            }
        });
        Collections.reverse(periodList);

        // Both adapters need the new list reference, hence the new list adapter here and
        // refreshCalendar next.
        listingAdapter = new StudentSyllabusListAdapter(periodList, this, getString(R.string.periods_not_available));
        listingAdapter.setCallback(this);
        lManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(lManager);
        listingAdapter.setEmptyIcon(CheckEmptyAdapter.EMPTY_SYLLABUS);
        recyclerView.setAdapter(listingAdapter);
        refreshCalendar();
        Log.d(TAG, "setData: start position:" + startPosition);
        // Reveals the view and re-enables navigation before the empty-month toast.
        decideWhichViewToShow();
        // The toast appears whenever the month has no periods or exams to show, with or without
        // holidays.
        if (periodList.size() == holidayCount) {
            Toast.makeText(this, getString(R.string.no_session_found), Toast.LENGTH_SHORT).show();
        }
    }

    private void setStatusForAllSubjects() {
        // Formats the all-subjects label into the title and bolds and colours only its first
        // occurrence; the clear-filter button is hidden because no filter is active.
        String subject = getString(R.string.all_subjects);
        String values = getString(R.string.showing_sessions_for_subjects, subject);
        SpannableString string = new SpannableString(values);
        int start = values.indexOf(subject);
        string.setSpan(new StyleSpan(Typeface.BOLD), start, start + subject.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#FFAB00")), start, start + subject.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvTitle.setText(string);
        btnClearFilter.setVisibility(View.GONE);
    }

    private void setData(StudentSyllabusResponseBody body) {
        List<StudentSyllabusResponseBody.DataBean.PeriodsBean> periods = body.getData().getPeriods();
        startPosition = 0;
        // currentDay is read before the loop reuses calendar for each parsed date.
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Keeps the last index whose publish month equals the displayed month and whose day is on
        // or after today's; with publish days 3, 10 and 20 and today the 8th, indexes 1 and 2
        // match and startPosition ends as 2.
        for (int i = 0; i < periods.size(); i++) {
            StudentSyllabusResponseBody.DataBean.PeriodsBean periodsBean = periods.get(i);
            String publishDate = periodsBean.getPublish_date();
            try {
                calendar.setTime(sdf.parse(publishDate));
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                if ((day == currentDay || day > currentDay) && month.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)) {
                    startPosition = i;
                    Log.d(TAG, "setData: i=" + i);
                }
            } catch (ParseException e) {
                // A date that cannot be parsed only leaves that period out of the search.
                e.printStackTrace();
            }
        }
        this.periods.clear();
        this.periods.addAll(periods);
        listingAdapter.notifyDataSetChanged();
        refreshCalendar();
        Log.d(TAG, "setData: start position:" + startPosition);
        // Scrolls the list at once; showList later posts a smooth scroll to the same index.
        lManager.scrollToPosition(startPosition);
        decideWhichViewToShow();
    }

    @OnClick(R.id.ibPrevious)
    void onPreviousMonthClick() {
        // In January the month wraps to December of the previous year, day 1; otherwise only the
        // month field drops by one, which cannot overflow the day because month sits on day 1.
        if (month.get(Calendar.MONTH) == month.getActualMinimum(Calendar.MONTH)) {
            month.set(month.get(Calendar.YEAR) - 1, month.getActualMaximum(Calendar.MONTH), 1);
        } else {
            month.set(Calendar.MONTH, month.get(Calendar.MONTH) - 1);
        }
        getScheduleForMonth();
    }

    @OnClick(R.id.ibNext)
    void onNextMonthClick() {
        // In December the month wraps to January of the next year, day 1; otherwise the month
        // field rises by one.
        if (month.get(Calendar.MONTH) == month.getActualMaximum(Calendar.MONTH)) {
            month.set(month.get(Calendar.YEAR) + 1, month.getActualMinimum(Calendar.MONTH), 1);
        } else {
            month.set(Calendar.MONTH, month.get(Calendar.MONTH) + 1);
        }
        getScheduleForMonth();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.teacher_syllabus_menu, menu);

        // Only the item whose id names the current style stays visible: grid mode shows
        // action_view_grid and list mode shows action_view_list.
        switch (view_style) {
            case STYLE_GRID:
                menu.findItem(R.id.action_view_list).setVisible(false);
                menu.findItem(R.id.action_view_grid).setVisible(true);
                break;
            case STYLE_LIST:
                menu.findItem(R.id.action_view_grid).setVisible(false);
                menu.findItem(R.id.action_view_list).setVisible(true);
                break;
            default:
                break;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Each item switches to the other style: the list item, shown in list mode, returns to
            // grid, and the grid item moves to list.
            case R.id.action_view_list:
                view_style = STYLE_GRID;
                break;
            case R.id.action_view_grid:
                view_style = STYLE_LIST;
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        // This runs for every item, including home. Month navigation keeps its enabled state.
        boolean navEnabled = ibNext.isEnabled();
        decideWhichViewToShow();
        // Restoring the saved state keeps the buttons off while a month request is still pending.
        ibPrevious.setEnabled(navEnabled);
        ibNext.setEnabled(navEnabled);
        return super.onOptionsItemSelected(item);
    }

    private void showList() {
        // Rebuilds the options menu so the visible toggle matches the new style.
        invalidateOptionsMenu();
        Log.d(TAG, "showList: called, position:" + startPosition);
        calendarGrid.setVisibility(View.GONE);
        listSection.setVisibility(View.VISIBLE);
        loadingFrame.setVisibility(View.GONE);
        Log.d(TAG, "showList: start position:" + startPosition);

        // Posted so the scroll runs after the now-visible list has been laid out.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(startPosition);
            }
        });
    }

    private void showGrid() {
        invalidateOptionsMenu();
        Log.d(TAG, "showGrid: called");
        calendarGrid.setVisibility(View.VISIBLE);
        listSection.setVisibility(View.GONE);
        loadingFrame.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(StudentSyllabusResponseBody.DataBean.PeriodsBean periodsBean) {
        // A period without content cannot be played, so the user gets a toast instead of the
        // viewer.
        StudentSyllabusResponseBody.DataBean.PeriodsBean.ContentBean contentBean = periodsBean.getContent();
        if (contentBean == null) {
            Toast.makeText(this, R.string.no_video_available, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, SessionViewingActivity.class);
            intent.putExtra(Constants.grade, periodsBean.getGrade_name());
            intent.putExtra(Constants.session, "");
            intent.putExtra(Constants.subjectName, periodsBean.getSubject_name());
            intent.putExtra(Constants.chapterName, periodsBean.getChapter_name());
            intent.putExtra(Constants.sectionName, periodsBean.getSection_name());
            intent.putExtra(Constants.path, contentBean.getOnline_video());
            // The content id is sent both as the content id and as the content resource id.
            intent.putExtra(Constants.contentId, periodsBean.getContent().getId());
            intent.putExtra(Constants.contentResourceId, periodsBean.getContent().getId());
            intent.putExtra(Constants.status, periodsBean.getStatus());
            intent.putExtra(Constants.batchSectionId, periodsBean.getSection_id());
            intent.putExtra(Constants.isTeacher, 0);
            intent.putExtra(Constants.sessionno, periodsBean.getSession_no());
            startActivity(intent);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result changes the filter; onResume, which runs after this callback,
        // performs the refetch.
        if (requestCode == REQUEST_FILTER_CHOICES && resultCode == RESULT_OK) {
            selectedSubject = data.getStringExtra(Constants.selectedSubject);
            selectedSubjectId = data.getIntExtra(Constants.selectedSubjectId, -1);
            gradeId = data.getIntExtra(Constants.gradeId, -1);
            selectedType = data.getStringExtra(Constants.selectedType);
        }
    }

    private void setStutusTextWithSubject(String subject) {
        String values = getString(R.string.showing_sessions_for_subjects, subject);
        SpannableString string = new SpannableString(values);
        // Bolds the first occurrence of the subject in the formatted text and shows the
        // clear-filter button, since a subject filter is active.
        int start = values.indexOf(subject);
        string.setSpan(new StyleSpan(Typeface.BOLD), start, start + subject.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvTitle.setText(string);
        btnClearFilter.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(Object contentBean) {
        // Only sessions open the viewer; exam and holiday beans passed here are ignored, and a
        // session without content gets a toast.
        if (contentBean instanceof StudentSessionBean) {
            StudentSessionBean bean = (StudentSessionBean) contentBean;
            if (bean.getContent() == null) {
                Toast.makeText(this, R.string.no_video_available, Toast.LENGTH_SHORT).show();
            } else {
                startActivity(SessionViewingActivity.getStartIntent(this, bean.getContent().getId(), classId, bean.getSection_id(), bean.getSession_no()));
            }
        }
    }
}

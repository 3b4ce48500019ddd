/*
 * Builds the day cells of a month calendar in a RecyclerView and colors each day by the sessions,
 * exams and holidays published on it. The constructor moves the month to its first day, and
 * refreshDays lays out the days array as blank lead-in strings followed by day numbers. setPeriods
 * must supply the mixed bean list before any cell binds. onBindViewHolder scans every period for
 * the cell's day, picks a base status and then overrides it by a fixed precedence, passing each
 * result to MyViewHolder.setStatus, which maps the status text to a background tint. A tap reports
 * either the day's first holiday or all of its periods through Callback.
 */
package norrator.org.bravonia.android.adapters.syllabus;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.api.response.syllabus.StudentSyllabusResponseBody;
import norrator.org.bravonia.android.beans.syllabus.StudentExamBean;
import norrator.org.bravonia.android.beans.syllabus.StudentSessionBean;
import norrator.org.bravonia.android.utils.Utils;

public class CalendarRecycler1 extends RecyclerView.Adapter<CalendarRecycler1.MyViewHolder> {

    /**
     * Status keys. Binding and setStatus match NEXT_WATCH and NO_EVENT through these constants,
     * and match the other statuses as inline literals with the same text.
     */
    private final String COMPLETE = "complete", PARTIAL = "partial", NEXT_WATCH = "next_watch", PENDING = "pending", RELEASED = "released", NO_EVENT = "NO_EVENT", HOLIDAY = "holiday";
    /**
     * Parses publish and holiday dates as year-month-day. The result is midnight in the default
     * time zone, which makes it comparable with currentDate.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private static final String TAG = "CalendarAdapter";
    static final int FIRST_DAY_OF_WEEK = 0; // Week = Sunday - Saturday
    private Callback callback;
    private Context mContext;
    /**
     * This is the caller's own Calendar, moved to day 1 by the constructor; refreshDays reads the
     * month's length and first weekday from it.
     */
    private Calendar month;
    public String[] days;
    /**
     * Today at midnight, so a period published today is not after it and counts as current rather
     * than future.
     */
    private Date currentDate;
    private Calendar selectedDate;
    private ArrayList<String> items;
    private Calendar calendar;
    /**
     * Scratch values that each bind reuses for the publish date it has just parsed.
     */
    private Date sessionDate;
    private Date examDate;
    /**
     * A mixed list of StudentSessionBean, StudentExamBean and HolidaysBean; binding ignores
     * entries of any other type. It is read on every bind without a null check.
     */
    private List<Object> periods;

    public CalendarRecycler1(Context context, Calendar monthCalendar) {
        month = monthCalendar;
        // Cloned before the next lines move month to day 1, so the copy keeps the day the caller
        // passed.
        selectedDate = (Calendar) monthCalendar.clone();
        mContext = context;
        // Changes the passed Calendar itself, not a copy; refreshDays relies on it pointing at day
        // 1 to read the first weekday.
        month.set(Calendar.DAY_OF_MONTH, 1);
        items = new ArrayList<>();
        refreshDays();
        calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting today and parsing it back drops the time of day, e.g. 14:35 today becomes
        // 00:00 today.
        String formatDate = simpleDateFormat.format(calendar.getTime());
        try {
            currentDate = simpleDateFormat.parse(formatDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the list by reference, so later changes to it show up on the next bind. A null list
     * throws at the size log.
     */
    public void setPeriods(List<Object> periods) {
        this.periods = periods;
        Log.d(TAG, "setPeriods: periods size:" + periods.size());
    }

    /**
     * Pads one-character entries with a leading zero inside the caller's own list, e.g. ["5",
     * "12"] becomes ["05", "12"], and then keeps that list.
     */
    public void setItems(ArrayList<String> items) {
        for (int i = 0; i != items.size(); i++) {
            if (items.get(i).length() == 1) {
                items.set(i, "0" + items.get(i));
            }
        }
        this.items = items;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.calendar_item_material, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Works in three passes. First it collects the periods whose publish day of month equals this
     * cell's day, then it derives a base status from the first of them, then it overwrites the
     * tint by precedence. Each setStatus call replaces the previous tint, so the last call wins.
     * Disabled beats everything; on days without exams, future session wins, otherwise next_watch
     * beats released, which beats the base; on exam days, future exam or a released last exam
     * beats the base.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // set when a session of this day is published after today
        boolean isFutureSession = false;
        // Becomes true once any exam falls on the day. It also switches setStatus to the exam
        // color table and shows the exam indicator.
        boolean hasExam = false;
        // set when an exam of this day is published after today
        boolean isFutureExam = false;
        // Starts true and is ANDed, for each session or exam, with whether applicableToView equals
        // "no" ignoring case. The day is therefore disabled only when every such period says no
        // and no holiday falls on it.
        boolean notViewableSession = true;
        // True when any next_watch or partial session of the day has content.
        boolean contentFound = false;
        // True when any released session of the day has content.
        boolean currentContentFound = false;
        // Holds the status of the last matching exam only, because each match overwrites it.
        boolean examCompleted = false;
        boolean holidayFound = false;
        // The first holiday of the day in periods order; it is what onHolidayItemClick receives.
        Object firstHoliday = null;
        // Entries are "" for lead-in slots and day numbers otherwise; none is null once
        // refreshDays has run.
        String date = days[position];
        holder.setDate(date);
        // Collected in periods order and captured by the click listener, so a tap delivers exactly
        // this list.
        List<Object> periodsForTheDay = new ArrayList<>();
        String status = "";

        if (date == null) {
            date = "";
        }
        if (!date.equals("")) {
            // Parsing succeeds, because the only non-blank entries are the digits that refreshDays
            // writes.
            int day = Integer.parseInt(date);
            // Only the day of month is compared, not the month or year, so a period dated the 9th
            // of any month lands on the 9th cell.
            for (int i = 0; i < periods.size(); i++) {
                Object bean = periods.get(i);
                if (bean instanceof StudentSessionBean) {
                    StudentSessionBean sessionBean = ((StudentSessionBean) bean);
                    String publishDate = sessionBean.getPublish_date();
                    try {
                        sessionDate = sdf.parse(publishDate);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(sessionDate);
                        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
                        if (day == dayOfMonth) {
                            // after is strict, so a session published today stays current.
                            if (sessionDate.after(currentDate)) {
                                isFutureSession = true;
                            }
                            // The conditional just yields the equalsIgnoreCase result. A null
                            // applicableToView gives false, so the period counts as viewable.
                            notViewableSession &= "no".equalsIgnoreCase(sessionBean.getApplicableToView()) ? true : false;
                            periodsForTheDay.add(sessionBean);
                            // getStatus has to return non-null here, since equals is called on its
                            // result.
                            currentContentFound |= sessionBean.getStatus().equals("released") && sessionBean.getContent() != null;
                            contentFound |= (sessionBean.getStatus().equals("next_watch") || sessionBean.getStatus().equals("partial")) && sessionBean.getContent() != null;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (bean instanceof StudentExamBean) {
                    StudentExamBean examBean = ((StudentExamBean) bean);
                    String publishDate = examBean.getPublish_date();
                    try {
                        examDate = sdf.parse(publishDate);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(examDate);
                        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
                        if (day == dayOfMonth) {
                            hasExam |= true;
                            if (examDate.after(currentDate)) {
                                isFutureExam = true;
                            }
                            notViewableSession &= "no".equalsIgnoreCase(examBean.getApplicableToView()) ? true : false;
                            periodsForTheDay.add(examBean);
                            examCompleted = examBean.getStatus().equals("released");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                else if (bean instanceof StudentSyllabusResponseBody.DataBean.HolidaysBean) {
                    StudentSyllabusResponseBody.DataBean.HolidaysBean holidayBean =
                            ((StudentSyllabusResponseBody.DataBean.HolidaysBean) bean);
                    String HolidayDate = holidayBean.getDate();
                    try {
                        Date holidayDate = sdf.parse(HolidayDate);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(holidayDate);
                        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
                        if (day == dayOfMonth) {
                            // A holiday makes the whole day viewable whatever its sessions and
                            // exams say, because the flag cannot become true again for the rest of
                            // the loop.
                            notViewableSession = false;

                            periodsForTheDay.add(holidayBean);
                            notViewableSession = false;

                            holidayFound |= true;
                            if (firstHoliday == null) {
                                firstHoliday = holidayBean;
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The base status comes from the first collected period only, so the order of periods
            // decides which kind of period drives it.
            if (periodsForTheDay.isEmpty()) {
                status = NO_EVENT;
            } else {
                Object bean = periodsForTheDay.get(0);
                if (bean instanceof StudentSessionBean) {
                    StudentSessionBean sessionBean = ((StudentSessionBean) bean);
                    // A future session overrides the status the bean carries, e.g. tomorrow's
                    // "pending" session shows as "future session".
                    status = isFutureSession ? "future session" : sessionBean.getStatus();

                    if (!currentContentFound && sessionBean.getContent() == null)
                        holder.setNoVideo(true);
                } else if (bean instanceof StudentExamBean) {
                    StudentExamBean examBean = ((StudentExamBean) bean);
                    // A future exam likewise overrides the exam's own status, e.g. tomorrow's
                    // "pending" exam becomes "future exam".
                    status = isFutureExam ? "future exam" : examBean.getStatus();
                } else if (bean instanceof StudentSyllabusResponseBody.DataBean.HolidaysBean) {
                    StudentSyllabusResponseBody.DataBean.HolidaysBean holidaysBean = ((StudentSyllabusResponseBody.DataBean.HolidaysBean) bean);
                    // The non-exam table tints this holidayColor when the constant holds the text
                    // "holiday".
                    status = Constants.holiday;

                }
            }
            // If the first period is a session but an exam shares the day, hasExam is true and the
            // session's status is looked up in the exam table, e.g. a past "partial" session gets
            // examPartial.
            holder.setStatus(status, hasExam);
        } else {
            // Blank lead-in slot: white tint, black text and no exam indicator.
            holder.setStatus("", hasExam);
        }

        // Copied into final locals so the anonymous listener can capture them.
        boolean finalIsHoliday = holidayFound;
        Object finalHoliday = firstHoliday;
        // A new listener is set on every bind, replacing the one from the cell's previous
        // position.
        holder.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    if (finalIsHoliday) {
                        // holidayFound implies a holiday was recorded. It passes the first holiday
                        // of the day, whatever sessions or exams precede it in periods.
                        callback.onHolidayItemClick(finalHoliday);
                    } else {
                        callback.onItemClick(periodsForTheDay);
                    }

                }
            }
        });
        if (!hasExam) {
            if (isFutureSession) {
                holder.setNoVideo(false);
                holder.setStatus("future session", hasExam);
            } else {
                if (currentContentFound) {
                    holder.setNoVideo(false);
                    holder.setStatus("released", hasExam);
                }
                // Both flags can be set, and this later call then wins, e.g. a released session
                // with content plus a partial one with content shows next_watch.
                if (contentFound) {
                    holder.setNoVideo(false);
                    holder.setStatus(NEXT_WATCH, hasExam);
                }
            }
        } else {
            if (isFutureExam) {
                holder.setStatus("future exam", hasExam);
            } else {
                // Only the last matching exam's released status counts; otherwise the base status
                // from the first period stays.
                if (examCompleted) {
                    holder.setStatus("released", hasExam);
                }

            }
        }

        // Final override. Passing false hides the exam indicator and uses the non-exam "disabled"
        // tint, e.g. for a day whose only session has applicableToView "no".
        if (notViewableSession && !periodsForTheDay.isEmpty()) {
            holder.setStatus("disabled", false);
        }
    }


    /**
     * Counts grid slots, including the lead-in blanks.
     */
    @Override
    public int getItemCount() {
        return days.length;
    }

    /**
     * Sizes days so the first of the month sits under its weekday column, with Sunday first.
     * DAY_OF_WEEK runs from 1 for Sunday, which gives firstDay - 1 blank slots. For a 31-day month
     * starting on Wednesday (4), the array has 34 slots; the loop blanks slots 0 to 3, and the
     * fill starting at j - 1 = 3 overwrites slot 3 with "1" and ends with "31" in slot 33. A
     * Sunday start takes the else branch, setting j = 1, and fills from slot 0.
     */
    public void refreshDays() {
        items.clear();
        int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        Log.d(TAG, "refreshDays: last day:" + lastDay);
        int firstDay = month.get(Calendar.DAY_OF_WEEK);
        if (firstDay == 1) {
            days = new String[lastDay];
        } else {
            days = new String[lastDay + firstDay - 1];
        }

        int j = FIRST_DAY_OF_WEEK;

        if (firstDay > 1) {
            for (j = 0; j < firstDay - FIRST_DAY_OF_WEEK; j++) {
                days[j] = "";
            }
        } else {
            j = 1;
        }

        int day = 1;
        for (int i = j - 1; i < days.length; i++) {
            days[i] = "" + (day);
            day++;
        }
    }

    /**
     * onItemClick receives the tapped day's periods in periods order, which is empty for blank
     * slots and for days without periods. onHolidayItemClick receives a HolidaysBean typed as
     * Object.
     */
    public interface Callback {
        void onItemClick(List<Object> periods);

        void onHolidayItemClick(Object holiday);
    }

    /**
     * Resolves every tint once per holder from mContext. Several fields share a color resource:
     * disabledColors and examPending both use the upload-pending color, and rejectedColor and
     * examReleased both use the orange color.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView dayView;
        private final int approvalColor;
        private final int rejectedColor;
        private final int reviewPendingColor;
        private final int uploadPendingColor;
        private final int disabledColors;
        private final View day_holder;
        private final int examReleased;
        private final int examPending;
        private final int examPartial;
        private final int examUnderAssessment;
        private final int examCompleted;
        private View itemView;
        private final int holidayColor;
        private final View exam_indicator;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.dayView = itemView.findViewById(R.id.date);
            day_holder = itemView.findViewById(R.id.day_holder);
            exam_indicator = itemView.findViewById(R.id.exam_indicator);
            this.itemView = itemView;
            this.approvalColor = ContextCompat.getColor(mContext, R.color.calendar_grid_approved);
            this.rejectedColor = ContextCompat.getColor(mContext, R.color.color_orange);
            this.holidayColor = ContextCompat.getColor(mContext, R.color.exam_color);
            this.reviewPendingColor = ContextCompat.getColor(mContext, R.color.calendar_grid_review_pending);
            this.uploadPendingColor = ContextCompat.getColor(mContext, R.color.calendar_grid_upload_pending);
            this.disabledColors = ContextCompat.getColor(mContext, R.color.calendar_grid_upload_pending);
            this.examReleased = ContextCompat.getColor(mContext, R.color.color_orange);
            this.examPending = ContextCompat.getColor(mContext, R.color.calendar_grid_upload_pending);
            this.examPartial = ContextCompat.getColor(mContext, R.color.calendar_grid_review_pending);
            this.examUnderAssessment = ContextCompat.getColor(mContext, R.color.examUnderAssessment);
            this.examCompleted = ContextCompat.getColor(mContext, R.color.calendar_grid_approved);
        }


        private void showExamIndicator(boolean isExam) {
            exam_indicator.setVisibility(isExam ? View.VISIBLE : View.GONE);
        }

        /**
         * Blank slots skip the formatting helper and just clear the text.
         */
        void setDate(String date) {
            if (!date.trim().isEmpty()) {
                dayView.setText(Utils.getTwoDigitFormatDate(date));
            } else {
                dayView.setText("");
            }

        }

        /**
         * Picks a tint from the exam table when isExam is set and from the session table
         * otherwise, matching status by exact, case-sensitive text. The tint replaces the color of
         * the day_holder background drawable through SRC_IN, keeping the drawable's shape. Every
         * call resets the tint and the text color, so the last call during a bind decides the
         * cell's look.
         */
        void setStatus(String status, boolean isExam) {
            showExamIndicator(isExam && !status.equals(NO_EVENT));
            // A status missing from the table tints the day background white.
            int color = Color.WHITE;
            if (isExam) {
                switch (status) {
                    case "released":
                        color = examReleased;
                        break;
                    case "pending":
                        color = examPending;
                        break;
                    case "partial":
                        color = examPartial;
                        break;
                    case "completed":
                        color = examCompleted;
                        break;
                    case "under_assessment":
                        color = examUnderAssessment;
                        break;
                    case "disabled":
                        color = disabledColors;
                        break;
                    case "future exam":
                        color = disabledColors;
                        break;
                    default:
                        color = Color.WHITE;
                }
            } else {
                switch (status) {
                    case "holiday":
                        color = holidayColor;
                        break;
                    case "released":
                        color = rejectedColor;
                        break;
                    case "complete":
                        color = approvalColor;
                        break;
                    case "partial":
                        color = reviewPendingColor;
                        break;
                    case "pending":
                        color = uploadPendingColor;
                        break;
                    case NEXT_WATCH:
                        color = reviewPendingColor;
                        break;
                    case "disabled":
                        color = disabledColors;
                        break;
                    case "future session":
                        color = disabledColors;
                        break;
                    default:
                        color = Color.WHITE;

                }

            }

            day_holder.getBackground().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));


            // Only empty and no-event cells get black text and a white item background. Every
            // other status, even one the default case left white, gets white text.
            if (status.equals(NO_EVENT) || status.equals("")) {
                dayView.setTextColor(Color.BLACK);
                itemView.setBackgroundColor(Color.WHITE);

            } else {
                dayView.setTextColor(Color.WHITE);
            }
        }

        void setOnItemClickListener(View.OnClickListener listener) {
            if (listener != null) {
                itemView.setOnClickListener(listener);
            }
        }

        void setNoVideo(boolean show) {
        }
    }
}

/*
 * Lays out one month as a grid of day cells and colours each cell by the schedule entries falling
 * on that day. refreshDays fills days with blank strings for the weekdays before the 1st, then "1"
 * up to the month's last day; the grid starts on Sunday because Calendar numbers Sunday as 1.
 * onBindViewHolder scans the mixed periods list of PeriodsBean and HolidaysBean objects for
 * entries on the cell's day, chooses a status for the cell's colour and attaches a click listener
 * that reports the day to the Callback. setPeriods must be called before any numbered cell is
 * bound, because binding walks that list. The constructor moves the caller's Calendar to day 1 of
 * its month and keeps that same object.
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
import norrator.org.bravonia.android.api.response.teacherschedule.TeacherScheduleResponseBody;

public class TeacherCalendarRecyclerAdapter extends RecyclerView.Adapter<TeacherCalendarRecyclerAdapter.MyViewHolder> {

    private static final String TAG = "CalendarAdapter";
    static final int FIRST_DAY_OF_WEEK = 0;
    private List<Object> periods;
    private ArrayList<String> items;
    private Callback callback;
    /**
     * Set to the most recent holiday matched during binding; it is shared by every cell rather
     * than stored per cell.
     */
    private TeacherScheduleResponseBody.DataBean.HolidaysBean bean;

    public String[] days;

    private Context mContext;
    private Calendar month;
    private Calendar selectedDate;

    /**
     * These final fields have literal initialisers, which makes them constant expressions that
     * setStatus can use as switch case labels.
     */
    private final String APPROVED = "approved";
    private final String REVIEW_PENDING = "pending";
    private final String UPLOAD_PENDING = "To be uploaded";
    private final String REJECTED = "rejected";
    private final String NO_EVENT = "NO_EVENT";
    private final String HOLIDAY = "holiday";
    /**
     * Written and then read within a single bind, so its value from the previous cell never
     * reaches the current one.
     */
    private String dayStatus;

    //Date parsing
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    public TeacherCalendarRecyclerAdapter(Context context, Calendar monthCalendar) {
        mContext = context;
        month = monthCalendar;
        // The clone is taken before the day is reset to 1, so it keeps the caller's original day
        // of month.
        selectedDate = (Calendar) monthCalendar.clone();
        // refreshDays reads DAY_OF_WEEK from this calendar, so it must point at the 1st for the
        // leading blanks to match the month's first weekday.
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);

        items = new ArrayList<>();
        refreshDays();
    }

    public void setPeriods(List<Object> periods){
        this.periods = periods;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    /**
     * Example: a 31-day month starting on Wednesday gives firstDay 4, so days has 34 slots. The
     * blank loop fills indexes 0 to 3 and leaves j at 4; filling starts at j - 1 = 3, overwriting
     * that slot with "1", so indexes 0 to 2 stay blank and index 33 holds "31". When the month
     * starts on Sunday, j is set to 1 and filling starts at index 0 with no blanks.
     */
    public void refreshDays() {
        items.clear();

        int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        Log.d(TAG, "refreshDays: last day:" + lastDay);
        int firstDay = month.get(Calendar.DAY_OF_WEEK);

        //figure size of the array
        if (firstDay == 1) {
            days = new String[lastDay];
        }
        else {
            days = new String[lastDay + (firstDay - 1)];
        }

        int j = FIRST_DAY_OF_WEEK;

        //populate empty days before first real day
        if (firstDay > 1) {
            for (j = 0; j < firstDay - FIRST_DAY_OF_WEEK; j++) {
                days[j] = "";
            }
        } else {
            j = 1;
        }


        //populate days
        int dayNumber = 1;
        for (int i = j - 1; i < days.length; i++){
            days[i] = "" + dayNumber;
            dayNumber++;
        }
    }





    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_item_material, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {

        final String day = days[i];
        holder.setDate(day);
        // Recycled holders may still show an exam marker, so it is hidden first and turned on only
        // when an exam is found.
        holder.showExamIndicator(false);

        final List<Object> periodsForTheDay = new ArrayList<>();
        boolean isHoliday = false;

        if(!(day == null ? "" : day).equals("")) { //if not empty space

            // Any non-blank entry was written by refreshDays as a day number, so parsing it
            // succeeds.
            int dateInteger = Integer.parseInt(day);

            // Throws a NullPointerException if setPeriods has not been called with a list.
            for(int j = 0; j < periods.size(); j++) {
                Object o = periods.get(j);
                if(o instanceof TeacherScheduleResponseBody.DataBean.PeriodsBean) {
                    TeacherScheduleResponseBody.DataBean.PeriodsBean data = (TeacherScheduleResponseBody.DataBean.PeriodsBean) o;

                    String publish_date = data.getPublish_date();
                    Date date = null;
                    try {
                        date = sdf.parse(publish_date);

                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);

                        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
                        // Entries are matched on day of month alone; their month and year are not
                        // compared.
                        if (dateInteger == dayOfMonth) {
                            // Non-exam periods are inserted at the front and exams appended, so
                            // index 0 holds a non-exam period whenever the day has one, and the
                            // status chosen below comes from it.
                            if(!data.getType().equals("exam"))
                                periodsForTheDay.add(0, data);
                            else {
                                periodsForTheDay.add(data);
                                holder.showExamIndicator(true);
                            }
                            Log.d(TAG, "getView: day:" + dayOfMonth + ", dateInteger:" + dateInteger + ", section:" + data.getSection_name() + ", section id:" + data.getSection_id());
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                else if(o instanceof TeacherScheduleResponseBody.DataBean.HolidaysBean) {
                    final TeacherScheduleResponseBody.DataBean.HolidaysBean holidayBean = (TeacherScheduleResponseBody.DataBean.HolidaysBean) o;

                    String date = holidayBean.getDate();
                    try {
                        Date holidayDate = sdf.parse(date);

                        Calendar cal = Calendar.getInstance();
                        cal.setTime(holidayDate);
                        if (dateInteger == cal.get(Calendar.DAY_OF_MONTH)) {
                            // Returning here skips the status choice and the general click
                            // listener below; later entries in periods are not examined, and an
                            // exam marker set by an earlier entry stays visible.
                            this.bean = holidayBean;
                            holder.setStatus(Constants.holiday);
                            holder.setOnItemClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    if (bean != null) {
                                        Log.d(TAG, "onClick: ");
                                        callback.onHolidayItemClick(holidayBean);
                                    }
                                }
                            });
                            // a holiday cell keeps its holiday status and click handler
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            if(periodsForTheDay.isEmpty()) {
                dayStatus = NO_EVENT ;
            } else {

                Object o = periodsForTheDay.get(0);

                if(o instanceof TeacherScheduleResponseBody.DataBean.PeriodsBean) {
                    TeacherScheduleResponseBody.DataBean.PeriodsBean periodsBean = (TeacherScheduleResponseBody.DataBean.PeriodsBean) o;

                    // A period without content counts as upload pending; otherwise the content's
                    // own status string, such as "approved", is passed on to setStatus.
                    if (periodsBean.getContent() == null)
                        dayStatus = UPLOAD_PENDING;
                    else
                        dayStatus = periodsBean.getContent().getStatus();


                    // This overrides the content status only when the first period is an exam,
                    // which by the ordering above means the day has exams only. Example: a lecture
                    // and an exam on one day give the lecture's status, with the exam marker still
                    // shown.
                    if(periodsBean.getType().equalsIgnoreCase("exam")) {
                        dayStatus = "exam";
                        holder.showExamIndicator(true);
                    }
                }

            }
            holder.setStatus(dayStatus);

        } else {
            // Leading blank cells get the blank status, which setStatus turns into a white tint
            // with black text.
            holder.setStatus("");
        }

        final boolean finalIsHoliday = isHoliday;
        // The listener passes the day's collected periods, which is an empty list for days with no
        // events and for blank cells.
        holder.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    if (finalIsHoliday) {
                        if (bean != null) {
                            Log.d(TAG, "onClick: ");
                            callback.onHolidayItemClick(bean);
                        }
                    }
                    else
                        callback.onItemClick(periodsForTheDay);
                }
            }
        });
    }







    @Override
    public int getItemCount() {
        // Equals the leading blank cells plus the days of the month, as sized by refreshDays.
        return days.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView dayView;
        private final View day_holder;
        private View itemView;
        private final View exam_indicator;
        /**
         * Colours are resolved once per holder from the adapter's context; holiday cells use the
         * exam_color resource.
         */
        private final int approvalColor;
        private final int rejectedColor;
        private final int holidayColor;
        private final int reviewPendingColor;
        private final int uploadPendingColor;
        private final int examColor;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            dayView     = itemView.findViewById(R.id.date);
            day_holder  = itemView.findViewById(R.id.day_holder);
            exam_indicator  = this.itemView.findViewById(R.id.exam_indicator);
            approvalColor       = ContextCompat.getColor(mContext, R.color.calendar_grid_approved);
            rejectedColor       = ContextCompat.getColor(mContext, R.color.calendar_grid_rejected);
            holidayColor        = ContextCompat.getColor(mContext, R.color.exam_color);
            reviewPendingColor  = ContextCompat.getColor(mContext, R.color.calendar_grid_review_pending);
            uploadPendingColor  = ContextCompat.getColor(mContext, R.color.calendar_grid_upload_pending);
            examColor           = ContextCompat.getColor(mContext, R.color.examUnderAssessment);
        }

        void setDate(String day) {
            dayView.setText(day);
        }

        /**
         * Switching on a String throws a NullPointerException when status is null; any status
         * without a case, such as NO_EVENT or a blank, gets white.
         */
        void setStatus(String status) {
            Log.d(TAG, " () called with: status = [" + status + "]");
            int color;
            switch (status) {
                case APPROVED:
                    color = approvalColor;
                    break;
                case REVIEW_PENDING:
                    color = reviewPendingColor;
                    break;
                case UPLOAD_PENDING:
                    color = uploadPendingColor;
                    break;
                case REJECTED:
                    color = rejectedColor;
                    break;
                case "exam":
                    color = examColor;
                    break;
                case HOLIDAY :
                    color = holidayColor;

                    break;
                default:
                    // NO_EVENT, blank and unrecognised statuses get a white tint.
                    color = Color.WHITE;
                    break;
            }

            day_holder.getBackground().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            // Only blank and NO_EVENT cells reset the row background to white and use black text;
            // every coloured status switches the day number to white without touching the row
            // background.
            if(status.equals(NO_EVENT) || status.equals("")) {
                dayView.setTextColor(Color.BLACK);
                itemView.setBackgroundColor(Color.WHITE);
            }
            else
                dayView.setTextColor(Color.WHITE);
        }

        void showExamIndicator(boolean isExam) {
            exam_indicator.setVisibility(isExam ? View.VISIBLE : View.GONE);
        }

        void setOnItemClickListener(View.OnClickListener clickListener) {
            // A null listener is ignored, leaving any listener from an earlier bind of this holder
            // in place.
            if (clickListener != null) {
                itemView.setOnClickListener(clickListener);
            }
        }

    }

    /**
     * onHolidayItemClick receives the matched HolidaysBean typed as Object; onItemClick receives
     * the day's periods, non-exam ones first.
     */
    public interface Callback {
        void onHolidayItemClick(Object holiday);
        void onItemClick(List<Object> events);
    }

}

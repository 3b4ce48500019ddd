/*
 * Lays out one month as a grid of day cells and tints each cell by the status of the syllabus
 * periods published on that day. The constructor moves the month calendar to its first day and
 * calls refreshDays, which fills days with leading blank cells and then the day numbers.
 * onBindViewHolder reads days by position, scans the list given to setPeriods, and passes the
 * chosen status to MyViewHolder.setStatus for colouring. Tapping a cell hands that day's matching
 * periods to the Callback, so setPeriods must be called before any cell holding a day number is
 * bound.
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

import norrator.org.bravonia.android.api.response.syllabus.StudentSyllabusResponseBody;
import norrator.org.bravonia.android.utils.Utils;

public class StudentCalendarRecyclerAdapter extends RecyclerView.Adapter<StudentCalendarRecyclerAdapter.MyViewHolder> {


    /**
     * Index of the first grid cell; refreshDays counts its leading blank cells from this base.
     */
    static final int FIRST_DAY_OF_WEEK = 0;
    private static final String TAG = "CalendarAdapter";
    
    /**
     * One entry per grid cell: an empty string for a leading blank, otherwise the day number as
     * text. Its length is the item count.
     */
    public String[] days;
    /**
     * Status values compared against PeriodsBean.getStatus(); NO_EVENT is set only by this
     * adapter, for days that have no matching period.
     */
    private final String COMPLETE = "complete";
    private final String PARTIAL = "partial";
    private final String NEXT_WATCH = "next_watch";
    private final String PENDING = "pending";
    private final String RELEASED = "released";
    private final String NO_EVENT = "NO_EVENT";
    /**
     * Parses publish dates in year-month-day form; a date that fails to parse leaves its period
     * out of the day scan.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private Context mContext;
    private Calendar month;
    private Calendar selectedDate;
    private Callback callback;
    private ArrayList<String> items;
    private List<StudentSyllabusResponseBody.DataBean.PeriodsBean> periods;


    /**
     * month refers to the caller's Calendar, which is moved to day 1 here so that DAY_OF_WEEK in
     * refreshDays gives the weekday the month starts on; selectedDate is cloned before that move.
     * items must exist before refreshDays, because refreshDays clears it.
     */
    public StudentCalendarRecyclerAdapter(Context context, Calendar monthCalendar) {
        month = monthCalendar;
        selectedDate = (Calendar) monthCalendar.clone();
        mContext = context;
        mContext = context;
        month.set(Calendar.DAY_OF_MONTH, 1);
        this.items = new ArrayList<>();
        refreshDays();

    }

    public void setPeriods(List<StudentSyllabusResponseBody.DataBean.PeriodsBean> periods) {
        this.periods = periods;
        Log.d(TAG, "setPeriods: periods size:" + periods.size());
    }

    /**
     * Pads each one-character entry with a leading zero in place, so "7" becomes "07", then keeps
     * that same list, so the caller's list changes too.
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

    @Override
    public StudentCalendarRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_item_material, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(StudentCalendarRecyclerAdapter.MyViewHolder holder, final int position) {
        // Blank leading cells carry an empty string and get no status colour; the periods scan
        // runs only for cells that hold a day number.
        String s1 = days[position];
        holder.setDate(s1);
        List<StudentSyllabusResponseBody.DataBean.PeriodsBean> periodsForTheDay = new ArrayList<>();
        String status;
        boolean released = false, nextWatch = false;
        s1 = s1 == null ? "" : s1;

        if (!s1.equals("")) {
            int date = Integer.parseInt(s1);

            // Matching compares only the day of month of each publish date with the cell's number.
            // Any matching released period with content sets released, and any matching next_watch
            // or partial period with content sets nextWatch.
            for (int j = 0; j < periods.size(); j++) {
                StudentSyllabusResponseBody.DataBean.PeriodsBean periodsBean;
                periodsBean = periods.get(j);
                String date1 = periodsBean.getPublish_date();
                try {
                    Date date2 = sdf.parse(date1);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date2);

                    if (date == cal.get(Calendar.DAY_OF_MONTH)) {
                        periodsForTheDay.add(periodsBean);
                        released |= periodsBean.getStatus().equals(RELEASED) && periodsBean.getContent() != null;
                        nextWatch |= (periodsBean.getStatus().equals(NEXT_WATCH) || periodsBean.getStatus().equals(PARTIAL)) && periodsBean.getContent() != null;

                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (periodsForTheDay.isEmpty())
                status = NO_EVENT;
            else {
                // The first matching period's status is the default; the flag checks at the end of
                // this method may replace it.
                status = periodsForTheDay.get(0).getStatus();

                if (!released && periodsForTheDay.get(0).getContent() == null)
                    holder.setNoVideo(true);
            }
            holder.setStatus(status);

        } else {
            holder.setStatus("");
        }
        
        if (!periodsForTheDay.isEmpty() && periodsForTheDay.get(0).getContent() == null)
            holder.setNoVideo(true);

        // The listener captures this cell's list, so blank cells and days without periods deliver
        // an empty list to the callback.
        holder.setOnItemClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onItemClick(periodsForTheDay);
            }
        });

        // These overrides run in order, so a day with both a released period and a next_watch or
        // partial period with content ends as NEXT_WATCH. Example: periods pending, released and
        // partial, all with content, start as pending, become released, then next_watch.
        if (released) {
            holder.setNoVideo(false);
            holder.setStatus(RELEASED);
        }

        if (nextWatch) {
            holder.setNoVideo(false);
            holder.setStatus(NEXT_WATCH);
        }
    }

    @Override
    public int getItemCount() {
        return days.length;
    }

    /**
     * Builds days from month, which must sit on day 1. DAY_OF_WEEK runs from 1 for Sunday to 7 for
     * Saturday, so firstDay - 1 blanks precede day 1. Example: a 31-day month starting on
     * Wednesday (firstDay 4) gives 34 cells, indices 0 to 2 blank and 3 to 33 holding 1 to 31.
     */
    public void refreshDays() {
        // clear items
        items.clear();

        int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        Log.d(TAG, "refreshDays: last day:" + lastDay);
        int firstDay = month.get(Calendar.DAY_OF_WEEK);
        // figure size of the array
        if (firstDay == 1)
            days = new String[lastDay];
        else
            days = new String[lastDay + (firstDay - 1)];

        int j = FIRST_DAY_OF_WEEK;

        // populate empty days before first real day
        if (firstDay > 1) {
            // This loop writes firstDay blanks, but the fill below starts at j - 1 and overwrites
            // the last of them with day 1.
            while (j < FIRST_DAY_OF_WEEK + firstDay) {
                days[j] = "";
                j++;
            }
        } else {
            // When the month starts on Sunday, j is set to 1 so the fill below starts at index 0
            // with no blank cells.
            j = FIRST_DAY_OF_WEEK + 1;
        }

        // populate days
        int dayNumber = 1;
        for (int i = j - 1; i < days.length; i++) {
            days[i] = dayNumber + "";
            dayNumber++;
        }
    }

    /**
     * Receives the periods matched to a tapped cell; the list may be empty.
     */
    public interface Callback {
        void onItemClick(List<StudentSyllabusResponseBody.DataBean.PeriodsBean> periodsForTheDay);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView dayView;
        private final View day_holder;

        /**
         * Colours resolved once per holder from the adapter's context and reused by every
         * setStatus call.
         */
        private final int approvalColor;
        private final int rejectedColor;
        private final int reviewPendingColor;
        private final int uploadPendingColor;

        private View itemView;

        public MyViewHolder(View view) {
            super(view);
            dayView = (TextView) view.findViewById(R.id.date);
            day_holder = view.findViewById(R.id.day_holder);
            itemView = view;

            approvalColor = ContextCompat.getColor(mContext, R.color.calendar_grid_approved);
            rejectedColor = ContextCompat.getColor(mContext, R.color.color_orange);
            reviewPendingColor = ContextCompat.getColor(mContext, R.color.calendar_grid_review_pending);
            uploadPendingColor = ContextCompat.getColor(mContext, R.color.calendar_grid_upload_pending);
        }

        /**
         * Blank or whitespace-only input clears the text; any other value is formatted by
         * Utils.getTwoDigitFormatDate.
         */
        void setDate(String date) {
            if (!date.trim().isEmpty())
                dayView.setText(Utils.getTwoDigitFormatDate(date));
            else
                dayView.setText("");

        }


        void setNoVideo(boolean hasNoVideo) {

        }


        /**
         * Maps the status to a code and the code to a tint for the day_holder background.
         */
        void setStatus(String status) {

            int eventCode = -1;

            switch (status) {
                case COMPLETE:
                    eventCode = 0;
                    break;
                case PENDING:
                    eventCode = 1;
                    break;
                case PARTIAL:
                    eventCode = 2;
                    break;
                case RELEASED:
                    eventCode = 4;
                    break;
                case NEXT_WATCH:
                    eventCode = 3;
                    break;

            }
            // Codes 0, 4, 1 and 2 or 3 map to the approved, orange, upload-pending and
            // review-pending colours. Any other status gives white.
            int color = eventCode != -1 ? ((eventCode == 0) ? approvalColor : (eventCode == 4 ? rejectedColor : (eventCode == 1) ? uploadPendingColor : (eventCode == 3 || eventCode == 2) ? reviewPendingColor : Color.WHITE)) : Color.WHITE;

            // SRC_IN keeps the shape of day_holder's background drawable but paints it entirely in
            // the chosen colour.
            day_holder.getBackground().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));

            // Blank and no-event cells get black text on a white item background; every other
            // status gets white text over the tint.
            if (status.equals(NO_EVENT) || status.equals("")) {
                dayView.setTextColor(Color.BLACK);
                itemView.setBackgroundColor(Color.WHITE);
            } else {
                dayView.setTextColor(Color.WHITE);
            }


        }

        /**
         * A null listener is ignored, so any earlier listener stays on the item.
         */
        void setOnItemClickListener(View.OnClickListener clickListener) {
            if (clickListener != null
                    ) {
                itemView.setOnClickListener(clickListener);
            }
        }

    }
}

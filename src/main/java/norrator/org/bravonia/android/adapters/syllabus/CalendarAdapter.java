/*
 * Supplies the day cells of a one-month grid and colours each cell by the review state of the
 * periods published on that day. refreshDays builds days, one string per cell, with blanks before
 * day 1 so that day 1 falls under its weekday. getView matches each numbered cell against periods
 * by day of month, picks a status from the first match and hands the matched list to Callback on
 * tap. setPeriods must be called before any numbered cell is drawn, because getView reads periods
 * without a null check.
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
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.api.response.teacherschedule.TeacherScheduleResponseBody;

public class CalendarAdapter extends BaseAdapter {
    private static final String TAG = "CalendarAdapter";

    /**
     * These strings are compared with the status text of a period's content, and NO_EVENT marks a
     * day that has no matching period.
     */
    private final String APPROVED = "approved";
    private final String REVIEW_PENDING = "pending";
    private final String UPLOAD_PENDING = "To be uploaded";
    private final String REJECTED = "rejected";
    private final String NO_EVENT = "NO_EVENT";

    final static int FIRST_DAY_OF_WEEK = 0;
    private Callback callback;
    private Context mContext;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    private Calendar month;
    public String[] days;

    private final String[] event_type = new String[]{APPROVED, REVIEW_PENDING, UPLOAD_PENDING, REJECTED, NO_EVENT};
    private ArrayList<String> items;

    private List<TeacherScheduleResponseBody.DataBean.PeriodsBean> periods;

    private Calendar selectedDate;

    public void setPeriods(List<TeacherScheduleResponseBody.DataBean.PeriodsBean> periods) {
        this.periods = periods;
    }

    public CalendarAdapter(Context context, Calendar month) {
        this.month = month;
        // The clone keeps the original day. month itself, which is the caller's own object, is
        // moved to day 1 so that DAY_OF_WEEK gives the weekday the month starts on.
        selectedDate = (Calendar) month.clone();
        this.mContext = context;
        this.month.set(Calendar.DAY_OF_MONTH, 1);
        this.items = new ArrayList<>();
        refreshDays();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setItems(ArrayList<String> items) {
        // Pads single-character entries with a leading zero, so "7" becomes "07". This changes the
        // caller's list in place.
        for (int i = 0; i != items.size(); i++) {
            if (items.get(i).length() == 1) {
                items.set(i, "0" + items.get(i));
            }
        }
        this.items = items;
    }

    public int getCount() {
        return days.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder holder = null;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.calendar_item_material, null);
        }

        // A holder is rebuilt on every call, whether the view is recycled or not, so its colours
        // are read again each time.
        holder = new ViewHolder(v);

        String day = days[position];

        holder.setDate(day);

        final List<TeacherScheduleResponseBody.DataBean.PeriodsBean> periodsForTheDay = new ArrayList<>();

        if (day == null) {
            day = "";
        }

        if (!day.equals("")) {

            int dateInteger = Integer.parseInt(day);
            for (int i = 0; i < periods.size(); i++) {

                String publishDate = periods.get(i).getPublish_date();
                try {
                    // A publish date that does not parse in year-month-day form is logged and that
                    // period is skipped.
                    Date date = sdf.parse(publishDate);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    int day_m_year = cal.get(Calendar.DAY_OF_MONTH);
                    // Only the day number is compared, so a period from another month or year with
                    // the same day of month lands on this cell too.
                    if (dateInteger == day_m_year) {
                        periodsForTheDay.add(periods.get(i));
                        Log.d(TAG, "getView: day:" + day_m_year
                                + ", dateInteger:" + dateInteger + ", section:"
                                + periods.get(i).getSection_name() + ", section id:"
                                + periods.get(i).getSection_id());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // The first matching period alone decides the colour. No match gives NO_EVENT, a match
            // without content gives UPLOAD_PENDING, and otherwise the content's own status string
            // is used.
            String status = periodsForTheDay.isEmpty() ? NO_EVENT : (periodsForTheDay.get(0).getContent() == null ? UPLOAD_PENDING : periodsForTheDay.get(0).getContent().getStatus());

            holder.setStatus(status);

        } else {
            // Leading blank cells take the empty status, which the holder shows as white with
            // black text.
            holder.setStatus("");
        }
        // Blank cells still get a listener, and they pass an empty list.
        holder.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemClick(periodsForTheDay);
                }
            }
        });

        return v;
    }

    public interface Callback {
        void onItemClick(List<TeacherScheduleResponseBody.DataBean.PeriodsBean> periods);
    }

    public void refreshDays() {
        items.clear();

        int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        Log.d(TAG, "refreshDays: last day:" + lastDay);

        // With day 1 set, DAY_OF_WEEK runs from SUNDAY as 1 to SATURDAY as 7, so day 1 belongs in
        // zero-based cell first_day - 1.
        int first_day = month.get(Calendar.DAY_OF_WEEK);

        if (first_day == Calendar.SUNDAY) {
            days = new String[lastDay];
        } else {
            // The array holds one cell per date plus first_day - 1 leading blanks. A 30-day month
            // starting on a Tuesday (3) gets 32 cells.
            days = new String[lastDay + first_day - 1];
        }

        // blank cells before the first day so it lands on its weekday column
        int i;
        if (first_day > 1) {
            // The loop blanks first_day cells, one more than the blanks kept, and day 1 below
            // overwrites the last of them. For a Tuesday start, indices 0 to 2 are blanked and "1"
            // lands at index 2.
            for (i = 0; i < first_day + FIRST_DAY_OF_WEEK; i++) {
                days[i] = "";
            }
        } else {
            i = 1;
        }

        // populate days
        if (i - 1 < days.length) {
            // i stays one past the cell index. For a Sunday start it begins at 1, so day 1 fills
            // index 0, and the numbers run up to lastDay, which fills the array to its end.
            for (int dayNumber = 1; i - 1 < days.length; dayNumber++) {
                days[i - 1] = "" + dayNumber;
                i++;
            }
        }
    }

    public class ViewHolder {
        private View itemView;
        private final TextView dayView;
        private final View day_holder;
        private final int approvalColor;
        private final int rejectedColor;
        private final int reviewPendingColor;
        private final int uploadPendingColor;

        public ViewHolder(View convertView) {

            itemView = convertView;

            dayView = (TextView) convertView.findViewById(R.id.date);
            day_holder = convertView.findViewById(R.id.day_holder);

            approvalColor = ContextCompat.getColor(mContext, R.color.calendar_grid_approved);
            rejectedColor = ContextCompat.getColor(mContext, R.color.calendar_grid_rejected);
            reviewPendingColor = ContextCompat.getColor(mContext, R.color.calendar_grid_review_pending);
            uploadPendingColor = ContextCompat.getColor(mContext, R.color.calendar_grid_upload_pending);
        }

        void setDate(String date) {
            dayView.setText(date);
        }

        /**
         * status must not be null, because a switch on a string throws NullPointerException when
         * the string is null.
         */
        void setStatus(String status) {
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
                default:
                    // Unknown and blank statuses tint the day background white.
                    color = Color.WHITE;
            }
            // SRC_IN keeps the drawable's shape and fills it with the chosen colour, and each call
            // replaces the tint set before it.
            day_holder.getBackground().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));

            // Days with no periods and blank cells get black text on white. Every other status
            // gets white text so that it reads against the tint.
            if (status.equals(NO_EVENT) || status.equals("")) {
                dayView.setTextColor(Color.BLACK);
                itemView.setBackgroundColor(Color.WHITE);
            } else {
                dayView.setTextColor(Color.WHITE);
            }
        }

        void setOnItemClickListener(View.OnClickListener onClickListener) {
            if (onClickListener != null)
                itemView.setOnClickListener(onClickListener);
        }
    }
}

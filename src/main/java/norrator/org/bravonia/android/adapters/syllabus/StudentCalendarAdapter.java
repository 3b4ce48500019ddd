/*
 * Feeds a month grid through a BaseAdapter and colors each day by the status of the periods
 * published on it. The constructor moves the caller's Calendar to day 1, and refreshDays fills
 * days with blank lead-in slots followed by day numbers. setPeriods must supply the period list
 * before the first getView. getView collects the periods whose publish day matches the cell and
 * takes the first one's status. A released period with content then overrides that status, and
 * taps go to Callback with the day's list. ViewHolder maps the four known statuses to tints.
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

import norrator.org.bravonia.android.api.response.syllabus.StudentSyllabusResponseBody;
import norrator.org.bravonia.android.utils.Utils;

public class StudentCalendarAdapter extends BaseAdapter {
    private static final String TAG = "CalendarAdapter";
    static final int FIRST_DAY_OF_WEEK = 0; // Week = Sunday - Saturday
    public String[] days;
    private final String[] event_type = {"complete", "partial", "pending", "released", "NO_EVENT"};
    private final String COMPLETE = "complete", PARTIAL = "partial", PENDING = "pending", RELEASED = "released", NO_EVENT = "NO_EVENT";
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private Callback callback;
    private Context mContext;
    private Calendar month;
    /**
     * Read on every getView without a null check, so setPeriods has to be called first.
     */
    private List<StudentSyllabusResponseBody.DataBean.PeriodsBean> periods;

    private Calendar selectedDate;
    private ArrayList<String> items;

    public StudentCalendarAdapter(Context context, Calendar monthCalendar) {
        month = monthCalendar;
        // Cloned before the next lines move month to day 1, so the copy keeps the caller's day.
        selectedDate = (Calendar) monthCalendar.clone();
        mContext = context;
        // Changes the caller's Calendar itself; refreshDays reads the first weekday from it.
        month.set(Calendar.DAY_OF_MONTH, 1);
        items = new ArrayList<>();
        refreshDays();
    }

    /**
     * Kept by reference, so later changes to the list show on the next redraw.
     */
    public void setPeriods(List<StudentSyllabusResponseBody.DataBean.PeriodsBean> periods) {
        this.periods = periods;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Zero-pads one-character entries inside the caller's list, e.g. "7" becomes "07".
     */
    public void setItems(ArrayList<String> items) {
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

    /**
     * No item object is exposed; cells are addressed only by their position in days.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // Reuses convertView when given, otherwise inflates a new cell
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row_view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row_view = inflater.inflate(R.layout.calendar_item_material, null);
        }
        // A fresh ViewHolder wraps the cell on every call and looks up its views and colors again,
        // because none is stored on the view.
        ViewHolder holder = new ViewHolder(row_view);
        String date = days[position];
        holder.setDate(date);
        // Captured by the click listener, so a tap reports exactly this day's periods in periods
        // order, or an empty list.
        List<StudentSyllabusResponseBody.DataBean.PeriodsBean> periodsForTheDay = new ArrayList<>();
        String status = "";
        boolean contentFound = false;

        if (date == null) {
            date = "";
        }
        if (!date.equals("")) {
            // Parsing succeeds, because the only non-blank entries are the digits that refreshDays
            // writes.
            int day = Integer.parseInt(date);
            // Only the day of month is matched, e.g. a period published on the 3rd of any month
            // joins the 3rd cell.
            for (int i = 0; i < periods.size(); i++) {
                StudentSyllabusResponseBody.DataBean.PeriodsBean bean = periods.get(i);
                String publishDate = bean.getPublish_date();
                try {
                    Date beanDate = sdf.parse(publishDate);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(beanDate);
                    int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
                    if (day == dayOfMonth) {
                        periodsForTheDay.add(bean);
                        // Set when any period of the day is released with content; getStatus has
                        // to return non-null here.
                        contentFound |= bean.getStatus().equals("released") && bean.getContent() != null;
                        Log.d(TAG, "getView: adding for date:" + day + ", day:" + dayOfMonth);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            if (periodsForTheDay.isEmpty()) {
                status = NO_EVENT;
            } else {
                // The first matching period decides the base status, e.g. periods "pending" then
                // "complete" on the same day give "pending".
                status = periodsForTheDay.get(0).getStatus();
                if(!contentFound && periodsForTheDay.get(0).getContent() == null)
                    holder.setNoVideo(true);
            }
            Log.d("CalendarDebug", "getView: day:" + date + ", status:" + status);
            holder.setStatus(status);
        } else {
            // Blank lead-in slot: white tint with black text.
            holder.setStatus("");
            Log.d("CalendarDebug", "getView: day:" + date + ", status:blank");
        }

        if(periodsForTheDay.size() > 0) {
            if (periodsForTheDay.get(0).getContent() == null)
                holder.setNoVideo(true);
        }
        // Replaced on each call, so a reused cell reports its new day.
        holder.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemClick(periodsForTheDay);
                }
            }
        });
        // Overrides the base status: one released period with content colors the whole day as
        // released, e.g. a day with a "pending" first period and a released second one shows the
        // released tint.
        if(contentFound) {
            holder.setNoVideo(false);
            holder.setStatus(RELEASED);
        }
        return row_view;
    }

    /**
     * Follows the same layout rule as CalendarRecycler1.refreshDays: Sunday is column 0, and
     * DAY_OF_WEEK - 1 blank slots precede day 1. For a 30-day month starting on Saturday (7), the
     * array has 36 slots; slots 0 to 5 stay blank, and days 1 to 30 fill slots 6 to 35.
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
     * Receives the tapped day's periods, which is an empty list for blank slots and for days
     * without periods.
     */
    public interface Callback {
        void onItemClick(List<StudentSyllabusResponseBody.DataBean.PeriodsBean> selectedPeriod);
    }

    /**
     * Resolves its four tints from mContext on construction; RELEASED uses the rejected color
     * resource.
     */
    public class ViewHolder {
        private final TextView dayView;
        private final View day_holder;
        private final int approvalColor;
        private final int rejectedColor;
        private final int reviewPendingColor;
        private final int uploadPendingColor;
        private View itemView;

        public ViewHolder(View view) {
            this.itemView = view;
            this.dayView = itemView.findViewById(R.id.date);
            day_holder = itemView.findViewById(R.id.day_holder);
            this.approvalColor = ContextCompat.getColor(mContext, R.color.calendar_grid_approved);
            this.rejectedColor = ContextCompat.getColor(mContext, R.color.calendar_grid_rejected);
            this.reviewPendingColor = ContextCompat.getColor(mContext, R.color.calendar_grid_review_pending);
            this.uploadPendingColor = ContextCompat.getColor(mContext, R.color.calendar_grid_upload_pending);
        }

        void setDate(String date) {
            dayView.setText(Utils.getTwoDigitFormatDate(date));
        }

        /**
         * Matches status exactly and case-sensitively against the four constants. The tint
         * replaces the color of the day_holder background through SRC_IN, and the last call in
         * getView decides the result.
         */
        void setStatus(String status) {
            // NO_EVENT, "" and any status outside the four constants tint the day background white.
            int color = Color.WHITE;
            switch (status) {
                case COMPLETE:
                    color = approvalColor;
                    break;
                case RELEASED:
                    color = rejectedColor;
                    break;
                case PARTIAL:
                    color = reviewPendingColor;
                    break;
                case PENDING:
                    color = uploadPendingColor;
                    break;
                default:
                    color = Color.WHITE;
            }
            day_holder.getBackground().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));

            // Only empty and no-event cells get black text and a white item background; every
            // other status, known or not, gets white text.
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

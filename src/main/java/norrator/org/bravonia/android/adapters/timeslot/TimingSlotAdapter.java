/*
 * Shows time slots as rows with a start and an end time. Each time is split into 12-hour clock
 * text and an AM/PM marker, and each row has edit and delete buttons that report its position
 * through a Callback. The base adapter drives inflation, binding and the item count.
 * onViewHolderBound reads a slot's from and to strings, converts each twice (once for the clock
 * part, once for the marker) and passes them to BaseViewHolder. Times are parsed as HH:mm:ss in
 * the Asia/Calcutta zone and printed in the device's default zone.
 */
package norrator.org.bravonia.android.adapters.timeslot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.EmptyTimingSlotAdapter;
import norrator.org.bravonia.android.api.response.teacherslot.TeacherSlotListingResponse;

public class TimingSlotAdapter extends EmptyTimingSlotAdapter<TimingSlotAdapter.BaseViewHolder> {

    private static final int LOADER_VIEW_TYPE = 1;
    Callback callback;
    private final Context context;
    /**
     * Held by reference; the positions given to the callback index into this same list.
     */
    private final List<TeacherSlotListingResponse.DataBean.TimeSlotsBean> slots;

    public TimingSlotAdapter(Context context, List<TeacherSlotListingResponse.DataBean.TimeSlotsBean> teacherSlotListingResponses) {
        this.context = context;
        this.slots = teacherSlotListingResponses;
    }

    /**
     * Set this before rows are bound: onViewHolderBound checks callback at bind time, so rows
     * bound while it is null get no edit or delete listeners until they are bound again.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public BaseViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.timing_slot_item_view, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onViewHolderBound(BaseViewHolder holder, final int finalPosition) {
        TeacherSlotListingResponse.DataBean.TimeSlotsBean timeSlotsBean = slots.get(finalPosition);
        String fromTime = timeSlotsBean.getFrom();
        String toTime = timeSlotsBean.getTo();
        holder.setFromTime(convertTimeTo12HrFormat(fromTime), getAmPm(fromTime));
        holder.setToTime(convertTimeTo12HrFormat(toTime), getAmPm(toTime));
        // Both listeners capture the position at bind time, and that is the value onEdit and
        // onDelete receive.
        if (callback != null) {
            holder.setOnEditListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onEdit(finalPosition);
                }
            });
            holder.setOnDeleteListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onDelete(finalPosition);
                }
            });
        }
    }

    @Override
    public int getListItemCount() {
        return slots.size();
    }

    /**
     * Parses "HH:mm:ss" as a time of day in Asia/Calcutta and prints it as "hh:mm" in the device's
     * zone. With the device in the same zone, "14:30:00" gives "02:30" and "00:15:00" gives
     * "12:15". A string that fails to parse is logged and yields "".
     */
    private String convertTimeTo12HrFormat(String timeString) {

        String inputPattern = "HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(inputPattern);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

        String outputPattern = "hh:mm";
        SimpleDateFormat targetFormat = new SimpleDateFormat(outputPattern);
        // The output zone can differ from the input zone, so the displayed clock moves by the
        // offset between them. getAmPm applies the same shift, which keeps the clock text and the
        // marker consistent.
        targetFormat.setTimeZone(TimeZone.getDefault());
        String formattedDate = "";

        try {
            Date convertedDate = sdf.parse(timeString);
            formattedDate = targetFormat.format(convertedDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Uses the same parse as convertTimeTo12HrFormat but prints only the "a" field, the locale's
     * AM/PM marker. When both zones match, "14:30:00" gives "PM"; a failed parse gives "".
     */
    private String getAmPm(String timeString) {
        String inputPattern = "HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(inputPattern);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        String outputPattern = "a";
        SimpleDateFormat targetFormat = new SimpleDateFormat(outputPattern);
        targetFormat.setTimeZone(TimeZone.getDefault());
        String formattedDate = "";
        try {
            Date convertedDate = sdf.parse(timeString);
            formattedDate = targetFormat.format(convertedDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDate;
    }

    @Override
    public String getEmptyString() {
        return null;
    }

    public interface Callback {
        void onEdit(int position);

        void onDelete(int position);
    }


    /**
     * One row with the from/to clock and marker texts plus the edit and delete controls;
     * ButterKnife.bind fills the fields in the constructor.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvAmPmFrom)
        TextView tvAmPmFrom;
        @BindView(R.id.tvAmPmTo)
        TextView tvAmPmTo;
        @BindView(R.id.tvFrom)
        TextView tvFrom;
        @BindView(R.id.tvTo)
        TextView tvTo;
        @BindView(R.id.ibEdit)
        ImageView ibEdit;
        @BindView(R.id.ibDelete)
        ImageButton ibDelete;

        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The clock text and the marker sit in separate views, so they are set together to keep
         * each half of the row consistent.
         */
        void setFromTime(String fromTime, String amPm) {
            tvFrom.setText(fromTime);
            tvAmPmFrom.setText(amPm);
        }

        void setToTime(String toTime, String amPm) {
            tvTo.setText(toTime);
            tvAmPmTo.setText(amPm);
        }

        void setOnClickListener(View.OnClickListener onClickListener) {
            itemView.setOnClickListener(onClickListener);
        }

        void setOnEditListener(View.OnClickListener onEditClickListener) {
            ibEdit.setOnClickListener(onEditClickListener);
        }

        void setOnDeleteListener(View.OnClickListener onDeleteListener) {
            ibDelete.setOnClickListener(onDeleteListener);
        }
    }
}

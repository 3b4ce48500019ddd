/*
 * Shows a list of notifications in a RecyclerView, one row per entry of a list supplied by the
 * caller. Binding a row reads the entry's title, description, status and creation time. Status
 * picks the title colour, title typeface and row background, and the time string is reparsed into
 * a day–month–year label. A row tap goes to an optional callback with the bound position and
 * entry. Row creation, binding and item counting go through the CheckEmptyAdapter base, which also
 * asks for an empty-state string.
 */
package norrator.org.bravonia.android.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.api.response.notification.NotificationResponse;

public class NotificationAdapter extends CheckEmptyAdapter<NotificationAdapter.ViewHolder> {

    private Context             context;
    /**
     * The list is held by reference, so changes the caller makes show up only after the adapter is
     * notified.
     */
    private List<NotificationResponse.DataBean.NotificationsBean> notificationsBeanList;
    /**
     * Optional. It is read when a row is tapped, not when the row is bound, so it can be set at
     * any time.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onItemClick(int position, NotificationResponse.DataBean.NotificationsBean notificationsBean);
    }

    public NotificationAdapter(Context context, List<NotificationResponse.DataBean.NotificationsBean> notificationsBeanList) {
        this.context               = context;
        this.notificationsBeanList = notificationsBeanList;
    }

    @Override
    public NotificationAdapter.ViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onViewHolderBound(NotificationAdapter.ViewHolder holder, final int position) {
        // Any entry with a null message object makes the two getMessage calls below throw.
        final NotificationResponse.DataBean.NotificationsBean notificationsBean = notificationsBeanList.get(position);
        String title = notificationsBean.getMessage().getTitle();
        String content = notificationsBean.getMessage().getDescription();
        String timeStamp = notificationsBean.getCreated_at();
        // Status is applied on every bind because holders are recycled. A status that is neither
        // "read" nor "unread" keeps whatever styling the recycled row last had.
        holder.setStatus(notificationsBean.getStatus());
        holder.setTitle(title);
        holder.setContent(content);
        holder.setTimeStamp(timeStamp);

        // The listener captures the position at bind time. If items move without a rebind, the
        // reported position can differ from the row's current place.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!= callback){
                    callback.onItemClick(position,notificationsBean);
                }
            }
        });
    }

    @Override
    public int getListItemCount() {
        return notificationsBeanList.size();
    }

    @Override
    public String getEmptyString() {
        // No empty-state text is supplied for this list.
        return null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.tvTimeStamp)
        TextView tvTimeStamp;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setTitle(String title) {
            tvTitle.setText(title);
        }

        public void setContent(String content) {
            tvContent.setText(content);
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            itemView.setOnClickListener(onClickListener);
        }

        public void setTimeStamp(String timeStamp) {
            // The input is read as "yyyy-MM-dd HH:mm:ss" in the Asia/Calcutta zone. The output
            // format keeps the device's default zone, so near midnight the displayed day can
            // differ from the day in the input string.
            SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat desiredFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            utcFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            // A null or unparsable timestamp is logged and the date text is cleared.
            try {
                String desiredDate = desiredFormat.format(utcFormat.parse(timeStamp));
                tvTimeStamp.setText(desiredDate);
            } catch (Exception e) {
                e.printStackTrace();
                tvTimeStamp.setText("");
            }
        }

        public void setStatus(String status) {
            // A null status throws here, since the method is called on the status itself. Both
            // matching branches make the title bold and differ only in colours.
            if (status.equalsIgnoreCase("unread")) {
                tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.light_orange));
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.light_background_orange));
            } else if (status.equalsIgnoreCase("read")) {
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.notification_read));
                tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
                itemView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));

            }
        }
    }
}

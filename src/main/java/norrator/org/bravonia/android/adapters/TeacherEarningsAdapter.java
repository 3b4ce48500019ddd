/*
 * Shows a teacher's earnings as one row per earning item, followed by one extra row with the
 * overall total. getItemCount adds one to the item count, and getItemViewType marks that last
 * position as the total. onCreateViewHolder and onBindViewHolder use this view type to choose the
 * layout, the holder class and the data. Item rows use a ButterKnife-bound ItemViewHolder, while
 * the total row looks up its single view by id.
 */
package norrator.org.bravonia.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.api.response.TeacherEarningResponse;

public class TeacherEarningsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes used only inside this adapter. Any code other than TOTAL_VIEW_TYPE gets the
     * item layout.
     */
    private static final int TOTAL_VIEW_TYPE = 1;
    private static final int ITEM_VIEW_TYPE = 2;
    private Context context;
    private int total;
    private List<TeacherEarningResponse.DataBean.ItemsBean> earningItems;

    public TeacherEarningsAdapter(Context context, List<TeacherEarningResponse.DataBean.ItemsBean> items, int total) {
        this.context = context;
        this.earningItems = items;
        this.total = total;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case ITEM_VIEW_TYPE:
            // Unknown view types fall through with ITEM_VIEW_TYPE to the item layout, so only
            // TOTAL_VIEW_TYPE gets the total layout.
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_earnings, parent, false);
                return new ItemViewHolder(view);
            case TOTAL_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_total_item, parent, false);
                return new TotalViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);

        // Every position except the last is an earning item. With 3 items the count is 4,
        // positions 0 to 2 bind items, and position 3 binds the total.
        if (viewType != TOTAL_VIEW_TYPE) {


            // The position is also the index into earningItems, because the item rows come first
            // and the total row is appended after them.
            TeacherEarningResponse.DataBean.ItemsBean itemsBean = earningItems.get(position);
            ItemViewHolder itemHolder = (ItemViewHolder) holder;

            itemHolder.setAmount(itemsBean.getSubtotal());
            itemHolder.setDescription(itemsBean.getDescription());
            itemHolder.setHeading(itemsBean.getCriteria());
        } else {
            TotalViewHolder totalViewHolder = (TotalViewHolder) holder;
            // The total is the value passed to the constructor. It is not computed from the items'
            // subtotals.
            totalViewHolder.setAmount(total);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // the last row shows the total
        if (position == getItemCount() - 1) {
            return TOTAL_VIEW_TYPE;
        }
        return ITEM_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        // The extra row is always present, so an empty list still shows a single total row.
        return earningItems.size() + 1;
    }

    private class TotalViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTotalAmount;

        private TotalViewHolder(View itemView) {
            super(itemView);
            tvTotalAmount = itemView.findViewById(R.id.tvTotalAmount);
        }

        void setAmount(int amount) {
            // A zero total is shown as "-" instead of "0".
            if (amount == 0) {
                tvTotalAmount.setText("-");
            } else {
                tvTotalAmount.setText(String.valueOf(amount));
            }

        }

    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvHeading)
        TextView tvHeading;
        @BindView(R.id.tvSubHeading)
        TextView tvSubHeading;
        @BindView(R.id.tvAmount)
        TextView tvAmount;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void setHeading(String heading) {
            tvHeading.setText(heading);
        }

        void setDescription(String description) {
            tvSubHeading.setText(description);
        }

        /**
         * Item amounts are shown as plain integers, so a zero subtotal appears as "0".
         */
        void setAmount(int amount) {
            tvAmount.setText(String.valueOf(amount));
        }

    }
}

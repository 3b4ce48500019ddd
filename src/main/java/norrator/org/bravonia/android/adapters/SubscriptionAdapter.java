/*
 * Lists subscription plans as rows of a single-choice picker. Each row shows the plan name,
 * description and amount beside a radio button. A tap on either the row or its radio button
 * records that row's position, reports the plan's id to an optional OnPlanClickListener, and
 * rebinds every row so that only the recorded position is checked. The list and index hooks it
 * overrides come from CheckEmptyAdapter.
 */
package norrator.org.bravonia.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.api.response.SubscriptionResponse;

public class SubscriptionAdapter extends CheckEmptyAdapter<SubscriptionAdapter.BaseViewHolder> {

    private final List<SubscriptionResponse.DataBean.PlansBean> plansBeen;
    private Context context;
    /**
     * Position of the selected plan. It starts at -1, which matches no row, so no radio button is
     * checked until the first tap.
     */
    private int index = -1;
    private OnPlanClickListener onPlanClickListener;

    public SubscriptionAdapter(Context context, List<SubscriptionResponse.DataBean.PlansBean> plansBeen) {
        this.context = context;
        this.plansBeen = plansBeen;
    }

    public void setOnPlanClickListener(OnPlanClickListener onPlanClickListener) {
        this.onPlanClickListener = onPlanClickListener;
    }

    /**
     * Hook from CheckEmptyAdapter for creating a plan row; it inflates list_subscription_item
     * without attaching it to the parent.
     */
    @Override
    public BaseViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_subscription_item, parent, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    public int getListItemCount() {
        return plansBeen.size();
    }

    /**
     * finalPosition is the plan's index into plansBeen. Both click handlers capture it, so a
     * holder that is rebound for another position gets new handlers.
     */
    @Override
    public void onViewHolderBound(BaseViewHolder holder, int finalPosition) {

        SubscriptionResponse.DataBean.PlansBean plansBean = plansBeen.get(finalPosition);

        plansBean.getId();
        String planName = plansBean.getPlan_name();
        String amount = plansBean.getAmount();
        String msg = plansBean.getDescription();
        plansBean.getDuration();

        holder.setPlanName(planName);
        holder.setDescription(msg);
        holder.setAmount(amount);

        // The radio button and the whole row get the same behaviour, so tapping either one selects
        // the plan.
        holder.setOnCheckBoxClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                index = finalPosition;
                if (onPlanClickListener != null) {
                    // The id is read after index is set. With the listener unset, the selection
                    // still changes on screen but nothing is reported.
                    int selectedPlanId = plansBeen.get(index).getId();
                    onPlanClickListener.onPlanClick(selectedPlanId);
                }
                // Rebinding every row is what unchecks the previously selected row. Without it,
                // two radio buttons could stay checked.
                notifyDataSetChanged();
            }
        });
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = finalPosition;
                if (onPlanClickListener != null) {
                    int selectedPlanId = plansBeen.get(index).getId();
                    onPlanClickListener.onPlanClick(selectedPlanId);
                }
                notifyDataSetChanged();
            }
        });

        // The check state is set on every bind, because a recycled holder may still show the check
        // from an earlier row.
        if (index == finalPosition) {
            holder.setChecked(true);
        } else
            holder.setChecked(false);
    }

    @Override
    public String getEmptyString() {
        return null;
    }

    public interface OnPlanClickListener {
        void onPlanClick(int planId);
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.subscriptionRadioButton)
        RadioButton subscriptionRadioButton;
        @BindView(R.id.tvMonth)
        TextView tvMonth;
        @BindView(R.id.tvMessage)
        TextView tvMessage;
        @BindView(R.id.tvAmount)
        TextView tvAmount;

        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        public void setOnClickListener(View.OnClickListener l) {
            itemView.setOnClickListener(l);
        }

        private void setOnCheckBoxClick(View.OnClickListener onClickListener) {
            subscriptionRadioButton.setOnClickListener(onClickListener);
        }

        private void setChecked(boolean b) {
            subscriptionRadioButton.setChecked(b);
        }

        private void setPlanName(String planName) {
            tvMonth.setText(planName);
        }

        private void setDescription(String description) {
            tvMessage.setText(description);
        }

        private void setAmount(String amount) {
            // Prefixes the amount with a rupee sign and a space, so "499" shows as "₹ 499".
            tvAmount.setText("₹" + " " + amount);
        }
    }
}

/*
 * Shows a list of trainer programs in a RecyclerView, one inflated row per ProgramsBean. The base
 * CheckEmptyAdapter calls onViewHolderCreated and onViewHolderBound, and getListItemCount supplies
 * the list size. Each bind copies the name, description, rounded rating and price into the
 * ViewHolder and attaches a click listener. A tap goes to the Callback set through setCallback, if
 * there is one, along with the row's bean.
 */
package norrator.org.bravonia.android.adapters.trainer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.api.response.trainer.TrainerMyProgramResponse;
import norrator.org.bravonia.android.utils.Utils;

public class TrainerProgramAdapter extends CheckEmptyAdapter<TrainerProgramAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Kept as the caller's list rather than a copy, so binds and the item count read its contents
     * at the moment they run.
     */
    private final List<TrainerMyProgramResponse.DataBean.ProgramsBean> mList;
    /**
     * Null until setCallback runs, and taps made before then do nothing.
     */
    private Callback mCallback;

    public TrainerProgramAdapter(Context context, List<TrainerMyProgramResponse.DataBean.ProgramsBean> list) {
        mContext = context;
        mList = list;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public TrainerProgramAdapter.ViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trainer_myprogram, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onViewHolderBound(ViewHolder holder, int position) {
        TrainerMyProgramResponse.DataBean.ProgramsBean programsBean = mList.get(position);
        String program = programsBean.getName();
        String description = programsBean.getDescription();
        float rating = programsBean.getProgram_rating();
        double price = programsBean.getPrice();

        holder.setName(program);
        holder.setDescription(description);
        // The rating passes through Utils.getRoundedOffFloat as a string and is parsed back. That
        // helper must return text that Float.parseFloat accepts, or the bind throws
        // NumberFormatException.
        holder.setRating(Float.parseFloat(Utils.getRoundedOffFloat(rating)));
        holder.setPrice(price);
        // A new listener on each bind captures this row's bean, so a recycled holder reports the
        // program it shows now and not an earlier one.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback!=null) {
                    mCallback.onItemClick(programsBean);
                }
            }
        });
    }

    @Override
    public int getListItemCount() {
        return mList.size();
    }

    @Override
    public String getEmptyString() {
        return null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvProgram)
        TextView tvProgram;
        @BindView(R.id.tvDescription)
        TextView tvDescription;
        @BindView(R.id.itemHolder)
        RelativeLayout itemHolder;
        @BindView(R.id.rb)
        RatingBar rb;
        @BindView(R.id.tvPrice)
        TextView tvPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView, and the setters below depend on this
            // having run.
            ButterKnife.bind(this, itemView);
        }

        void setName(String program) {
            tvProgram.setText(program);
        }

        void setDescription(String description) {
            tvDescription.setText(description);
        }

        void setOnClickListener(View.OnClickListener onClickListener) {
            this.itemView.setOnClickListener(onClickListener);
        }

        void setRating(float rating) {
            rb.setRating(rating);
        }

        /**
         * Puts the rupee sign and a dot in front of the double's default text, so a price of 499
         * shows as ₹.499.0.
         */
        void setPrice(double price) {
            tvPrice.setText("\u20b9." + price);
        }
    }

    public interface Callback {
        void onItemClick(TrainerMyProgramResponse.DataBean.ProgramsBean programsBean);
    }
}

/*
 * Lists the trainee's programs, one row per entry in the list given to the constructor, each
 * showing name, description, rating and price. onViewHolderCreated inflates the row and the
 * ViewHolder binds its widgets. onViewHolderBound reads the program nested in the entry at that
 * position and fills the row through the holder's setters. Tapping a row sends that entry to the
 * Callback from setCallback when one is set.
 */
package norrator.org.bravonia.android.adapters.trainee;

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
import norrator.org.bravonia.android.api.response.trainee.TraineeMyProgramResponse;
import norrator.org.bravonia.android.utils.Utils;

public class TraineeProgramAdapter extends CheckEmptyAdapter<TraineeProgramAdapter.ViewHolder> {

    private Callback mCallback;
    private final Context mContext;
    /**
     * Held as the caller's reference; its size and order give the rows.
     */
    private final List<TraineeMyProgramResponse.DataBean.MyProgramsBean> mList;

    public TraineeProgramAdapter(Context context, List<TraineeMyProgramResponse.DataBean.MyProgramsBean> myProgramsBeanList) {
        this.mContext = context;
        this.mList = myProgramsBeanList;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public String getEmptyString() {
        return null;
    }

    @Override
    public void onViewHolderBound(ViewHolder viewHolder, int position) {
        // Captured as final so the tap hands back the entry shown on this row, not one read later.
        final TraineeMyProgramResponse.DataBean.MyProgramsBean programsBean = mList.get(position);

        // Every field comes from getProgram(), so each entry must carry a non-null program.
        String name = programsBean.getProgram().getName();
        String description = programsBean.getProgram().getDescription();
        float rating = programsBean.getProgram().getProgram_rating();
        double price = programsBean.getProgram().getPrice();

        viewHolder.setName(name);
        viewHolder.setDescription(description);
        // Rounded through Utils.getRoundedOffFloat and parsed back; a non-numeric result there
        // would throw NumberFormatException.
        viewHolder.setRating(Float.parseFloat(Utils.getRoundedOffFloat(rating)));
        viewHolder.setPrice(price);
        // Replaced on every bind so a reused holder never reports the entry it showed before.
        viewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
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
    public ViewHolder onViewHolderCreated(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_trainer_myprogram, viewGroup, false);
        return new ViewHolder(view);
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
            ButterKnife.bind(this, itemView);
        }

        void setName(String name) {
            tvProgram.setText(name);
        }

        void setDescription(String description) {
            tvDescription.setText(description);
        }

        void setOnClickListener(View.OnClickListener listener) {
            // Sets the listener on the holder's root itemView, so the whole row is tappable; the
            // bound itemHolder view itself gets no listener.
            itemView.setOnClickListener(listener);
        }

        void setRating(float rating) {
            rb.setRating(rating);
        }

        void setPrice(double price) {
            // Uses Java's default double-to-text form after a fixed prefix, so a price of 499
            // shows as the prefix followed by 499.0, with no thousands separators.
            tvPrice.setText("\u20B9." + price);
        }
    }

    public interface Callback {
        void onItemClick(TraineeMyProgramResponse.DataBean.MyProgramsBean programsBean);
    }
}

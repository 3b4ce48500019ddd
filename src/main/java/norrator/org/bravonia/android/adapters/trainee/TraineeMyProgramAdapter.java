/*
 * Declares a list adapter whose rows show a program's name, description, and attended sessions and
 * exams as completed-of-total counts. As shown, getListItemCount reports zero items and
 * onViewHolderBound leaves the holder unchanged. mContext is filled only when onViewHolderCreated
 * inflates a row. The holder's setSession and setExams read that context to format their strings.
 */
package norrator.org.bravonia.android.adapters.trainee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.api.response.trainee.TraineeProgramSelectionResponse;

public class TraineeMyProgramAdapter extends CheckEmptyAdapter<TraineeMyProgramAdapter.ViewHolder> {

    /**
     * Null until the first row is created; set from the parent view's context rather than passed
     * in.
     */
    private Context mContext;
    private Callback mCallback;

    public TraineeMyProgramAdapter() {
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
    }

    @Override
    public int getListItemCount() {
        return 0;
    }

    @Override
    public TraineeMyProgramAdapter.ViewHolder onViewHolderCreated(ViewGroup viewGroup, int i) {
        // Must run before any holder setter that formats a string, since those read mContext.
        mContext = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_trainee_myprogram, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvProgram)
        TextView tvProgram;

        @BindView(R.id.tvDescription)
        TextView tvDescription;

        @BindView(R.id.tvSession)
        TextView tvSession;

        @BindView(R.id.tvExams)
        TextView tvExams;

        @BindView(R.id.itemView)
        LinearLayout itemHolder;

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

        void setSession(int complete, int total) {
            // attended_sessions gets complete then total as format arguments, so 3 and 10 fill its
            // first and second placeholders in that order.
            tvSession.setText(mContext.getString(R.string.attended_sessions, complete, total));
        }

        void setExams(int complete, int total) {
            // Same pattern with the attended_exams string: completed count first, then total.
            tvExams.setText(mContext.getString(R.string.attended_exams, complete, total));
        }

        void setOnClickListener(View.OnClickListener listener) {
            itemHolder.setOnClickListener(listener);
        }
    }

    public interface Callback {
        void onItemClick(TraineeProgramSelectionResponse.DataBean.ProgramsBean program);
    }
}

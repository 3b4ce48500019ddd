/*
 * Base adapter that shows the subclass's rows, or a single placeholder row when the subclass
 * reports zero items. Subclasses supply the count, holder creation and binding, and this class
 * routes each call by view type. The placeholder shows a progress bar while loading and the empty
 * view otherwise, with an optional message. setLoading and setMessage change that state and
 * refresh the whole list, and setMessage also ends loading.
 */
package norrator.org.bravonia.android.adapters.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.bravonia.norrator.android.R;

public abstract class EmptyTimingSlotAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private boolean isEmpty = false;
    private boolean isLoading = false;
    private String message;

    /**
     * Subclass rows get their type from the default getItemViewType, which is 0, so any type a
     * subclass adds must avoid 1.
     */
    private static final int EMPTY_VIEW_TYPE = 1;

    public abstract int getListItemCount();
    public abstract VH onViewHolderCreated(ViewGroup parent, int viewType);
    public abstract void onViewHolderBound(VH holder, int position);
    public abstract String getEmptyString();

    public void setLoading(boolean loading) {
        isLoading = loading;
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == EMPTY_VIEW_TYPE) {
            View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view_without_image, parent, false);
            return new EmptyViewHolder(emptyView);
        }

        isEmpty = false;
        return onViewHolderCreated(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(getItemViewType(position) != EMPTY_VIEW_TYPE) {
            // The cast holds because every non-placeholder holder came from onViewHolderCreated.
            onViewHolderBound((VH) holder, position);
        } else {
            EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
            // The two calls take opposite flags, so exactly one of the empty view and the progress
            // bar is visible.
            emptyHolder.showEmptyView(!isLoading);
            emptyHolder.showProgress(isLoading);
            // A null or empty message keeps whatever text the layout already shows.
            if (message != null && !message.isEmpty()) {
                emptyHolder.setEmptyMessage(message);
            }
        }
    }

    @Override
    public int getItemCount() {
        // With zero items there is one row, the placeholder. With 3 items there are 3 rows and no
        // extra row.
        return getListItemCount() == 0 ? 1 : getListItemCount();
    }

    @Override
    public int getItemViewType(int position) {

        // With zero items the only position is 0, which equals getItemCount() minus 1, so it gets
        // the placeholder type. With items, the last position is an ordinary row.
        if (position == getItemCount() -1) {
            if (getListItemCount() == 0) {
                return EMPTY_VIEW_TYPE;
            }

        }
        return super.getItemViewType(position);
    }

    public void setMessage(String message) {
        // A message ends loading, so the placeholder switches from the progress bar to the empty
        // view.
        isLoading = false;
        this.message = message;
        notifyDataSetChanged();
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        private View empty;
        private ProgressBar progressBar;
        private TextView tvMessage;

        private EmptyViewHolder(View itemView) {
            super(itemView);
            empty = itemView.findViewById(R.id.emptylist);
            progressBar = itemView.findViewById(R.id.progress_view);
            tvMessage = itemView.findViewById(R.id.tvMessage);
        }

        void showProgress(boolean isLoading) {
            progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }

        void showEmptyView(boolean show) {
            empty.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        void setEmptyMessage(String message){
            tvMessage.setText(message);
        }

    }
}

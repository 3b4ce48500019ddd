/*
 * Base adapter that always adds one extra row after the subclass's rows. That row is a loader with
 * a spinner when there are items, and an empty-state row when there are none. Subclasses supply
 * the count, holder creation, binding and empty text. startLoading and stopLoading toggle the
 * spinner and refresh the whole list. setIcon chooses the image for the empty-state row.
 */
package norrator.org.bravonia.android.adapters.base;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.bravonia.norrator.android.R;

public abstract class PaginationAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private boolean isEmpty = false;

    public abstract int getListItemCount();

    public abstract VH onViewHolderCreated(ViewGroup parent, int viewType);

    public abstract void onViewHolderBound(VH holder, int position);

    public abstract String getEmptyString();

    /**
     * -1 means no icon was set, so the layout's own image is kept.
     */
    private int icon = -1;

    /**
     * Subclass rows use the default view type 0, so their own types must avoid 1 and 2.
     */
    private static final int EMPTY_VIEW_TYPE = 2;
    private static final String TAG = "PaginationAdapter";
    private static final int LOADER_VIEW_TYPE = 1;
    /**
     * Whether this adapter's loader row shows its spinner. Set by startLoading and stopLoading.
     */
    private boolean isLoading = true;

    /**
     * icon must be a drawable resource id, because it is passed to setImageResource at bind time.
     */
    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void stopLoading() {
        Log.d(TAG, "stopLoading() called");
        isLoading = false;
        notifyDataSetChanged();
    }

    public void startLoading() {
        Log.d(TAG, "startLoading() called");
        isLoading = true;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
        if (viewType == EMPTY_VIEW_TYPE) {
            // isEmpty reflects the last view type created. At bind, setTextView is given whether the
            // list is currently empty, to show or hide the empty message.
            isEmpty = true;
            return new EmptyViewHolder(emptyView);
        }

        isEmpty = false;
        View loaderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_view_type, parent, false);
        if (viewType == LOADER_VIEW_TYPE) {
            return new BaseViewHolder(loaderView);
        }
        return onViewHolderCreated(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Routing repeats the getItemViewType calculation, so the holder's kind always matches its
        // position.
        if (getItemViewType(position) == EMPTY_VIEW_TYPE) {

            Log.e("Adapter", "TODO");
            EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
            // This row is only bound when the list is empty, so the flag passed here is true and
            // the message shows.
            emptyHolder.setTextView(getListItemCount() == 0);
            if (icon != -1) {
                emptyHolder.setEmptyImage(icon);
            }
        } else {
            if (getItemViewType(position) != LOADER_VIEW_TYPE) {
                onViewHolderBound((VH) holder, position);
            } else {
                ((BaseViewHolder) holder).setLoading(isLoading);
            }
        }
    }

    @Override
    public int getItemCount() {
        // There is always one extra row. For example, 0 items give 1 row at position 0 (the empty
        // row), and 5 items give 6 rows, with position 5 as the loader.
        return getListItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // Only the last position is special. Its type depends on whether the subclass has any
        // items.
        if (position == getItemCount() - 1) {
            if (getListItemCount() == 0) {
                return EMPTY_VIEW_TYPE;
            }
            return LOADER_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }


    /**
     * This private nested class hides the package's own BaseViewHolder inside this adapter, so the
     * loader cast above refers to this one.
     */
    private class BaseViewHolder extends RecyclerView.ViewHolder {
        private final ProgressBar progressBar;

        public BaseViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }

        void setLoading(boolean isLoading) {
            Log.d(TAG, "setLoading() called with: isloading = [" + isLoading + "]");
            // Visibility follows this adapter's flag. INVISIBLE keeps the row's height, so the
            // list does not jump.
            progressBar.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvMessage;
        private final View empty;
        private final ImageView ivEmptyImage;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            empty = itemView.findViewById(R.id.emptylist);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            ivEmptyImage = itemView.findViewById(R.id.ivEmptyImage);
        }

        void setTextView(boolean isEmpty) {
            empty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            tvMessage.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            // The text is fetched from the subclass on every bind, so a changed empty string
            // appears on the next refresh.
            String emptyString = getEmptyString();
            tvMessage.setText(emptyString);
        }

        void setEmptyImage(int icon) {
            ivEmptyImage.setImageResource(icon);
        }
    }
}

/*
 * Turns an empty subclass list into a single placeholder row of view type -1, so the RecyclerView
 * always has at least one row. Subclasses supply their rows through the four abstract methods. The
 * final create and bind methods route type -1 to the private placeholder holder and every other
 * type to the subclass. The loading flag, message and icon are shared state read each time the
 * placeholder binds. setLoading and setMessage refresh the whole list, while setEmptyIcon does
 * not, so a new icon appears only at the next bind.
 */
package norrator.org.bravonia.android.adapters.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.bravonia.norrator.android.R;

/**
 * Wraps a subclass list. When that list is empty, it shows one placeholder row with a spinner
 * while loading, else an icon and the subclass's empty message (or the message set last).
 */
public abstract class CheckEmptyAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Icons for the placeholder row, by what the list holds.
     */
    public static final int EMPTY_CLASSES = R.drawable.grey_bg;
    public static final int EMPTY_EXAMS = R.drawable.exams_grey;
    public static final int EMPTY_STUDENT = R.drawable.default_user;
    public static final int EMPTY_SYLLABUS = R.drawable.syllabus_grey;
    public static final int EMPTY_TEACHER_CONTENT = R.drawable.videonotavailable;

    /**
     * A subclass must not use -1 as its own view type; the default type returned by super is 0.
     */
    private static final int EMPTY_VIEW_TYPE = -1;

    private boolean isLoading = false;
    private String message;
    /**
     * -1 means keep whatever image the empty_view layout already shows.
     */
    private int emptyIcon = -1;

    public abstract int getListItemCount();

    public abstract VH onViewHolderCreated(ViewGroup parent, int viewType);

    public abstract void onViewHolderBound(VH holder, int position);

    public abstract String getEmptyString();

    public void setLoading(boolean loading) {
        isLoading = loading;
        notifyDataSetChanged();
    }

    public void setMessage(String message) {
        // Setting a message also ends loading, so the placeholder switches from the spinner to the
        // text.
        isLoading = false;
        this.message = message;
        notifyDataSetChanged();
    }

    /**
     * No notify call here, so the new icon shows only when the placeholder is bound again.
     */
    public void setEmptyIcon(int emptyIcon) {
        this.emptyIcon = emptyIcon;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW_TYPE) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false));
        }
        return onViewHolderCreated(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != EMPTY_VIEW_TYPE) {
            // The unchecked cast holds because every non-placeholder holder was built by
            // onViewHolderCreated.
            onViewHolderBound((VH) holder, position);
        } else {
            ((EmptyViewHolder) holder).bind();
        }
    }

    @Override
    public int getItemCount() {
        // For example, 0 list items gives a count of 1 (the placeholder), and 5 items gives 5.
        return getListItemCount() == 0 ? 1 : getListItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the only position, 0, is the placeholder.
        if (getListItemCount() == 0) {
            return EMPTY_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        private final ProgressBar progressBar;
        private final View empty;
        private final TextView tvMessage;
        private final ImageView ivEmptyImage;

        private EmptyViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
            empty = itemView.findViewById(R.id.emptylist);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            ivEmptyImage = itemView.findViewById(R.id.ivEmptyImage);
        }

        void bind() {
            // The spinner and the message parts never show together; while loading only the
            // spinner is visible.
            progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            int shown = isLoading ? View.GONE : View.VISIBLE;
            empty.setVisibility(shown);
            tvMessage.setVisibility(shown);
            ivEmptyImage.setVisibility(shown);
            // A null or empty message falls back to the subclass string; if that is also null the
            // text view is left blank.
            tvMessage.setText(message != null && !message.isEmpty() ? message : getEmptyString());
            if (emptyIcon != -1) {
                ivEmptyImage.setImageResource(emptyIcon);
            }
        }
    }
}

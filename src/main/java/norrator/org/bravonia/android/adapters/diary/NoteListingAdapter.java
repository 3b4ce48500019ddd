/*
 * Shows a list of note cards whose rows carry no data of their own. onViewHolderCreated inflates
 * note_card_item_view into a BaseHolder, and onViewHolderBound only wires the card's click to the
 * Callback. The row count comes from getListItemCount rather than from any list.
 */
package norrator.org.bravonia.android.adapters.diary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;

public class NoteListingAdapter extends CheckEmptyAdapter<NoteListingAdapter.BaseHolder> {

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public BaseHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_card_item_view, parent, false);
        return new BaseHolder(view);
    }

    @Override
    public void onViewHolderBound(BaseHolder holder, int position) {
        // The click forwards no position or item, so the Callback cannot tell which card was
        // tapped.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // callback is optional; without setCallback, taps are ignored.
                if (callback != null) {
                    callback.onItemClick();
                }
            }
        });
    }

    @Override
    public String getEmptyString() {
        return null;
    }

    @Override
    public int getListItemCount() {
        return 10;
    }

    public interface Callback {

        void onItemClick();
    }

    public class BaseHolder extends RecyclerView.ViewHolder {

        /**
         * card_holder is typed as a plain View, so the layout may use any view class for it.
         */
        @BindView(R.id.card_holder)
        View card_holder;

        public BaseHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setOnClickListener(View.OnClickListener listener) {
            card_holder.setOnClickListener(listener);
        }
    }
}

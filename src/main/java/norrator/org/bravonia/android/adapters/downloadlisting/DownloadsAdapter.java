/*
 * Supplies rows for a download listing on top of CheckEmptyAdapter, inflating
 * download_listing_item_view for each row holder. It reports zero rows and a null empty-state
 * string, and its bind step writes nothing to the holder. The holder's setters copy strings
 * straight into its text views.
 */
package norrator.org.bravonia.android.adapters.downloadlisting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;

public class DownloadsAdapter extends CheckEmptyAdapter<DownloadsAdapter.BaseViewHolder> {


    @Override
    public BaseViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself; the
        // parent is passed only so the layout's own width and height params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_listing_item_view, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onViewHolderBound(BaseViewHolder holder, int position) {
    }

    @Override
    public int getListItemCount() {
        return 0;
    }

    @Override
    public String getEmptyString() {
        return null;
    }

    /**
     * Holds the four text views and the image view that
     * DownloadsAdapter$BaseViewHolder_ViewBinding fills by id. The setters write straight into
     * those fields, so the binding must have run before any setter is called, or the fields are
     * still null.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.tvChapter)
        TextView tvChapter;
        @BindView(R.id.tvSubjectName)
        TextView tvSubjectName;
        @BindView(R.id.tvSession)
        TextView tvSession;
        @BindView(R.id.tvDescription)
        TextView tvDescription;
        @BindView(R.id.iv)
        ImageView iv;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        void setChaper(String chaper) {
            tvChapter.setText(chaper);
        }

        void setSubject(String subject) {
            tvSubjectName.setText(subject);
        }

        void setSession(String session) {
            tvSession.setText(session);
        }

        void setDescription(String description) {
            tvDescription.setText(description);
        }

        void setThumbnail(String thumbnail) {
        }

    }
}

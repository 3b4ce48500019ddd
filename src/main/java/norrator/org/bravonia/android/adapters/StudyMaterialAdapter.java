/*
 * Lists uploaded study material items, one row per UploadedContentBean, each showing a title and a
 * download button that is hidden for items of type "link". It implements onViewHolderCreated,
 * onViewHolderBound and getListItemCount, which CheckEmptyAdapter declares. onViewHolderBound
 * wires the row and its download button to the optional Callback, passing the bound bean. setList
 * can swap the list, and the list may be null, in which case the count is zero.
 */
package norrator.org.bravonia.android.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.beans.UploadedContentBean;

public class StudyMaterialAdapter extends CheckEmptyAdapter<StudyMaterialAdapter.BaseViewHolder> {
    /**
     * May be null. setList replaces it without notifying the adapter, so the caller must refresh
     * the view.
     */
    ArrayList<UploadedContentBean> list;

    public void setList(ArrayList<UploadedContentBean> list) {
        this.list = list;
    }

    public StudyMaterialAdapter(ArrayList<UploadedContentBean> list) {
        this.list = list;
    }

    @Override
    public String getEmptyString() {
        return null;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Optional; both listeners read it at click time, so a callback set after binding still takes
     * effect.
     */
    Callback callback;

    public interface Callback {
        void onDownload(UploadedContentBean contentBean);

        void onItemClick(UploadedContentBean contentBean);
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ibDownload)
        ImageButton ibDownload;

        @BindView(R.id.ibDelete)
        ImageButton ibDelete;

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        @BindView(R.id.tvStatus)
        TextView tvStatus;

        /**
         * Every row starts with the download button visible and the status text hidden; setType
         * may hide the button again on bind.
         */
        public BaseViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            ibDownload.setVisibility(View.VISIBLE);
            tvStatus.setVisibility(View.GONE);


        }

        void setTitle(String title) {
            tvTitle.setText(title);
        }

        void setOnDownloadListener(View.OnClickListener onClickListener) {
            ibDownload.setOnClickListener(onClickListener);
        }

        /**
         * Hides the button only when type equals "link" and shows it otherwise. Setting both
         * states keeps recycled rows correct. type must be non-null because equals is called on
         * it.
         */
        void setType(String type) {
            ibDownload.setVisibility(type.equals("link") ? View.GONE : View.VISIBLE);
        }

        /**
         * A null listener is ignored, which leaves any listener from an earlier bind in place.
         */
        void setOnClickListener(View.OnClickListener onClickListener) {
            if (onClickListener != null) {
                itemView.setOnClickListener(onClickListener);
            }
        }
    }

    @Override
    public StudyMaterialAdapter.BaseViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_material_item_view, parent, false);
        return new StudyMaterialAdapter.BaseViewHolder(view);
    }

    @Override
    public void onViewHolderBound(BaseViewHolder holder, int position) {
        // item is captured by both listeners, so each reports the bean that was at this position
        // when the row was bound.
        UploadedContentBean item = list.get(position);
        holder.setTitle(item.getTitle());
        holder.setType(item.getType());
        holder.setOnDownloadListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onDownload(item);
                }
            }
        });
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onItemClick(item);
            }
        });
    }

    @Override
    public int getListItemCount() {
        // A null list counts as zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }
}

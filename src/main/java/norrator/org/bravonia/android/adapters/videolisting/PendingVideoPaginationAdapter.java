/*
 * Shows a paginated list of pending sections in rows that use the shared video listing layout and
 * always display the "to be uploaded" state. The overridden PaginationAdapter hooks create rows
 * from the layout, fill them by position, and report the list size and the text for an empty list.
 * Each bound row shows the section name, the chapter name and "grade | subject". A tap hands that
 * section to the Callback if one is set. The list is read by index on every bind, so the caller
 * and this adapter share it.
 */
package norrator.org.bravonia.android.adapters.videolisting;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.PaginationAdapter;
import norrator.org.bravonia.android.api.response.PendingVideoResponseBody;

public class PendingVideoPaginationAdapter extends PaginationAdapter<PendingVideoPaginationAdapter.ItemViewHolder> {
    Context context;
    /**
     * Kept by reference and never copied, so the caller's changes appear on the next bind. Its
     * size is what getListItemCount reports.
     */
    List<PendingVideoResponseBody.DataBean.SectionBean> list;
    private Callback callback;
    private String emptyString;

    public PendingVideoPaginationAdapter(Context context, List<PendingVideoResponseBody.DataBean.SectionBean> list,String emptyString) {
        this.context = context;
        this.list = list;
        this.emptyString=emptyString;
    }

    /**
     * The callback may stay null, in which case clicks on rows are ignored.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }



    @Override
    public ItemViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {

            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_listing_item_view, parent, false);
            return new ItemViewHolder(root);

    }

    @Override
    public void onViewHolderBound(ItemViewHolder holder, int position) {
        // position must be within list. The chapter, grade and subject of the item are
        // dereferenced without null checks, so a section missing any of them throws here.
        PendingVideoResponseBody.DataBean.SectionBean item = list.get(position);
        holder.setSection(item.getName());
        holder.setChapterName(item.getChapter().getName());
        holder.setSubject(item.getGrade().getName() + " | " + item.getSubject().getName());
        // setStatus ignores its argument, so this empty string has no effect on what the row
        // shows.
        holder.setStatus("");
        // A fresh listener is set on every bind so that a recycled row forwards the section it now
        // shows. callback is read when the click happens, so setting it after binding still takes
        // effect.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback!=null){
                    callback.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getListItemCount() {
        return list.size();
    }

    @Override
    public String getEmptyString() {
        return emptyString;
    }

    /**
     * An inner class rather than a static one, so setStatus can reach the adapter's context. The
     * fields are filled by ButterKnife.bind in the constructor.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvSubjectName)
        TextView tvSubjectName;
        @BindView(R.id.tvChapterName)
        TextView tvChapterName;
        @BindView(R.id.tvSubject)
        TextView tvSubject;
        @BindView(R.id.iv)
        ImageView imageView;
        @BindView(R.id.tvStatus)
        TextView tvStatus;
        @BindView(R.id.tvRejectedReason)
        TextView tvRejectionReason;
        @BindView(R.id.left_view)
        View leftView;
        @BindView(R.id.tvDay)
        TextView tvDay;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.ivSt)
        ImageView ivStatus;
        @BindView(R.id.tvUploadSession)
        TextView tvUploadSession;
        @BindView(R.id.rb)
        RatingBar ratingBar;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The rating bar is hidden here once and never shown again by this adapter, so pending
            // rows carry no rating.
            ratingBar.setVisibility(View.GONE);

        }

        void setSubject(String s) {
            tvSubject.setText(s);
        }

        /**
         * Every bind produces the same state: the to-be-uploaded label, the pending color, the
         * rejection reason and status icon hidden, and the upload-session text shown.
         */
        void setStatus(String s1) {
            tvStatus.setText(context.getString(R.string.to_be_uploaded));
            setColor(ContextCompat.getColor(context, R.color.color_pending));
            tvRejectionReason.setVisibility(View.GONE);
            ivStatus.setVisibility(View.GONE);
            tvUploadSession.setVisibility(View.VISIBLE);
        }

        /**
         * Applies one color to the date, the day, the left bar and the status background. SRC_IN
         * keeps the background's shape but replaces its colors. tvStatus must have a background,
         * or getBackground() returns null and this line throws.
         */
        void setColor(int color) {
            tvDate.setTextColor(color);
            tvDay.setTextColor(color);
            leftView.setBackgroundColor(color);
            tvStatus.getBackground().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }

        void setSection(String s) {
            tvSubjectName.setText(s);
        }

        void setChapterName(String s) {
            tvChapterName.setText(s);
        }

        void setOnClickListener(View.OnClickListener onClickListener) {
            itemView.setOnClickListener(onClickListener);
        }

    }

    public interface Callback {
        /**
         * Receives the section whose row was tapped.
         */
        void onItemClick(PendingVideoResponseBody.DataBean.SectionBean item);
    }
}

/*
 * Shows pending video sections in a RecyclerView, one row per SectionBean, with section, chapter
 * and subject names and a fixed "to be uploaded" status styled in the pending colour.
 * onCreateViewHolder inflates video_listing_item_view, and the holder binds its views through
 * ButterKnife. onBindViewHolder reads the bean at the position, fills the holder through its
 * setters and attaches a click listener that hands the bean to the Callback when one is set. The
 * constructor keeps the given list reference, so later changes to that list reach the rows only
 * after the caller notifies the adapter.
 */
package norrator.org.bravonia.android.adapters;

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

import norrator.org.bravonia.android.api.response.PendingVideoResponseBody;

public class PendingVideoAdapter extends RecyclerView.Adapter<PendingVideoAdapter.BaseViewHolder> {

    /**
     * Used for string and colour resources in setStatus; inflation uses the parent's context
     * instead.
     */
    Context context;
    /**
     * Backing rows; getItemCount and onBindViewHolder read it without a null check, so it must not
     * be null.
     */
    List<PendingVideoResponseBody.DataBean.SectionBean> list;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Receives the row's SectionBean when its item view is tapped.
     */
    public interface Callback {
        void onItemClick(PendingVideoResponseBody.DataBean.SectionBean sectionBean);
    }

    /**
     * Optional and replaceable at any time, since the click listener reads it when the click
     * happens rather than when the row is bound.
     */
    private Callback callback;

    public PendingVideoAdapter(Context context, List<PendingVideoResponseBody.DataBean.SectionBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Inner (non-static) class so setStatus can reach the adapter's context through
     * PendingVideoAdapter.this.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv)
        ImageView imageView;
        @BindView(R.id.left_view)
        View leftView;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvDay)
        TextView tvDay;
        @BindView(R.id.tvRejectedReason)
        TextView tvRejectionReason;
        @BindView(R.id.tvStatus)
        TextView tvStatus;
        @BindView(R.id.ivSt)
        ImageView ivStatus;

        @BindView(R.id.tvUploadSession)
        TextView tvUploadSession;

        @BindView(R.id.tvChapterName)
        TextView tvChapterName;

        @BindView(R.id.tvSubjectName)
        TextView tvSubjectName;

        @BindView(R.id.tvSubject)
        TextView tvSubject;

        @BindView(R.id.rb)
        RatingBar ratingBar;

        public BaseViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The rating bar in the item layout is hidden for every pending row.
            ratingBar.setVisibility(View.GONE);
        }

        void setSubject(String subject) {
            tvSubject.setText(subject);
        }

        /**
         * Applies the pending look: the label from R.string.to_be_uploaded, color_pending on the
         * date, day, left strip and status background, the rejection reason and status icon
         * hidden, and the upload session shown. Because every visibility is set here, a recycled
         * row starts from the same state on each bind.
         */
        void setStatus(String status) {
            tvStatus.setText(PendingVideoAdapter.this.context.getString(R.string.to_be_uploaded));
            int color = ContextCompat.getColor(PendingVideoAdapter.this.context, R.color.color_pending);
            setColor(color);
            tvRejectionReason.setVisibility(View.GONE);
            ivStatus.setVisibility(View.GONE);
            tvUploadSession.setVisibility(View.VISIBLE);
        }

        /**
         * SRC_IN keeps the status drawable's shape and replaces its colours with color.
         * getBackground() must be non-null, so tvStatus needs a background in the layout.
         */
        void setColor(int color) {
            this.tvDate.setTextColor(color);
            this.tvDay.setTextColor(color);
            leftView.setBackgroundColor(color);
            this.tvStatus.getBackground()
                    .setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }

        void setSection(String section) {
            tvSubjectName.setText(section);
        }
        void setChapterName(String chapterName) {
            tvChapterName.setText(chapterName);
        }

        void setOnClickListener(View.OnClickListener onClickListener) {
            itemView.setOnClickListener(onClickListener);
        }
    }

    @Override
    public PendingVideoAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_listing_item_view, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // item is captured by the anonymous listener, so a click reports the bean bound at this
        // moment.
        PendingVideoResponseBody.DataBean.SectionBean item = list.get(position);

        holder.setSection(item.getName());
        // getChapter() and getSubject() must be non-null for every item; a null there throws while
        // binding.
        holder.setChapterName(item.getChapter().getName());
        holder.setSubject(item.getSubject().getName());
        // setStatus styles the row the same way whatever string it receives.
        holder.setStatus("");
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback != null)
                    callback.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}

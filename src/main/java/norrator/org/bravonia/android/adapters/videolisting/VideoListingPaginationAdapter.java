/*
 * Displays uploaded content items as rows showing review status, rating, chapter, section, grade,
 * subject and a video thumbnail. On each bind, onViewHolderBound reads the item at that position
 * and passes its fields to holder setters. setStatus maps the server status string to a label, a
 * color and the visibility of the rejection reason. A failed thumbnail lookup falls back to a
 * default image, and a tap forwards the item to the Callback if one is set.
 */
package norrator.org.bravonia.android.adapters.videolisting;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.Log;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.PaginationAdapter;
import norrator.org.bravonia.android.api.response.chapterlisting.ListUploadedContentResponse;
import norrator.org.bravonia.android.utils.Utils;

public class VideoListingPaginationAdapter extends PaginationAdapter<VideoListingPaginationAdapter.ItemViewHolder> {
    /**
     * Shared with the caller by reference, and read by index on every bind. Its size is what
     * getListItemCount reports.
     */
    private List<ListUploadedContentResponse.DataBean.ContentsBean> list;
    Context context;
    RequestManager glide;
    private Callback callback;
    private String emptyString;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public VideoListingPaginationAdapter(RequestManager glide, Context context, List<ListUploadedContentResponse.DataBean.ContentsBean> list, String emptyString) {
        this.glide = glide;
        this.context = context;
        this.list = list;
        this.emptyString = emptyString;
    }


    @Override
    public VideoListingPaginationAdapter.ItemViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_listing_item_view, parent, false);
            return new VideoListingPaginationAdapter.ItemViewHolder(root);

    }


    @Override
    public void onViewHolderBound(ItemViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: called");
        ListUploadedContentResponse.DataBean.ContentsBean item = list.get(position);
        // getStatus() must not return null, because a Java switch on a null String throws
        // NullPointerException.
        holder.setStatus(item.getStatus(), item.getRejected_reason());
        holder.setChapterName(item.getChapter());
        holder.setSection(item.getSection());
        holder.setRating(item.getAvg_rating());
        holder.setSubject(item.getGrade() + " | " + item.getSubject());
        // Any exception from the thumbnail lookup is caught here. That covers a null resources
        // list, an empty list where get(0) throws, or a null first entry. The row then falls back
        // to the default image.
        try {
            holder.setThumbNail(item.getResources().get(0).getVideo_thumbnail());
        } catch (Exception e) {
            e.printStackTrace();
            holder.setThumbNail(null);
        }
        // The listener is replaced on every bind so that a recycled row reports its current item.
        // callback is read at click time.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick(item);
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
     * Unlike the pending adapter's holder, this one leaves the rating bar visible and sets it with
     * setRating.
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
        }

        void setRating(float rating) {
            ratingBar.setRating(rating);
        }

        void setSubject(String s) {
            tvSubject.setText(s);
        }

        void setStatus(String s1, String rejectionReason) {
            // The upload-session text is hidden on every bind, so these rows never show it.
            tvUploadSession.setVisibility(View.GONE);
            // -1 marks a status that none of the four strings matched, and sends it to the default
            // branch. Matching is case-sensitive: "Approved" falls to the default branch, showing
            // the pending color, the reason hidden and the raw status text as the label.
            int x = -1;
            switch (s1) {
                case "Under review":
                    x = 2;
                    break;
                case "pending":
                    x = 3;
                    break;
                case "approved":
                    x = 0;
                    break;
                case "rejected":
                    x = 1;
                    break;
            }
           switch (x) {
                // Both "pending" (3) and "Under review" (2) fall through to the same branch,
                // giving the pending label with the under-review color.
                case 3:
                case 2:
                    s1 = context.getString(R.string.pending);
                    setColor(ContextCompat.getColor(context, R.color.color_under_review));
                    tvRejectionReason.setVisibility(View.GONE);
                    break;

                case 1:
                    s1 = context.getString(R.string.rejected);
                    setColor(ContextCompat.getColor(context, R.color.color_rejected));
                    // Every branch sets the rejection reason's visibility, so a recycled row that
                    // once showed a rejection does not keep it. The text is set only for rejected
                    // items. For example, "rejected" gives x = 1, so the rejected label and color
                    // show along with the reason.
                    tvRejectionReason.setVisibility(View.VISIBLE);
                    tvRejectionReason.setText(rejectionReason);
                    break;
                case 0:
                    s1 = context.getString(R.string.approved);
                    setColor(ContextCompat.getColor(context, R.color.color_approved));
                    tvRejectionReason.setVisibility(View.GONE);
                   break;
                   // s1 keeps the status string as it was received.
                   default:
                        setColor(ContextCompat.getColor(context, R.color.color_pending));
                        tvRejectionReason.setVisibility(View.GONE);
                        break;
            }
            // Whatever the branch, the label chosen above goes through
            // Utils.capitaliseFirstCharacter before being shown.
            tvStatus.setText(Utils.capitaliseFirstCharacter(s1));

        }

        /**
         * One color tints the date, the day, the left bar and the status background. SRC_IN
         * replaces the background's colors but keeps its shape. This needs tvStatus to have a
         * background drawable.
         */
        void setColor(int color) {
            tvDate.setTextColor(color);
            tvDay.setTextColor(color);
            leftView.setBackgroundColor(color);
            tvStatus.getBackground().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }

        void setThumbNail(String s) {
            // A null or empty URL skips loading and shows vid_defualt.
            if (s == null || s.isEmpty()) {
                // Clearing first cancels any load still running for this view. A request started
                // for the row's earlier item therefore cannot later overwrite the default image.
                Glide.clear(imageView);
                imageView.setImageResource(R.drawable.vid_defualt);
                return;
            }
            // The URL is loaded as a bitmap into imageView, and vid_defualt is shown until it
            // arrives. Loading into the same view replaces any earlier request for it.
            Glide.with(context)
                    .load(s)
                    .asBitmap()
                    .placeholder(R.drawable.vid_defualt)
                    .into(imageView);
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
         * Receives the content item whose row was tapped.
         */
        void onClick(ListUploadedContentResponse.DataBean.ContentsBean item);
    }

    /**
     * Log tag used only by the debug line in onViewHolderBound.
     */
    private static final String TAG = "VideoListingAdapter";
}

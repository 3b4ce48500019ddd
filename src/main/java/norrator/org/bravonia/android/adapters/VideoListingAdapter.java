/*
 * Shows uploaded content items in a RecyclerView, one row per list entry, and passes row clicks to
 * an optional Callback. onCreateViewHolder inflates a row, and the holder fills its view fields
 * through ButterKnife. onBindViewHolder pushes the item's status, chapter, section, rating and
 * subject into the holder and attaches a fresh click listener. setStatus picks a colour per status
 * and uses setColor to tint the date, day, left strip and status badge. The adapter reads the list
 * it was given on every count and bind, so changes to that list need a matching notify call.
 */
package norrator.org.bravonia.android.adapters;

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

import com.bumptech.glide.RequestManager;

import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.api.response.chapterlisting.ListUploadedContentResponse;
import norrator.org.bravonia.android.utils.Utils;

public class VideoListingAdapter extends RecyclerView.Adapter<VideoListingAdapter.BaseViewHolder> {

    /**
     * Read by the inner holder to resolve status colours, so it must be set before any row is
     * bound.
     */
    Context context;
    /**
     * May stay null, and clicks are then ignored.
     */
    private Callback callback;

    private List<ListUploadedContentResponse.DataBean.ContentsBean> list;

    private static final String TAG = "VideoListingAdapter";

    /**
     * Listeners read this field when a click happens, so setting it after rows are bound still
     * takes effect for those rows.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    RequestManager glide;

    /**
     * The list is stored as passed, not copied.
     */
    public VideoListingAdapter(RequestManager glide, Context context, List<ListUploadedContentResponse.DataBean.ContentsBean> list) {
        this.glide = glide;
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_listing_item_view, parent, false);
        return new BaseViewHolder(view);
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: called");
        // item is final so the listener below can capture it. Each bind installs a new listener,
        // so a recycled holder never reports its previous item.
        final ListUploadedContentResponse.DataBean.ContentsBean item = list.get(position);
        holder.setStatus(item.getStatus());
        holder.setChapterName(item.getChapter());
        holder.setSection(item.getSection());
        holder.setRating(item.getAvg_rating());
        holder.setSubject(item.getSubject());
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
    public int getItemCount() {
        return list.size();
    }

    /**
     * The holder is an inner, non-static class so setStatus can reach the adapter's context.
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
        @BindView(R.id.rb)
        RatingBar ratingBar;
        @BindView(R.id.tvSubject)
        TextView tvSubject;

        public BaseViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through the generated binding class for this holder.
            ButterKnife.bind(this, view);
        }

        //TODO handle imageview

        void setRating(float rating) {
            ratingBar.setRating(rating);
        }

        void setSubject(String subject){
            tvSubject.setText(subject);
        }

        /**
         * status must not be null, because a switch on a null String throws NullPointerException.
         * Matching is case-sensitive, so "Approved" falls to the default branch and gets
         * color_pending.
         */
        void setStatus(String status) {


            int color;
            switch (status) {

                case "approved":
                    color = ContextCompat.getColor(context, R.color.color_approved);
                    setColor(color);
                    tvRejectionReason.setVisibility(View.GONE);
                    break;
                case "pending":
                    // pending items share the under-review colour
                    color = ContextCompat.getColor(context, R.color.color_under_review);
                    setColor(color);
                    tvRejectionReason.setVisibility(View.GONE);
                    break;
                // Only the exact text "Under review" matches here. "toBeUploaded" takes the
                // default branch instead.
                case "Under review":
                    color = ContextCompat.getColor(context, R.color.color_under_review);
                    setColor(color);
                    tvRejectionReason.setVisibility(View.GONE);
                    break;
                case "rejected":
                    color = ContextCompat.getColor(context, R.color.color_rejected);
                    setColor(color);
                    // Only the rejected state shows the rejection-reason view. Every other branch
                    // hides it, so a recycled row never keeps a stale reason.
                    tvRejectionReason.setVisibility(View.VISIBLE);
                    break;
                default:
                    color = ContextCompat.getColor(context, R.color.color_pending);
                    setColor(color);
                    tvRejectionReason.setVisibility(View.GONE);
            }
            // The upload-session view is hidden for every status.
            tvUploadSession.setVisibility(View.GONE);

            // This only changes the label, after the colour is chosen. For example, "toBeUploaded"
            // gets color_pending from the default branch but shows "Under review".
            if ((status).equals("toBeUploaded")) {
                status = "Under review";
            }
            tvStatus.setText(Utils.capitaliseFirstCharacter(status));
        }

        void setColor(int color) {
            tvDate.setTextColor(color);
            tvDay.setTextColor(color);
            leftView.setBackgroundColor(color);
            // SRC_IN paints the badge background in the status colour while keeping the
            // background's shape. This needs tvStatus to have a background drawable.
            tvStatus.getBackground().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }

        void setSection(String section) {
            tvSubjectName.setText(section);
        }

        void setChapterName(String chapterName) {
            tvChapterName.setText(chapterName);
        }

        void setOnClickListener(View.OnClickListener listener) {
            // itemView is the row root, so a tap anywhere on the row triggers the listener.
            itemView.setOnClickListener(listener);
        }

    }

    public interface Callback {
        /**
         * Receives the bean of the tapped row, as captured when the row was bound.
         */
        void onClick(ListUploadedContentResponse.DataBean.ContentsBean content);
    }

}

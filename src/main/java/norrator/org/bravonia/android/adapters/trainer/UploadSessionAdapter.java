/*
 * Lists the sessions of a program in a RecyclerView, showing for each section its name, optional
 * description, session number, upload status, rating and video thumbnail. onViewHolderBound reads
 * only the first content of a section and the first resource of that content. A section without
 * them is shown as not yet uploaded, with the pending frame in place of the thumbnail. Row taps
 * and delete-button taps both go to the Callback set by setCallback, each with the row's
 * SectionBean, and are dropped while no callback is set.
 */
package norrator.org.bravonia.android.adapters.trainer;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.api.response.trainer.ProgramSectionListingNoPaginationResponse;
import norrator.org.bravonia.android.utils.TextUtils;
import norrator.org.bravonia.android.utils.Utils;

public class UploadSessionAdapter extends CheckEmptyAdapter<UploadSessionAdapter.ViewHolder> {

    private final Context mContext;
    private final List<ProgramSectionListingNoPaginationResponse.DataBean.SectionBean> mSectionBeans;
    /**
     * Null until setCallback is called. Both click listeners check it at tap time, so a callback
     * set later still receives taps on rows that were bound earlier.
     */
    private Callback mCallback;

    public UploadSessionAdapter(Context context, List<ProgramSectionListingNoPaginationResponse.DataBean.SectionBean> sectionBeans) {
        mContext = context;
        mSectionBeans = sectionBeans;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public ViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session_upload, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onViewHolderBound(ViewHolder holder, int position) {
        ProgramSectionListingNoPaginationResponse.DataBean.SectionBean sectionBean = mSectionBeans.get(position);
        String sesionName = sectionBean.getName();
        String description = sectionBean.getDescription();
        int sNo = sectionBean.getS_no();
        // These defaults stay when the section has no contents or its first content has no
        // resources. The rating is then 0, the empty status shows as to be uploaded, and the
        // thumbnail is hidden.
        float rating = 0;
        String status = "";
        String rejectedReason = "";
        String thumbnail = "";
        boolean isUploaded = false;
        List<ProgramSectionListingNoPaginationResponse.DataBean.SectionBean.ContentsBean> contentsBeans = sectionBean.getContents();
        if (contentsBeans != null && !contentsBeans.isEmpty()) {
            // Only the first content is used, and any further contents in the list are not shown.
            ProgramSectionListingNoPaginationResponse.DataBean.SectionBean.ContentsBean contentsBean = contentsBeans.get(0);
            rating = contentsBean.getContent_rating().getAverage_rating();

            List<ProgramSectionListingNoPaginationResponse.DataBean.SectionBean.ContentsBean.ContentResourcesBean> contentResourcesBeans = contentsBean.getContent_resources();

            // A row counts as uploaded only when this first content has at least one resource. The
            // status, the rejection reason and the thumbnail all come from resource zero.
            if (contentResourcesBeans != null && !contentResourcesBeans.isEmpty()) {
                isUploaded = true;
                status = contentResourcesBeans.get(0).getStatus();
                rejectedReason = contentResourcesBeans.get(0).getRejected_reason();
                thumbnail = contentResourcesBeans.get(0).getVideo_thumbnail();
            }
        }

        holder.setStatus(status, rejectedReason);
        holder.setName(sesionName);
        holder.setDescription(description);
        holder.setSNo(sNo);
        // The rating makes a round trip through Utils.getRoundedOffFloat as text and then
        // Float.parseFloat, so a non-numeric result would throw during bind.
        holder.setRating(Float.parseFloat(Utils.getRoundedOffFloat(rating)));
        holder.setHideLayout(isUploaded);
        // The thumbnail is requested even for rows that are not uploaded. For those rows it is an
        // empty string and the image view has just been hidden.
        holder.setThumbnail(thumbnail);
        // New listeners on each bind capture this row's bean, so recycled holders report the
        // section they now display.
        holder.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null)
                    mCallback.onItemClick(sectionBean);
            }
        });
        holder.setOnDeleteItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null)
                    mCallback.onDeleteItemClick(sectionBean);
            }
        });
    }

    @Override
    public int getListItemCount() {
        return mSectionBeans.size();
    }

    @Override
    public String getEmptyString() {
        return null;
    }

    public interface Callback {
        void onItemClick(ProgramSectionListingNoPaginationResponse.DataBean.SectionBean sectionBean);

        void onDeleteItemClick(ProgramSectionListingNoPaginationResponse.DataBean.SectionBean sectionBean);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvSubject)
        TextView tvSubject;
        @BindView(R.id.tvChapterName)
        TextView tvChapterName;
        @BindView(R.id.tvSubjectName)
        TextView tvSubjectName;
        @BindView(R.id.tvStatus)
        TextView tvStatus;
        @BindView(R.id.tvRejectedReason)
        TextView tvRejectedReason;
        @BindView(R.id.rb)
        RatingBar rb;
        @BindView(R.id.pendingLayout)
        FrameLayout pendingLayout;
        @BindView(R.id.ivThumbnail)
        ImageView ivThumbnail;
        @BindView(R.id.ibDelete)
        ImageButton ibDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void setName(String name) {
            tvSubject.setText(name);
        }

        void setDescription(String description) {
            if (!TextUtils.isEmpty(description)) {
                tvChapterName.setVisibility(View.VISIBLE);
                tvChapterName.setText(description);
            } else {
                tvChapterName.setVisibility(View.GONE);
            }
        }

        /**
         * Passes s_no as the format argument of R.string.session_no, so an s_no of 3 fills that
         * string's placeholder with 3.
         */
        void setSNo(int position) {
            tvSubjectName.setText(mContext.getString(R.string.session_no, position));
        }

        void setOnItemClickListener(View.OnClickListener onClickListener) {
            itemView.setOnClickListener(onClickListener);
        }

        /**
         * Maps the server status to a label and a badge color. An empty status shows to be
         * uploaded. approved and rejected each get their own string and color, while pending and
         * Under review share one label and color. Only rejected shows the reason line. Matching is
         * exact and case-sensitive, so any other value, such as Approved, falls to default and is
         * shown unchanged in the pending color.
         */
        void setStatus(String status, String rejectedReason) {
            if (TextUtils.isEmpty(status)) {
                tvStatus.setText(mContext.getString(R.string.to_be_uploaded));
                setColor(ContextCompat.getColor(mContext, R.color.color_pending));
                tvRejectedReason.setVisibility(View.GONE);
            } else {
                switch (status) {
                    case "approved":
                        status = mContext.getString(R.string.approved);
                        setColor(ContextCompat.getColor(mContext, R.color.color_approved));
                        tvRejectedReason.setVisibility(View.GONE);
                        break;
                    case "pending":
                    case "Under review":
                        status = mContext.getString(R.string.pending);
                        setColor(ContextCompat.getColor(mContext, R.color.color_under_review));
                        tvRejectedReason.setVisibility(View.GONE);
                        break;
                    case "rejected":
                        status = mContext.getString(R.string.rejected);
                        setColor(ContextCompat.getColor(mContext, R.color.color_rejected));
                        tvRejectedReason.setVisibility(View.VISIBLE);
                        tvRejectedReason.setText(rejectedReason);
                        break;
                    default:
                        setColor(ContextCompat.getColor(mContext, R.color.color_pending));
                        tvRejectedReason.setVisibility(View.GONE);
                        break;
                }
                // In the default case, status still holds the raw server text, and that text is
                // what gets displayed.
                tvStatus.setText(status);
            }
        }

        /**
         * SRC_IN keeps the alpha of the badge background and replaces its colors with the given
         * one, so the badge keeps its shape while its fill changes.
         */
        void setColor(int color) {
            tvStatus.getBackground().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }

        void setRating(float rat) {
            rb.setRating(rat);
        }

        /**
         * After this call, exactly one of the thumbnail and the pending frame is visible.
         */
        void setHideLayout(boolean isUploaded) {
            if (isUploaded) {
                ivThumbnail.setVisibility(View.VISIBLE);
                pendingLayout.setVisibility(View.GONE);
            } else {
                ivThumbnail.setVisibility(View.GONE);
                pendingLayout.setVisibility(View.VISIBLE);
            }
        }

        void setThumbnail(String thumbnail) {
            // The placeholder and the error image are both the black background, so a slow or
            // failed load leaves the tile black.
            Glide.with(mContext)
                    .load(thumbnail).asBitmap()
                    .placeholder(R.drawable.black_background)
                    .error(R.drawable.black_background)
                    .into(ivThumbnail);
        }

        /**
         * Only the delete button gets this listener, which is separate from the row listener set
         * on itemView.
         */
        void setOnDeleteItemClickListener(View.OnClickListener onClickListener) {
            ibDelete.setOnClickListener(onClickListener);
        }
    }
}

/*
 * Shows program sections as rows of a RecyclerView list, one row per entry in the list handed to
 * the constructor. onViewHolderCreated inflates a row and wraps it in a ViewHolder, whose widget
 * fields are filled by view lookup in its constructor. onViewHolderBound reads the section at that
 * position and takes the free flag, thumbnail and rating from the section's first content only. It
 * pushes them through the holder's setters. A tap on the row goes to the Callback given to
 * setCallback, if one is set, with the section that row was bound to.
 */
package norrator.org.bravonia.android.adapters.trainee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.api.response.trainee.ProgramSelectionDetailsResponse;
import norrator.org.bravonia.android.utils.TextUtils;
import norrator.org.bravonia.android.utils.Utils;

public class ProgramSelectionAdapter extends CheckEmptyAdapter<ProgramSelectionAdapter.ViewHolder> {

    /**
     * Read at tap time rather than bind time, so a callback set after rows are bound still
     * receives their clicks.
     */
    public Callback mCallback;
    private final Context mContext;
    /**
     * Stored as the caller's list reference; its size is the item count and its order is the row
     * order.
     */
    private final List<ProgramSelectionDetailsResponse.DataBean.SectionsBean> mSections;

    public ProgramSelectionAdapter(Context context,
            List<ProgramSelectionDetailsResponse.DataBean.SectionsBean> sectionList) {
        this.mContext = context;
        this.mSections = sectionList;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * No empty-state text is supplied; the base adapter gets null.
     */
    @Override
    public String getEmptyString() {
        return null;
    }

    @Override
    public void onViewHolderBound(ViewHolder viewHolder, int position) {
        // The section is captured as final so the click listener below hands back exactly the
        // section this row shows.
        final ProgramSelectionDetailsResponse.DataBean.SectionsBean sectionsBean = mSections.get(position);

        String name = sectionsBean.getName();
        String description = sectionsBean.getDescription();

        // Defaults used when the section has no contents or its first content is null: not free
        // (0), zero rating and the initial thumbnail string.
        int isFree = 0;
        float rating = 0;
        String thumbnail = "";

        List<ProgramSelectionDetailsResponse.DataBean.SectionsBean.ContentsBean> contents = sectionsBean
                .getContents();
        if (contents != null && !contents.isEmpty()) {
            // Only the first content decides the free flag, thumbnail and rating; later contents
            // are ignored.
            ProgramSelectionDetailsResponse.DataBean.SectionsBean.ContentsBean contentsBean = contents.get(0);
            if (contentsBean != null) {
                isFree = contentsBean.getFree();

                List<ProgramSelectionDetailsResponse.DataBean.SectionsBean.ContentsBean.ContentResourcesBean> content_resources = contentsBean
                        .getContent_resources();
                if (content_resources != null && !content_resources.isEmpty()) {
                    // Thumbnail of the first approved video resource
                    for (ProgramSelectionDetailsResponse.DataBean.SectionsBean.ContentsBean.ContentResourcesBean cres : content_resources) {
                        String status = cres.getStatus();
                        if (cres.getType().equalsIgnoreCase("video")) {
                            if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("approved")) {
                                thumbnail = cres.getVideo_thumbnail();
                                break;
                            }
                        }
                    }
                }

                ProgramSelectionDetailsResponse.DataBean.SectionsBean.ContentsBean.ContentRatingBean content_rating = contentsBean
                        .getContent_rating();
                if (content_rating != null) {
                    // The average rating is used only if the first content carries a rating
                    // object; otherwise the row shows 0.
                    rating = content_rating.getAverage_rating();
                }
            }
        }

        viewHolder.setName(name);
        viewHolder.setDescription(description);
        viewHolder.setFree(isFree);
        viewHolder.setThumbnail(thumbnail);
        // The rating goes through Utils.getRoundedOffFloat as a string and back through
        // Float.parseFloat, which throws NumberFormatException if that string is not a number.
        viewHolder.setRating(Float.parseFloat(Utils.getRoundedOffFloat(rating)));
        // A new listener is set on every bind, replacing the one left by the row's previous
        // section when the holder is reused.
        viewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.onItemClick(sectionsBean);
                }
            }
        });
    }

    @Override
    public int getListItemCount() {
        return mSections.size();
    }

    @Override
    public ProgramSelectionAdapter.ViewHolder onViewHolderCreated(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.trainee_item_program_selection, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Inner (non-static) class so the setters can use the adapter's mContext for strings and image
     * loading.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName)
        TextView tvName;

        @BindView(R.id.tvDescription)
        TextView tvDescription;

        @BindView(R.id.iv)
        ImageView iv;

        @BindView(R.id.rb)
        RatingBar rb;

        @BindView(R.id.tvStatus)
        TextView tvStatus;

        @BindView(R.id.itemHolder)
        RelativeLayout itemHolder;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void setName(String name) {
            tvName.setText(name);
        }

        void setDescription(String description) {
            tvDescription.setText(description);
        }

        /**
         * Only the value 1 shows the free label; 0 or any other value hides the label and frees
         * its space, since it uses GONE.
         */
        void setFree(int isFree) {
            if (isFree == 1) {
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(mContext.getString(R.string.free_status));
            } else {
                tvStatus.setVisibility(View.GONE);
            }
        }

        void setThumbnail(String thumbnail) {
            // The placeholder drawable shows while loading, and the same drawable replaces the
            // image if the load fails.
            Glide.with(mContext).load(thumbnail)
                    .placeholder(R.drawable.black_background)
                    .error(R.drawable.black_background)
                    .into(iv);
        }

        void setRating(float rating) {
            rb.setRating(rating);
        }

        void setOnClickListener(View.OnClickListener listener) {
            itemHolder.setOnClickListener(listener);
        }
    }

    public interface Callback {
        void onItemClick(ProgramSelectionDetailsResponse.DataBean.SectionsBean sectionsBean);
    }
}

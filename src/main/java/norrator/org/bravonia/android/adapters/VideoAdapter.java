/*
 * Lists a fixed number of video rows. Each row shows a status label, a status colour and a
 * thumbnail, and no per-row data is supplied. onBindViewHolder picks the status, either the same
 * pending status for every row or a cycle of three statuses chosen by position.
 * BaseViewHolder.setStatus then maps that text to an image, a colour code and the visibility of
 * the upload and rejection views. Tapping any row opens ChapterViewingActivity.
 */
package norrator.org.bravonia.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.activities.chapterviewing.ChapterViewingActivity;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.BaseViewHolder> {

    /**
     * The Glide request manager used to load row thumbnails. Both constructors require it.
     */
    RequestManager glide;
    /**
     * When true, every row shows "To be uploaded"; otherwise rows cycle through three review
     * statuses.
     */
    boolean isPending = false;
    private Context context;

    /**
     * This constructor leaves context null. Row taps then fall back to the tapped view's own
     * context.
     */
    public VideoAdapter(RequestManager requestManager) {
        this.glide = requestManager;
    }

    public VideoAdapter(RequestManager requestManager, boolean isPending, Context context) {
        glide = requestManager;
        this.isPending = isPending;
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_listing_item_view, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        if (isPending) {
            holder.setStatus("To be uploaded");
        } else {
            // Positions cycle approved, "Under review", rejected. Position 4 gives 3 % 3 == 0, so
            // "Under review", and position 5 gives 3 % 3 == 0 in the next check, so rejected.
            // Position 0 matches only the first test, because Java's % keeps the sign, so -1 % 3
            // and -2 % 3 are not zero.
            if (position % 3 == 0) {
                holder.setStatus("approved");
            } else if ((position - 1) % 3 == 0) {
                holder.setStatus("Under review");
            }
            // This check is separate from the chain above. It is only reached with a match for
            // positions 2, 5, 8 and so on, where neither earlier test matched.
            if ((position - 2) % 3 == 0) {
                holder.setStatus("rejected");
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at 50, whatever data the caller has.
        return 50;
    }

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

        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is attached once per holder, so it opens the activity without depending
            // on which position the holder currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context ctx = context != null ? context : view.getContext();
                    Intent intent = new Intent(ctx, ChapterViewingActivity.class);
                    ctx.startActivity(intent);
                }
            });
        }

        void setStatus(String status) {
            tvStatus.setText(status);

            // Only the pending status swaps the status icon and shows the upload label. Every
            // other status loads the thumbnail through Glide, with a placeholder shown while it
            // loads.
            if (status.equals("To be uploaded")) {
                ivStatus.setImageResource(R.drawable.ic_cloud_upload_white_36dp);
                tvUploadSession.setVisibility(View.VISIBLE);
            } else {
                glide.load(R.drawable.gnr)
                        .placeholder(R.drawable.vid_defualt).into(imageView);
                tvUploadSession.setVisibility(View.GONE);
            }

            // Status text is turned into a small code first. Text that matches none of the four
            // cases keeps -1, and the colour switch below then leaves the colours and the
            // rejection view as they were.
            int primaryColor = -1;

            switch (status) {
                case "To be uploaded":
                    primaryColor = 3;
                    break;
                case "rejected":
                    primaryColor = 1;
                    break;

                case "Under review":
                    primaryColor = 2;
                    break;

                case "approved":
                    primaryColor = 0;
            }

            // Each code applies its own fixed colour. Only rejected rows show the rejection
            // reason; every other known status hides it.
            switch (primaryColor) {
                case 0:
                    setColor("#5db75d");
                    tvRejectionReason.setVisibility(View.GONE);
                    break;
                case 1:
                    setColor("#902329");
                    tvRejectionReason.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    setColor("#787679");
                    tvRejectionReason.setVisibility(View.GONE);
                    break;
                case 3:
                    setColor("#777777");
                    tvRejectionReason.setVisibility(View.GONE);
                    break;

            }
        }

        void setColor(String hexColor) {

            int color = Color.parseColor(hexColor);
            tvDate.setTextColor(color);
            tvDay.setTextColor(color);
            leftView.setBackgroundColor(color);
            // SRC_IN keeps the shape of the status label's background and replaces its colour with
            // the status colour.
            tvStatus.getBackground().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
    }
}

/*
 * Shows downloaded or downloading videos as rows in a RecyclerView and passes row taps back to the
 * screen through Callback. onBindViewHolder reads the DownloadedVideo at the position and pushes
 * its thumbnail path, names, session, status and progress into MyViewHolder setters. Those setters
 * decide whether the session text and the progress ring are visible. Each row has two click
 * targets: btnAction reports onDeleteClick with the video's content id and local path, and
 * dataHolder reports onItemClick.
 */
package norrator.org.bravonia.android.adapters;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.io.File;
import java.util.ArrayList;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.sqlite.beans.DownloadedVideo;
import norrator.org.bravonia.android.utils.MathUtils;
import norrator.org.bravonia.android.utils.TextUtils;

public class DownloadedVideoListingAdapter extends
        RecyclerView.Adapter<DownloadedVideoListingAdapter.MyViewHolder> {

    private static final String TAG = "DownloadedVideoListingA";

    private final ArrayList<DownloadedVideo> videos;
    private final Callback callback;
    private final Context context;
    private int content_id;
    private String local_path;


    public DownloadedVideoListingAdapter(ArrayList<DownloadedVideo> videos, Context context,
                                         Callback callback) {

        this.videos = videos;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.downloading_item_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int finalPosition) {

        // finalPosition is captured by both listeners below, so a tap reports the position the row
        // had when it was last bound.
        final DownloadedVideo item = videos.get(finalPosition);

        holder.setThumbnail(item.getLocal_path());
        holder.setChapter(item.getSubjectName());
        holder.setSection(item.getSession());
        // The session number is formatted through the session_no string resource before setSession
        // checks the result for "0" or empty.
        holder.setSession(context.getString(R.string.session_no, item.getSessionNo()));

        holder.setOnActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d(TAG, "onClick: ");
                // callback may be null; in that case the tap is only logged.
                if (callback != null) {
                    callback.onDeleteClick(finalPosition, item.getContent_id(), item.getLocal_path());
                }
            }
        });
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemClick(finalPosition);
                }
            }
        });

        holder.setProgress(MathUtils.round(item.getProgress(), 2));
        // setActionResources shows or hides the progress ring by status. The setProgress call
        // after it runs last, so a progress of exactly 100 hides the ring even for a "Downloading"
        // row.
        holder.setActionResources(item.getStatus());
        holder.setProgress(item.getProgress());
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Receives row events. onDeleteClick fires from the action button whatever the status, so it
     * serves both the cancel label and the delete label.
     */
    public interface Callback {
        void onDeleteClick(int position, int content_id, String local_path);

        void onItemClick(int position);
    }

    /**
     * Inner rather than static, so its setters can use the adapter's context for strings and image
     * loading.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvChapterName)
        TextView tvChapter;
        @BindView(R.id.tvSection)
        TextView tvSection;
        @BindView(R.id.tvSession)
        TextView tvSession;
        @BindView(R.id.btnAction)
        View btnAction;
        @BindView(R.id.dataHolder)
        View dataHolder;
        @BindView(R.id.ivVideoThumbnail)
        ImageView ivVideoThumbnail;
        @BindView(R.id.donut_progress)
        DonutProgress donutProgress;
        @BindView(R.id.ivAction)
        ImageView ivAction;
        @BindView(R.id.tvAction)
        TextView tvAction;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void setChapter(String chapter) {
            tvChapter.setText(chapter);
        }

        void setSession(String session) {
            // The session text is hidden when it is "0" (case ignored) or empty; any other value
            // is set as the text.
            if (session.equalsIgnoreCase("0")) {
                tvSession.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(session)) {
                    tvSession.setVisibility(View.GONE);
                } else {
                    tvSession.setText(session);
                }
            }
        }

        void setSection(String section) {
            tvSection.setText(section);

        }

        /**
         * Exactly 100 hides the ring. Any other value is cast to int, so 42.7 shows as 42, and the
         * ring's visibility is left unchanged.
         */
        void setProgress(float progress) {
            if (progress == 100) {
                showProgress(false);
            } else {
                donutProgress.setProgress((int) progress);
            }
        }

        void showProgress(boolean show) {
            donutProgress.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        /**
         * The path is wrapped as a file Uri so Glide reads the local file. A null path makes new
         * File throw NullPointerException.
         */
        void setThumbnail(String thumbnail) {
            Glide.with(context)
                    .load(Uri.fromFile(new File(thumbnail)))
                    .into(ivVideoThumbnail);
        }

        void setOnActionListener(View.OnClickListener listener) {
            btnAction.setOnClickListener(listener);
        }

        void setOnClickListener(View.OnClickListener listener) {
            dataHolder.setOnClickListener(listener);
        }

        void setActionResources(String actionText) {

            Log.d(TAG, "setActionResources: status: " + actionText);
            int res = -1;

            // Matching is exact and case-sensitive. Only "Downloading" gets the close icon, the
            // cancel label and a visible ring. Any other status, such as "downloading", gets the
            // delete icon, the delete label and a hidden ring. A null status throws
            // NullPointerException from the string switch.
            switch (actionText) {
                case "Downloading":
                    res = R.drawable.ic_close_red_24dp;
                    tvAction.setText(context.getString(R.string.cancel_label));
                    showProgress(true);
                    break;
                default:
                    res = R.drawable.ic_delete_red_24dp;
                    tvAction.setText(context.getString(R.string.delete_label));
                    showProgress(false);
            }

            if (res != -1) {
                ivAction.setImageResource(res);
            }
        }
    }
}

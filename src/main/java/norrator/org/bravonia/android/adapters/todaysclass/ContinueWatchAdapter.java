/*
 * Shows partly watched programs as cards with a name, a first section, a thumbnail and watch
 * progress, and reports card taps through a Callback. CheckEmptyAdapter drives
 * onViewHolderCreated, getListItemCount and onViewHolderBound over the list given to the
 * constructor. Each bind walks the program, its first section, that section's first content and
 * that content's first resource. It fills what exists and clears the rest. A tap listener is
 * attached only when a first content exists, and it reads the callback field at tap time, so
 * setCallback may be called before or after binding.
 */
package norrator.org.bravonia.android.adapters.todaysclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.api.response.todaysclass.ContinueWatchResponse;
import norrator.org.bravonia.android.customcontrols.MyClassProgressView;
import norrator.org.bravonia.android.utils.Utils;

public class ContinueWatchAdapter extends CheckEmptyAdapter<ContinueWatchAdapter.ViewHolder> {

    /**
     * The caller's list is kept as given, so its current size is what getListItemCount reports.
     */
    private final List<ContinueWatchResponse.DataBean> mPrograms;
    private Context mContext;
    private Callback mCallback;

    public interface Callback {
        void onVideoItemClicked(int contentId, int programId);
    }

    public ContinueWatchAdapter(Context context, List<ContinueWatchResponse.DataBean> data) {
        this.mContext = context;
        mPrograms = data;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public ViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contine_watch, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onViewHolderBound(ViewHolder holder, int position) {
        // The counts are read before the null checks so that every branch below can still draw the
        // progress view.
        ContinueWatchResponse.DataBean dataBean = mPrograms.get(position);
        int totalVideoCount = dataBean.getTotal_video_count();
        int viewedCount = dataBean.getViewed_video_count();
        final ContinueWatchResponse.DataBean.ProgramBean program = dataBean.getProgram();
        // A recycled holder may still carry a listener from an earlier item. Clearing it first
        // leaves cards with no first content untappable.
        holder.cardItemView.setOnClickListener(null);

        // Without a program the card is cleared, with the thumbnail placeholder and the progress
        // view.
        if (program == null) {
            holder.setProgramName("");
            holder.setProgramSection("");
            holder.setThumbnail("");
            holder.initProgressView(viewedCount, totalVideoCount);
            return;
        }

        List<ContinueWatchResponse.DataBean.ProgramBean.SectionsBean> sections = program.getSections();
        holder.setProgramName(program.getName());

        // The name is already set; the section, thumbnail and progress are cleared.
        if (sections == null || sections.isEmpty()) {
            holder.setProgramSection("");
            holder.setThumbnail("");
            holder.initProgressView(viewedCount, totalVideoCount);
            return;
        }

        // Only the first section is used, and below it only the first content and the first
        // resource.
        ContinueWatchResponse.DataBean.ProgramBean.SectionsBean sectionsBean = sections.get(0);
        // This stays empty unless the first resource of the first content has a thumbnail.
        // setThumbnail then receives the empty string.
        String thumbnailUrl = "";
        if (sectionsBean != null) {
            holder.setProgramSection(sectionsBean.getName());

            List<ContinueWatchResponse.DataBean.ProgramBean.SectionsBean.ContentsBean> contentsBeanList = sectionsBean.getContents();
            if (contentsBeanList != null && !contentsBeanList.isEmpty()) {

                final ContinueWatchResponse.DataBean.ProgramBean.SectionsBean.ContentsBean contentsBean = contentsBeanList.get(0);

                if (contentsBean != null) {
                    List<ContinueWatchResponse.DataBean.ProgramBean.SectionsBean.ContentsBean.ContentResourcesBean> contentResourcesBeanList = contentsBean.getContent_resources();
                    if (contentResourcesBeanList != null && !contentResourcesBeanList.isEmpty()) {

                        ContinueWatchResponse.DataBean.ProgramBean.SectionsBean.ContentsBean.ContentResourcesBean contentResourcesBean = contentResourcesBeanList.get(0);

                        if (contentResourcesBean.getVideo_thumbnail() != null) {
                            thumbnailUrl = contentResourcesBean.getVideo_thumbnail();
                        }
                    }

                    // The listener captures contentsBean and program, so a tap reports this
                    // content's id and this program's id.
                    holder.setOnItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mCallback != null) {
                                mCallback.onVideoItemClicked(contentsBean.getId(), program.getId());
                            }
                        }
                    });
                }
            }
        }

        holder.setThumbnail(thumbnailUrl);
        holder.initProgressView(viewedCount, totalVideoCount);
    }

    @Override
    public int getListItemCount() {
        return mPrograms.size();
    }

    @Override
    public String getEmptyString() {
        // No empty-state text is supplied for this list.
        return null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.progressView)
        MyClassProgressView progressView;

        @BindView(R.id.tvProgramName)
        TextView tvProgramName;

        @BindView(R.id.tvSectionName)
        TextView tvSectionName;

        @BindView(R.id.iv)
        ImageView ivThumbnail;

        @BindView(R.id.cardItemView)
        LinearLayout cardItemView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The percentage uses integer arithmetic: 3 viewed of 7 gives 300 / 7 = 42. A total of
         * zero keeps 0 instead of dividing by zero. The total is passed as both the first and the
         * third count.
         */
        void initProgressView(int attendedPeriods, int totalPeriods) {

            int percentageAttended = 0;
            if (totalPeriods != 0) {
                percentageAttended = attendedPeriods * 100 / totalPeriods;
            }

            progressView.setCounts(totalPeriods, attendedPeriods, totalPeriods, Utils.getAttendanceColor(percentageAttended, mContext),
                    -1, mContext.getResources().getColor(R.color.brown));
            progressView.setText("", "");
        }

        void setProgramName(String name) {
            tvProgramName.setText(name);
        }

        void setProgramSection(String sectionName) {
            tvSectionName.setText(sectionName);
        }

        /**
         * Loads the URL as a bitmap into the thumbnail, with videonotavailable as the placeholder.
         */
        void setThumbnail(String thumbnailUrl) {
            Glide.with(mContext)
                    .load(thumbnailUrl)
                    .asBitmap()
                    .placeholder(R.drawable.videonotavailable)
                    .into(ivThumbnail);
        }

        /**
         * A null listener is ignored rather than clearing the current one. Clearing happens at the
         * start of onViewHolderBound.
         */
        void setOnItemClickListener(View.OnClickListener listener) {

            if(listener != null) {
                cardItemView.setOnClickListener(listener);
            }
        }
    }

}

/*
 * Shows one row per paid chapter of a subscription, with the chapter's name, its subject and its
 * price. PreviousPaidAdapter creates it for a row's chapter list and shows it in a non-scrolling
 * nested list. onCreateViewHolder inflates item_paid_chapter, and the holder binds its text views
 * through ButterKnife. onBindViewHolder then copies the three strings from the bean at that
 * position into the holder.
 */
package norrator.org.bravonia.android.adapters.fees;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.api.response.StudentDashboardCourseResponse;

class ChapterPaidAdapter extends RecyclerView.Adapter<ChapterPaidAdapter.ChapterViewHolder> {
    private Context mContext;
    private List<StudentDashboardCourseResponse.DataBean.CourseBean
            .CurrentMonthSubscriptionBean
            .ChapterIdsBean> mChapterIds;

    /**
     * The list is kept by reference, so later changes to it appear once the adapter is notified.
     * It must not be null, because getItemCount calls size on it.
     */
    public ChapterPaidAdapter(Context context, List<StudentDashboardCourseResponse.DataBean
            .CourseBean.CurrentMonthSubscriptionBean.ChapterIdsBean> chapterIds) {
        mContext = context;
        mChapterIds = chapterIds;
    }

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_paid_chapter, parent, false);
        return new ChapterViewHolder(view);
    }

    /**
     * Values go straight to setText, so a null name, subject or price leaves that text view empty.
     * All three setters run on every bind, so a reused holder never keeps an old row's text.
     */
    @Override
    public void onBindViewHolder(ChapterViewHolder holder, int position) {
        StudentDashboardCourseResponse.DataBean
                .CourseBean
                .CurrentMonthSubscriptionBean
                .ChapterIdsBean
                chapterIdsBean = mChapterIds.get(position);

        String chapterName = chapterIdsBean.getName();
        String subjectName = chapterIdsBean.getSubjectName();
        String amount = chapterIdsBean.getPrice();

        holder.setAmount(amount);
        holder.setChapters(chapterName);
        holder.setSubject(subjectName);
    }

    /**
     * Counts rows from the list given to the constructor.
     */
    @Override
    public int getItemCount() {
        return mChapterIds.size();
    }

    ///////////////////////////////////////////////////////////////////////////
    // ChapterViewHolder
    ///////////////////////////////////////////////////////////////////////////

    class ChapterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvChapters)
        TextView mTvChapters;

        @BindView(R.id.tvChapterSubject)
        TextView mTvChapterSubject;

        @BindView(R.id.tvChapterAmount)
        TextView mTvChapterAmount;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void setSubject(String subject) {
            mTvChapterSubject.setText(subject);
        }

        void setChapters(String chapters) {
            mTvChapters.setText(chapters);
        }

        void setAmount(String amount) {
            mTvChapterAmount.setText(amount);
        }
    }
}

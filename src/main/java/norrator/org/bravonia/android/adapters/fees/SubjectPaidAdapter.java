/*
 * Shows one row per paid subject of a subscription, with its name, a fixed chapter label and its
 * price. PreviousPaidAdapter creates it for a row's subject list inside a non-scrolling nested
 * list. onCreateViewHolder inflates item_paid_subject, and onBindViewHolder copies the bean's name
 * and price plus the all_chapters string into the holder's three text views.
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

class SubjectPaidAdapter extends RecyclerView.Adapter<SubjectPaidAdapter.SubjectHolder> {
    private Context mContext;
    private List<StudentDashboardCourseResponse.DataBean
            .CourseBean
            .CurrentMonthSubscriptionBean
            .SubjectIdsBean> mSubjectIds;

    /**
     * The list is kept by reference, not copied, and must not be null, because getItemCount calls
     * size on it. The context is used to read the all_chapters string when rows are bound.
     */
    public SubjectPaidAdapter(Context context, List<StudentDashboardCourseResponse.DataBean
            .CourseBean.CurrentMonthSubscriptionBean.SubjectIdsBean> subject) {
        mContext = context;
        mSubjectIds = subject;
    }

    @Override
    public SubjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_paid_subject, parent, false);
        return new SubjectHolder(view);
    }

    /**
     * All three setters run on every bind, so a reused holder never shows the previous subject's
     * values. A null name or price leaves that text view empty.
     */
    @Override
    public void onBindViewHolder(SubjectHolder holder, int position) {
        StudentDashboardCourseResponse.DataBean
                .CourseBean
                .CurrentMonthSubscriptionBean
                .SubjectIdsBean
                subjectIdsBean = mSubjectIds.get(position);
        String subject = subjectIdsBean.getName();
        String price = subjectIdsBean.getPrice();
        // The chapter column shows the same all_chapters string for every subject row, rather than
        // any chapter data from the bean.
        String chapters = mContext.getString(R.string.all_chapters);
        holder.setAmount(price);
        holder.setSubject(subject);
        holder.setChapters(chapters);
    }

    /**
     * Counts the subjects given to the constructor.
     */
    @Override
    public int getItemCount() {
        return mSubjectIds.size();
    }

    ///////////////////////////////////////////////////////////////////////////
    // SubjectHolder
    ///////////////////////////////////////////////////////////////////////////

    class SubjectHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvSubject)
        TextView mTvSubject;

        @BindView(R.id.tvChapter)
        TextView mTvChapter;

        @BindView(R.id.tvAmount)
        TextView mTvAmount;

        SubjectHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void setSubject(String subject) {
            mTvSubject.setText(subject);
        }

        void setChapters(String chapters) {
            mTvChapter.setText(chapters);
        }

        void setAmount(String amount) {
            mTvAmount.setText(amount);
        }
    }
}

/*
 * Lists a student's subscriptions, one row per subscription. Each row shows the order id or a
 * free-subscription label, a download button for its invoice, and two nested lists of paid
 * subjects and paid chapters. onBindViewHolder reads the subscription bean at the position and
 * passes its parts to the ViewHolder, which fills SubjectPaidAdapter and ChapterPaidAdapter for
 * the nested lists. Download taps go to the Callback set through setCallback, along with that
 * row's invoice path. The callback can be set at any time, because each click reads mCallback only
 * when it happens.
 */
package norrator.org.bravonia.android.adapters.fees;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.api.response.StudentDashboardCourseResponse;

public class PreviousPaidAdapter extends RecyclerView.Adapter<PreviousPaidAdapter.ViewHolder> {

    private Context mContext;
    private StringBuilder amount = new StringBuilder();

    /**
     * Read on every download click rather than at bind time, so it can be set or replaced after
     * rows are bound. While it is null, clicks do nothing.
     */
    private Callback mCallback;

    /**
     * The outer list, with one entry per subscription. It is held by reference and must not be
     * null, because getItemCount calls size on it.
     */
    private List<StudentDashboardCourseResponse
            .DataBean
            .CourseBean
            .CurrentMonthSubscriptionBean>
            mCurrentMonthSubscriptionBeans;

    public PreviousPaidAdapter(Context context, List<StudentDashboardCourseResponse
            .DataBean
            .CourseBean
            .CurrentMonthSubscriptionBean> currentMonthSubscriptionBeans) {

        mContext = context;

        mCurrentMonthSubscriptionBeans = currentMonthSubscriptionBeans;
    }

    public void setCallback(Callback callback){
        mCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_previous_paid, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Each step here sets its views both ways (shown or hidden, text or fallback, a new listener)
     * because holders are reused for other positions and would otherwise keep the previous row's
     * state.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        StudentDashboardCourseResponse
                .DataBean
                .CourseBean
                .CurrentMonthSubscriptionBean
                currentMonthSubscriptionBean = mCurrentMonthSubscriptionBeans.get(position);

        String invoicePath = currentMonthSubscriptionBean.getInvoice_path();
        String orderID = currentMonthSubscriptionBean.getOrder_id();

        List<StudentDashboardCourseResponse.DataBean.CourseBean
                .CurrentMonthSubscriptionBean.SubjectIdsBean>
                subjectIdsBean = currentMonthSubscriptionBean.getSubjectIds();

        List<StudentDashboardCourseResponse.DataBean.CourseBean
                .CurrentMonthSubscriptionBean.ChapterIdsBean>
                chapterIdsBean = currentMonthSubscriptionBean.getChapterIds();

        // An empty or null invoice path hides the button. Otherwise the button is made visible
        // again, which matters for a holder that was hidden while it showed a row without an
        // invoice.
        if (TextUtils.isEmpty(invoicePath)) {
            holder.hideDownload();
        } else {
            holder.ibDownload.setVisibility(View.VISIBLE);
        }

        // Each call builds a new nested adapter for this row's list, or hides the nested list when
        // that list is null or empty.
        holder.setSubjectRecyclerView(subjectIdsBean);

        holder.setChapterRecyclerView(chapterIdsBean);

        holder.setOrderID(orderID);

        // The listener captures this position's invoicePath and replaces the one set by an earlier
        // bind, so a tap reports the invoice of the row now on screen.
        holder.setOnDownloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback != null){
                    mCallback.onDownloadClick(invoicePath);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCurrentMonthSubscriptionBeans.size();
    }

    ///////////////////////////////////////////////////////////////////////////
    // CallBack of the item
    ///////////////////////////////////////////////////////////////////////////

    public interface Callback{
        /**
         * Gets the invoice path of the tapped row. The button is visible only when that path is
         * non-empty, so a user tap delivers a non-empty path.
         */
        void onDownloadClick(String invoicePath);
    }

    ///////////////////////////////////////////////////////////////////////////
    // View Holder
    ///////////////////////////////////////////////////////////////////////////

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.subjectRecyclerView)
        RecyclerView subjectRecyclerView;

        @BindView(R.id.chapterRecyclerView)
        RecyclerView chapterRecyclerView;

        @BindView(R.id.tvOrderID)
        TextView tvOrderID;

        @BindView(R.id.ibDownload)
        ImageButton ibDownload;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * A null or empty list hides the nested list and returns early, which leaves any old
         * adapter attached but invisible.
         */
        void setSubjectRecyclerView(List<StudentDashboardCourseResponse
                .DataBean
                .CourseBean
                .CurrentMonthSubscriptionBean
                .SubjectIdsBean> subjects) {
            if (subjects == null || subjects.isEmpty()) {
                subjectRecyclerView.setVisibility(View.GONE);
                return;
            }
            subjectRecyclerView.setVisibility(View.VISIBLE);
            // Vertical scrolling is turned off so the nested list does not scroll by itself inside
            // the outer list's row.
            LinearLayoutManager linearLayoutManager =
                    new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
            subjectRecyclerView.setLayoutManager(linearLayoutManager);
            SubjectPaidAdapter paidAdapter = new SubjectPaidAdapter(mContext, subjects);
            subjectRecyclerView.setAdapter(paidAdapter);
        }

        /**
         * Same steps as setSubjectRecyclerView, applied to the chapter list with
         * ChapterPaidAdapter.
         */
        void setChapterRecyclerView(List<StudentDashboardCourseResponse
                .DataBean
                .CourseBean
                .CurrentMonthSubscriptionBean
                .ChapterIdsBean> chapters) {
            if (chapters == null || chapters.isEmpty()) {
                chapterRecyclerView.setVisibility(View.GONE);
                return;
            }
            chapterRecyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager =
                    new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
            chapterRecyclerView.setLayoutManager(linearLayoutManager);
            ChapterPaidAdapter paidAdapter = new ChapterPaidAdapter(mContext, chapters);
            chapterRecyclerView.setAdapter(paidAdapter);
        }

        /**
         * A non-empty id is passed as the format argument of the order_id string, so an id of
         * "A12" fills order_id with "A12". A null or empty id shows the free_subscriptions string
         * instead.
         */
        void setOrderID(String orderID) {
            if (!TextUtils.isEmpty(orderID)) {
                Resources resources = mContext.getResources();
                String string = resources.getString(R.string.order_id, orderID);
                tvOrderID.setText(string);
            } else {
                String freeSubscriptions = mContext.getString(R.string.free_subscriptions);
                tvOrderID.setText(freeSubscriptions);
            }
        }

        void setOnDownloadClickListener(View.OnClickListener listener){
            ibDownload.setOnClickListener(listener);
        }

        void hideDownload(){
            ibDownload.setVisibility(View.GONE);
        }
    }
}

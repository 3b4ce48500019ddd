/*
 * Shows a class's students in a searchable list, with each row giving the name, picture, payment
 * status and attendance progress. The adapter keeps two lists: baseList is the full set given to
 * the constructor, and list is what is shown. query rebuilds list from baseList by a
 * case-insensitive name match and refreshes the view. Binding reads the row at each position from
 * list, so positions refer to the filtered set. A row tap hands that student to the registered
 * listener, if there is one.
 */
package norrator.org.bravonia.android.adapters.teacheronlineclass;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.SearchAdapter;
import norrator.org.bravonia.android.api.response.teacher_my_class.TeacherClassStudentResponse;
import norrator.org.bravonia.android.customcontrols.ProgressView;
import norrator.org.bravonia.android.utils.Utils;

public class ClassChildrenListingAdapter extends SearchAdapter<ClassChildrenListingAdapter.BaseViewHolder> {
    private final Context context;
    /**
     * Rows currently shown. Each query replaces this list, and binding and the item count read
     * from it.
     */
    private List<TeacherClassStudentResponse.DataBean.StudentBean> list;
    /**
     * Full student set that query filters from. Until the first query it is the same list object
     * as list.
     */
    private List<TeacherClassStudentResponse.DataBean.StudentBean> baseList;
    private OnItemClickListener onItemClickListener;
    private static final String TAG = "ClassChildrenListingAda";
    private RequestManager glide;

    public ClassChildrenListingAdapter(List<TeacherClassStudentResponse.DataBean.StudentBean> list, Context context, RequestManager glide) {
        this.list = list;
        this.context = context;
        baseList = list;
        this.glide = glide;
    }

    public interface OnItemClickListener {
        void onItemClick(TeacherClassStudentResponse.DataBean.StudentBean item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public BaseViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_children_listing_item_view, parent, false);
        return new BaseViewHolder(view);
    }

    public void onViewHolderBound(BaseViewHolder holder, int position) {
        final TeacherClassStudentResponse.DataBean.StudentBean item = list.get(position);
        holder.setName(item.getName());
        holder.setImage(item.getProfile_pic());
        holder.setStatus(item.getPayment_status());
        // A zero total is passed as all zeros, so setProgress skips the percentage division.
        if (item.getTotalPeriods() != 0) {
            holder.setProgress(item.getAttendedPeriods(), item.getTotalPeriods(), item.getTotalPeriods());
        } else {
            holder.setProgress(0, 0, 0);
        }
        holder.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after binding still
                // receives taps.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getListItemCount() {
        return list.size();
    }

    @Override
    public void query(String query) {
        // A fresh list leaves baseList intact, so a later, broader query can bring back rows that
        // an earlier query removed. An empty query matches every item that has a name, and null
        // items or null names are never shown. A null query throws once any named item is reached,
        // because query.toLowerCase() is called on it.
        list = new ArrayList<>();
        for (TeacherClassStudentResponse.DataBean.StudentBean item : baseList) {
            if (item != null && item.getName() != null) {
                // Both sides are lower-cased before the substring test, so the query "an" matches
                // both "Anna" and "Jordan".
                if (item.getName().toLowerCase().contains(query.toLowerCase())) {
                    list.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.itemHolder)
        View itemHolder;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.iv)
        ImageView iv;
        @BindView(R.id.tvStatus)
        TextView tvStatus;
        @BindView(R.id.progressView)
        ProgressView progressView;

        public BaseViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void setOnItemClickListener(View.OnClickListener listener) {
            itemHolder.setOnClickListener(listener);
        }

        /**
         * The child_default drawable is shown until the picture has loaded as a bitmap.
         */
        void setImage(String url) {
            glide
                    .load(url)
                    .asBitmap()
                    .placeholder(R.drawable.child_default)
                    .into(iv);
        }

        void setName(String name) {
            tvName.setText(name);
        }

        /**
         * totalSessions is the divisor for the percentage. The progress view receives
         * totalPeriods, attendedPeriods and totalSessions unchanged.
         */
        void setProgress(int attendedPeriods, int totalSessions, int totalPeriods) {
            Log.d(TAG, "setProgress: called, attended sessions:" + attendedPeriods + ", total sessions:" + totalPeriods);
            int syllabus = 0;
            if (totalSessions != 0) {
                // This is an integer percentage rounded down, so 3 attended of 8 gives 300 / 8 =
                // 37. That value chooses the bar colour through Utils.getSyllabusColor.
                syllabus = attendedPeriods * 100 / totalSessions;
            }
            progressView.setChild(totalPeriods, attendedPeriods, totalSessions, Utils.getSyllabusColor(syllabus, context), -1, context.getResources().getColor(R.color.brown));
        }

        void setStatus(String paymentStatus) {
            // A null or empty status, or any value other than the three cases below, leaves
            // tvStatus with no text and no background.
            tvStatus.setText("");
            tvStatus.setBackground(null);
            if (!TextUtils.isEmpty(paymentStatus)) {
                switch (paymentStatus) {
                    case "paid":
                        tvStatus.setText(context.getString(R.string.payment_status_paid));
                        tvStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.green_box));
                        break;
                    case "unpaid":
                        tvStatus.setText(context.getString(R.string.payment_status_unpaid));
                        tvStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.red_box));
                        break;
                    case "trial":
                        tvStatus.setText(context.getString(R.string.payment_status_trial));
                        tvStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.yellow_box));
                        break;
                }
            }
        }
    }


    @Override
    public String getEmptyString() {
        return null;
    }
}

/*
 * Lists a trainer's programs, showing each one's name and enrolled count, and passes a tapped
 * program to the registered callback. The list is held as given, with no filtering. Every bind and
 * every item count reads mList directly, so rows follow whatever the caller's list contains.
 */
package norrator.org.bravonia.android.adapters.teacheronlineclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.api.response.todaysclass.TrainerMyClassResponse;

public class TrainerClassListingAdapter extends CheckEmptyAdapter<TrainerClassListingAdapter.ViewHolder> {
    private final Context mContext;
    private final List<TrainerMyClassResponse.DataBean.ProgramsBean> mList;
    /**
     * Optional. While it is null, row taps do nothing.
     */
    private Callback mCallback;

    public TrainerClassListingAdapter(Context context, List<TrainerMyClassResponse.DataBean.ProgramsBean> list) {
        mContext = context;
        mList = list;
    }

    public interface Callback {
        void onItemClick(TrainerMyClassResponse.DataBean.ProgramsBean item);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public ViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trainee_class, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onViewHolderBound(ViewHolder holder, int position) {
        // The program is captured here, so a tap reports the program that was bound to this row.
        final TrainerMyClassResponse.DataBean.ProgramsBean programsBean = mList.get(position);
        String name = programsBean.getName();
        // The program's user_program_count is what the row shows as its student count.
        int studentCount = programsBean.getUser_program_count();
        holder.setName(name);
        holder.setStudentCount(studentCount);
        holder.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at tap time, so one set after binding still receives taps.
                if (mCallback != null) {
                    mCallback.onItemClick(programsBean);
                }
            }
        });
    }

    @Override
    public int getListItemCount() {
        return mList.size();
    }

    @Override
    public String getEmptyString() {
        // Returns null, unlike TeacherClassListingAdapter, which returns a text supplied by its
        // caller.
        return null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.itemHolder)
        LinearLayout itemHolder;
        @BindView(R.id.tvClassName)
        TextView tvClassName;
        @BindView(R.id.tvStudentCount)
        TextView tvStudentCount;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void setName(String name) {
            tvClassName.setText(name);
        }

        void setStudentCount(int count) {
            // A count of exactly one uses the singular string. Zero and all other counts use the
            // plural format.
            tvStudentCount.setText(count == 1 ? mContext.getResources().getString(R.string.student_count, count) : mContext.getResources().getString(R.string.student_count_plural, count));
        }

        void setOnItemClickListener(View.OnClickListener listener) {
            itemHolder.setOnClickListener(listener);
        }
    }
}

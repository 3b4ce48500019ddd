/*
 * Shows a list of users from a response as rows with a photo and a full name, and passes taps back
 * through an optional Callback. The base CheckEmptyAdapter calls onViewHolderCreated to inflate
 * the single row layout and onViewHolderBound to fill a row by position, with getListItemCount
 * giving the size. ViewHolder holds the bound views and uses the adapter's context to load images.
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

import com.bumptech.glide.Glide;
import com.pkmmte.view.CircularImageView;

import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.api.response.teacher_my_class.TrainerChildrenProgramResponse;
import norrator.org.bravonia.android.customcontrols.StackedHorizontalProgressBar;
import norrator.org.bravonia.android.utils.TextUtils;
import norrator.org.bravonia.android.utils.Utils;

public class TrainerProgramChildrenAdapter extends CheckEmptyAdapter<TrainerProgramChildrenAdapter.ViewHolder> {
    private final Context mContext;
    private final List<TrainerChildrenProgramResponse.DataBean.UsersBean> mList;
    private Callback mCallback;

    public TrainerProgramChildrenAdapter(Context context, List<TrainerChildrenProgramResponse.DataBean.UsersBean> usersBeans) {
        mContext = context;
        // The caller's list is kept by reference, so positions index into whatever that list holds
        // when a row is bound.
        mList = usersBeans;
    }

    public void setCallback(Callback callback) {
        // May be set or replaced at any time, because the click listener reads mCallback only when
        // tapped; while it is null, taps do nothing.
        mCallback = callback;
    }

    @Override
    public TrainerProgramChildrenAdapter.ViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_program_children, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onViewHolderBound(TrainerProgramChildrenAdapter.ViewHolder viewHolder, int position) {
        TrainerChildrenProgramResponse.DataBean.UsersBean usersBean = mList.get(position);
        TrainerChildrenProgramResponse.DataBean.UsersBean.UserBean user = usersBean.getUser();
        String fname = user.getFname();
        String lname = user.getLname();
        String photo = user.getPhoto();


        // The parts are joined with a single space only when both are present: first "A" and last
        // "B" give "A B", only last "B" gives "B", and neither gives an empty name.
        String name = "";
        if (!TextUtils.isEmpty(fname)) {
            name = fname;
        }

        if (!TextUtils.isEmpty(lname)) {
            name += name.isEmpty() ? lname : " " + lname;
        }
        viewHolder.setName(name);
        viewHolder.setPhoto(photo);
        // The listener captures the UsersBean bound at this moment, so a tap reports that item
        // even if the list changes before the row is rebound.
        viewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null)
                    mCallback.onItemClick(usersBean);
            }
        });
    }

    @Override
    public int getListItemCount() {
        return mList.size();
    }

    @Override
    public String getEmptyString() {
        return null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv)
        CircularImageView iv;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.itemHolder)
        LinearLayout itemHolder;
        @BindView(R.id.progressView)
        StackedHorizontalProgressBar progressView;
        @BindView(R.id.tvSessionAttended)
        TextView tvSessionAttended;
        @BindView(R.id.tvTotalCount)
        TextView tvTotalCount;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void setName(String name) {
            tvName.setText(name);
        }

        void setPhoto(String photoUrl) {
            // Glide loads the URL into the circular image and shows child_default both while
            // loading and when loading fails.
            Glide.with(mContext)
                    .load(photoUrl)
                    .placeholder(R.drawable.child_default)
                    .error(R.drawable.child_default)
                    .into(iv);
        }

        void setOnClickListener(View.OnClickListener onClickListener) {
            itemHolder.setOnClickListener(onClickListener);
        }

        /**
         * Fills the attendance bar and both counts. The percentage uses integer division, so 2 of
         * 3 gives 66, and a total of zero leaves it at 0 instead of dividing by zero.
         */
        void setProgress(int numberOfSessionAttended, int totalSession) {
            int progress = 0;
            if (totalSession != 0) {
                // A percentage for the 0-100 bar: 5 of 5 gives 100, and 3 of 5 gives 60.
                progress = numberOfSessionAttended * 100 / totalSession;
            }
            // The drawable is picked from the percentage and set before the value, so the bar is
            // drawn with the style that matches its progress.
            progressView.setProgressDrawable(Utils.getSyllabusDrawable(progress, mContext));
            progressView.setProgress(progress);
            tvTotalCount.setText(String.valueOf(totalSession));
            tvSessionAttended.setText(mContext.getString(R.string.session_attended, String.valueOf(numberOfSessionAttended)));
        }
    }

    /**
     * Receives the UsersBean of the tapped row.
     */
    public interface Callback {
        void onItemClick(TrainerChildrenProgramResponse.DataBean.UsersBean usersBean);
    }
}

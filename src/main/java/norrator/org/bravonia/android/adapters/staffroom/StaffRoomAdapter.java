/*
 * Fills a scrolling list of teacher rows from a list of listing records and passes taps back
 * through a Callback. For each position the adapter reads a record and removes repeated subjects
 * from it. It joins those subjects into one comma-separated line and pushes name, photo, subjects,
 * video count and rating into a BaseViewHolder. The holder binds its views through ButterKnife
 * when it is created and formats text with the adapter's context. Each bind installs fresh click
 * listeners that capture that row's record, and they check the callback only at click time, so
 * setCallback may be called before or after rows are shown.
 */
package norrator.org.bravonia.android.adapters.staffroom;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.HashSet;
import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.api.response.staffroom.StaffRoomTeacherListingSuccessResponse;

public class StaffRoomAdapter extends CheckEmptyAdapter<StaffRoomAdapter.BaseViewHolder> {
    private Context context;
    /**
     * The list is held by reference, not copied. The row count follows this list, and a null list
     * counts as empty.
     */
    private List<StaffRoomTeacherListingSuccessResponse.DataBean.TeacherListBean> list;
    private Callback callback;
    public StaffRoomAdapter(Context context, List<StaffRoomTeacherListingSuccessResponse.DataBean.TeacherListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public BaseViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.staff_room_item_view, parent, false);
        return new BaseViewHolder(v);
    }

    @Override
    public void onViewHolderBound(BaseViewHolder holder, int position) {
        final StaffRoomTeacherListingSuccessResponse.DataBean.TeacherListBean item = list.get(position);
        holder.setImage(item.getPhoto());
        holder.setText(item.getName());
        List<String> subjects = item.getSubjects();

        // remove duplicate subjects
        if (subjects != null) {
            // Copying into a HashSet drops repeats but also loses the original order. The item's
            // own list is then rewritten in place, so [Math, Physics, Math] leaves two entries in
            // whatever order the set iterates.
            HashSet<String> singleSubjects = new HashSet<>();

            singleSubjects.addAll(subjects);

            subjects.clear();

            subjects.addAll(singleSubjects);
        }

        String subList = "";

        if (subjects != null) {
            // A comma and space go only between entries, so [Math, Physics] gives "Math, Physics".
            // A null or empty list leaves the string empty, and setSubjects shows that as blank
            // text.
            for (int i = 0; i < subjects.size(); i++) {
                subList += subjects.get(i);
                if (i != subjects.size() - 1) {
                    subList += ", ";
                }
            }
        }

        holder.setVideoCount(item.getTotalVideos());
        holder.setSubjects(subList);
        holder.setRating(item.getRating());
        // All four listeners are replaced on every bind, so a recycled holder reports the record
        // it currently shows.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemClick(item);
                }
            }
        });
        holder.setOnConnectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConnectClick(item);
                }
            }
        });
        holder.setOnDairyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onDairyClick(item);
                }
            }
        });
        holder.setOnNoteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onNoteClick(item);
                }
            }
        });
    }

    @Override
    public int getListItemCount() {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    @Override
    public String getEmptyString() {
        return null;
    }

    /**
     * The class is inner, not static, because setImage, setSubjects and setVideoCount read the
     * adapter's context.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.ivProfile)
        ImageView ivProfile;
        @BindView(R.id.tvSubjects)
        TextView tvSubjects;
        @BindView(R.id.rb)
        RatingBar ratingBar;
        @BindView(R.id.tvVideoCount)
        TextView tvVideoCount;
        @BindView(R.id.btnNote)
        AppCompatButton mBtnNote;
        @BindView(R.id.btnConnect)
        AppCompatButton mBtnConnect;
        @BindView(R.id.btnDiary)
        AppCompatButton mBtnDiary;

        public BaseViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the generated binding, so a missing or mistyped
            // view fails here, when the holder is created.
            ButterKnife.bind(this, itemView);
        }

        public void setText(String userName) {
            tvName.setText(userName);
        }

        public void setImage(String url) {
            // A null URL is swapped for an empty string before loading, and the default teacher
            // drawable shows until a bitmap arrives.
            Glide.with(context)
                    .load(url == null ? "" : url).asBitmap()
                    .placeholder(R.drawable.default_teacher)
                    .into(ivProfile);
        }

        /**
         * The listener targets the whole row, so taps on the row outside the three buttons reach
         * onItemClick.
         */
        public void setOnClickListener(View.OnClickListener onClickListener){
            itemView.setOnClickListener(onClickListener);
        }

        public void setOnConnectClickListener(View.OnClickListener onClickListener){
            mBtnConnect.setOnClickListener(onClickListener);
        }

        public void setOnNoteClickListener(View.OnClickListener onClickListener){
            mBtnNote.setOnClickListener(onClickListener);
        }

        public void setOnDairyClickListener(View.OnClickListener onClickListener){
            mBtnDiary.setOnClickListener(onClickListener);
        }

        void setSubjects(String subjects) {
            if (subjects == null || subjects.equals("")) {
                tvSubjects.setText("");
            } else {
                // The subjects are inserted into the teaches string and then found again with
                // indexOf, so that only that part is tinted with the primary colour. The span
                // starts at the first place the subjects text occurs in the formatted string.
                String teachesText = context.getString(R.string.teaches, subjects);
                SpannableString subjectHighlightedText = new SpannableString(teachesText);

                int firstWordIndex = teachesText.indexOf(subjects);

                subjectHighlightedText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, pub.devrel.easypermissions.R.color.colorPrimary)), firstWordIndex, firstWordIndex + subjects.length(), 0);

                tvSubjects.setText(subjectHighlightedText);
            }
        }

        void setVideoCount(int videoCount) {
            String displayVideoCount = String.valueOf(videoCount);

            // Zero is shown as the word No in the same template instead of the digit 0. Any other
            // count, negative included, is shown as its number.
            if (videoCount == 0) {
                displayVideoCount = "No";
                String text = context.getString(R.string._1_s_video_uploaded, displayVideoCount);
                tvVideoCount.setText(text);
            } else {
                displayVideoCount = String.valueOf(videoCount);
                String text = context.getString(R.string._1_s_video_uploaded, displayVideoCount);
                tvVideoCount.setText(text);
            }
        }

        void setRating(float rating) {
            ratingBar.setRating(rating);
        }
    }

    /**
     * Receives the row's record when the row or its connect, note or diary button is tapped. The
     * adapter skips the call when no callback is set.
     */
    public interface Callback{
        void onItemClick(StaffRoomTeacherListingSuccessResponse.DataBean.TeacherListBean teacherListBean);
        void onConnectClick(StaffRoomTeacherListingSuccessResponse.DataBean.TeacherListBean teacherListBean);
        void onNoteClick(StaffRoomTeacherListingSuccessResponse.DataBean.TeacherListBean teacherListBean);
        void onDairyClick(StaffRoomTeacherListingSuccessResponse.DataBean.TeacherListBean teacherListBean);
    }
}

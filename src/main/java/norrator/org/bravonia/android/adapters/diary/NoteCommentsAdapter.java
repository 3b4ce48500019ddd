/*
 * Shows the comments on a note as rows, each with the writer's photo, name, comment, formatted
 * time and a role label. onViewHolderCreated inflates note_detail_item_view into a BaseViewHolder.
 * onViewHolderBound reads the MessagesBean at that position from the list and pushes each value
 * through the holder's setters. The adapter keeps the caller's list rather than a copy, so
 * getListItemCount follows whatever that list holds. Tapping a row reports the message to the
 * Callback only when the viewer's role is teacher and the message's role is student.
 */
package norrator.org.bravonia.android.adapters.diary;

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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.api.response.notes.NoteCommentListingResponse;
import norrator.org.bravonia.android.utils.Utils;

public class NoteCommentsAdapter extends CheckEmptyAdapter<NoteCommentsAdapter.BaseViewHolder> {

    private final Context context;
    private final List<NoteCommentListingResponse.DataBean.MessagesBean> list;
    /**
     * Role of the person viewing the list, compared case-insensitively with "teacher" when a row
     * is tapped.
     */
    private final String strRole;
    /**
     * Optional: until setCallback is called it stays null, and taps do nothing.
     */
    private Callback callback;


    public NoteCommentsAdapter(Context context, List<NoteCommentListingResponse.DataBean.MessagesBean> list, String strRole) {
        this.context = context;
        this.list = list;
        this.strRole = strRole;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public BaseViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_detail_item_view, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onViewHolderBound(BaseViewHolder holder, int position) {
        final NoteCommentListingResponse.DataBean.MessagesBean bean = list.get(position);
        holder.setImage(bean.getProfilePhoto());
        holder.setComment(bean.getComment());
        holder.setName(bean.getUser_name());
        holder.setDate(bean.getCreated_at());
        String role = bean.getRole();
        // Only the exact lowercase value "teacher" takes the subject branch; any other role is
        // passed to setRole as given.
        switch (role) {
            case "teacher":
                // Teachers are labelled with their subjects when known
                NoteCommentListingResponse.DataBean.MessagesBean.TeacherDetailBean teacherDetail = bean.getTeacherDetail();
                if (teacherDetail != null) {
                    List<String> subject = teacherDetail.getSubject();
                    String strSubject = "";
                    // Joins the subjects with ", " and leaves no trailing separator. For example,
                    // ["Maths", "Physics"] gives "Maths, Physics", and the label becomes that, a
                    // space, then the teacher string. An empty subject list leaves only the space
                    // before the teacher string.
                    for (int i = 0; i < subject.size(); i++) {
                        strSubject += subject.get(i);
                        if (i != subject.size() - 1)
                            strSubject += ", ";
                    }
                    holder.setRole(strSubject + " " + context.getString(R.string.teacher));
                } else {
                    holder.setRole(role);
                }
                break;
            default:
                holder.setRole(role);
        }
        // A new listener is set on every bind and replaces the one from the row this holder showed
        // before, so a tap always refers to the current bean.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (strRole.equalsIgnoreCase("teacher") && bean.getRole().equalsIgnoreCase("student")) {
                    if (callback != null) {
                        callback.onStudentClick(bean);
                    }
                }

            }
        });
    }

    @Override
    public int getListItemCount() {
        return list.size();
    }

    @Override
    public String getEmptyString() {
        return null;
    }

    public interface Callback {
        void onStudentClick(NoteCommentListingResponse.DataBean.MessagesBean messagesBean);
    }

    /**
     * This is an inner class so its setters can use the adapter's context for Glide.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivTeacher)
        ImageView ivTeacher;
        @BindView(R.id.tvTeacherName)
        TextView tvTeacherName;
        @BindView(R.id.tvComment)
        TextView tvComment;
        @BindView(R.id.tvTimeStamp)
        TextView tvTimeStamp;
        @BindView(R.id.tvRole)
        TextView tvRole;
        /**
         * This field hides RecyclerView.ViewHolder.itemView. Inside the holder, itemView means the
         * LinearLayout with id itemView, which is where clicks are attached.
         */
        @BindView(R.id.itemView)
        LinearLayout itemView;

        public BaseViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void setImage(String image) {
            // A null photo is swapped for an empty string before the Glide load, and default_user
            // is shown while the load is pending.
            if (image == null)
                image = "";
            Glide.with(context).load(image).asBitmap().placeholder(R.drawable.default_user).into(ivTeacher);
        }

        void setName(String name) {
            tvTeacherName.setText(name);
        }

        void setComment(String comments) {
            tvComment.setText(comments);
        }

        void setTvTimeStamp(String timeStamp) {
            tvTimeStamp.setText(timeStamp);
        }

        void setOnClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }

        public void setDate(String date) {
            // The server string is read as Asia/Calcutta time. The output format keeps the
            // device's default zone and locale, so the hour shown shifts by the offset between the
            // two.
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat output = new SimpleDateFormat("dd MMM yyyy | hh:mm a", Locale.getDefault());
            input.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            try {
                // A null or unparseable date is caught here. tvTimeStamp is then cleared, so a
                // recycled holder does not keep the previous row's time.
                Date d = input.parse(date);
                String formatted = output.format(d);
                tvTimeStamp.setText(formatted);
            } catch (Exception e) {
                e.printStackTrace();
                tvTimeStamp.setText("");
            }
        }

        public void setRole(String role) {
            tvRole.setText(Utils.capitaliseFirstCharacter(role));
        }
    }
}

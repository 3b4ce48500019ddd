/*
 * Lists diary notes as cards showing the author's photo, name and post time, the note text, its
 * comment count and who it is addressed to. onViewHolderCreated inflates note_card_item_view into
 * a BaseViewHolder. onViewHolderBound takes the NotesBean at the position, reads author details
 * from its created_by bean, picks the receiver from the author's role and fills the holder. A tap
 * reports the bound position and the receiver name to the optional shared Callback.
 */
package norrator.org.bravonia.android.adapters.diary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import norrator.org.bravonia.android.adapters.base.Callback;
import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.api.response.notes.ParentNoteListingResponse;

public class ParentNoteListingAdapter extends CheckEmptyAdapter<ParentNoteListingAdapter.BaseViewHolder> {

    /**
     * The list is held by reference, not copied, so getListItemCount and each bind see the
     * caller's current contents.
     */
    private final List<ParentNoteListingResponse.DataBean.DiaryListBean.NotesBean> list;
    private Context context;
    private Callback callback;

    public ParentNoteListingAdapter(Context context, List<ParentNoteListingResponse.DataBean.DiaryListBean.NotesBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public BaseViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_card_item_view, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onViewHolderBound(BaseViewHolder holder, final int finalPosition) {
        final ParentNoteListingResponse.DataBean.DiaryListBean.NotesBean bean = list.get(finalPosition);
        ParentNoteListingResponse.DataBean.DiaryListBean.NotesBean.StudentBean student = bean.getStudent();
        final ParentNoteListingResponse.DataBean.DiaryListBean.NotesBean.TeacherBean teacher = bean.getTeacher();
        holder.setCommentCount(bean.getComments_count());
        holder.setNote(bean.getNote());
        ParentNoteListingResponse.DataBean.DiaryListBean.NotesBean.CreatedByBean created_by = bean.getCreated_by();
        // Time, photo and name all come from created_by, so the card shows the note's author in
        // views named after the teacher.
        holder.setDate(created_by.getCreated_date());
        holder.setImage(created_by.getUserPhoto());
        holder.setTeacherName(created_by.getName());
        String strRole = created_by.getRole();
        String receiverName;
        // Notes written by a parent or student are addressed to the teacher, others to the student
        switch (strRole) {
            // Roles are matched exactly and case-sensitively. "parent" and "student" share one
            // branch by falling through, and any other value takes the default.
            case "parent":
            case "student":
                receiverName = teacher.getTeacher_name();
                break;
            default:
                receiverName = student.getStudent_name();
                break;
        }

        holder.setReceiverName(receiverName);
        // Copied into a final local so the anonymous listener can capture it. The listener also
        // captures finalPosition, which is the position at bind time.
        final String finalReceiverName = receiverName;
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // callback may be null until setCallback is called, and taps before that are
                    // dropped.
                    callback.onItemClick(finalPosition, finalReceiverName);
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

    /**
     * This is an inner class so its setters can reach the adapter's context for Glide and the
     * comments string.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_holder)
        View card_holder;
        @BindView(R.id.ivTeacherImage)
        ImageView ivTeacherImage;
        @BindView(R.id.tvTeacherNote)
        TextView tvTeacherNote;
        @BindView(R.id.tvTimeStamp)
        TextView tvTimeStamp;
        @BindView(R.id.tvNote)
        TextView tvNote;
        @BindView(R.id.tvCommentCount)
        TextView tvCommentCount;
        @BindView(R.id.tvReceiver)
        TextView tvReceiver;

        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setOnClickListener(View.OnClickListener listener) {
            card_holder.setOnClickListener(listener);
        }

        public void setImage(String url) {
            // default_user is shown while the photo loads.
            Glide.with(context).load(url).asBitmap().placeholder(R.drawable.default_user).into(ivTeacherImage);
        }

        public void setTeacherName(String name) {
            // tvTeacherNote holds the author's name, not note text.
            tvTeacherNote.setText(name);
        }

        public void setNote(String note) {
            tvNote.setText(note);
        }

        public void setCommentCount(int comment_count) {
            // Builds the label from the count, a space and the comments string resource. For
            // example, 3 becomes "3 " followed by that string, with no separate form for a count
            // of 1.
            tvCommentCount.setText(comment_count + " " + context.getString(R.string.comments));
        }

        public void setReceiverName(String name) {
            tvReceiver.setText(name);
        }

        /**
         * Parses the server time as Asia/Calcutta (UTC+5:30) and formats it in the device's zone
         * and locale. 14:30:00 shows as 09:00 AM on a UTC device. On a parse failure the text is
         * cleared.
         */
        public void setDate(String date) {
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat output = new SimpleDateFormat("dd MMM yyyy | hh:mm a", Locale.getDefault());
            input.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            try {
                Date d = input.parse(date);
                String formatted = output.format(d);
                tvTimeStamp.setText(formatted);
            } catch (Exception e) {
                e.printStackTrace();
                tvTimeStamp.setText("");
            }
        }
    }
}

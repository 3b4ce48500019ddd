/*
 * Shows a teacher's list of doubt entries. Each item has the student's question and photo, the
 * teacher's reply once answered, and answer and reject buttons while the entry is not approved.
 * onViewHolderBound passes each entry's fields to the holder's setters. setReplyTimeStamp and
 * setAnswer both toggle teacherLayout, and setStatus chooses between the buttons and the answered
 * label. Taps go to the optional Callback: answer with the entry's id, question and student name,
 * reject with the bound position and id, and the card with the student bean.
 */
package norrator.org.bravonia.android.adapters.doubts;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pkmmte.view.CircularImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.api.response.TeacherDoubtListResponse;

public class TeacherDoubtAdapter extends CheckEmptyAdapter<TeacherDoubtAdapter.BaseViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied. getListItemCount and onViewHolderBound read it directly, so
     * the caller's changes show once the items are bound again.
     */
    private List<TeacherDoubtListResponse.DataBean> body;

    /**
     * Optional and read at tap time, so taps before setCallback is called do nothing.
     */
    private Callback callback;

    public TeacherDoubtAdapter(Context context, List<TeacherDoubtListResponse.DataBean> body) {
        this.context = context;
        this.body = body;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public BaseViewHolder onViewHolderCreated(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.teachers_doubt_item_view, viewGroup, false);
        return new BaseViewHolder(v);
    }

    @Override
    public void onViewHolderBound(BaseViewHolder holder, final int finalposition) {

        final TeacherDoubtListResponse.DataBean dataBean = body.get(finalposition);
        TeacherDoubtListResponse.DataBean.TeacherBean teacherBean = dataBean.getTeacher();
        // final so the card listener below can capture it. The teacher and student beans are used
        // without null checks, so each entry must have both.
        final TeacherDoubtListResponse.DataBean.StudentBean studentBean = dataBean.getStudent();

        String studentLogo = studentBean.getProfilePhoto();
        String studentName = studentBean.getName();
        String question = dataBean.getQuestion();
        String teacherName = teacherBean.getName();
        String studentTimeStamp = studentBean.getTime_stamp();
        String teacherTimeStamp = teacherBean.getTime_stamp();
        String teacherComment = dataBean.getAnswer();

        holder.setTeacherImage(teacherBean.getProfilePhoto());
        holder.setStudentImage(studentLogo);
        holder.setStudentName(studentName);
        holder.setTeacherName(teacherName);
        holder.setQuestion(question);
        holder.setTimeStamp(studentTimeStamp);
        // Called before setAnswer, and both set teacherLayout's visibility, so setAnswer's choice
        // is the one that stays.
        holder.setReplyTimeStamp(teacherComment, teacherTimeStamp);
        holder.setAnswer(teacherComment);
        // The entry's status must be non-null, since setStatus calls equalsIgnoreCase on it.
        holder.setStatus(dataBean.getStatus());
        holder.setOnAcceptClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The id and question come from the entry at tap time, and the student name is
                    // read again through getStudent() rather than from the captured bean.
                    callback.onAccept(dataBean.getId(), dataBean.getQuestion(), dataBean.getStudent().getName());
                }
            }
        });
        // Each bind replaces the listeners left from the holder's previous position, so a recycled
        // holder reports the entry it currently shows.
        holder.setOnRejectClickLitener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onReject(finalposition, dataBean.getId());
                }
            }
        });
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemClick(studentBean);
                }
            }
        });
    }

    @Override
    public int getListItemCount() {
        return body.size();
    }

    @Override
    public String getEmptyString() {
        return null;
    }

    /**
     * An inner class, so its setters use the adapter's context for Glide, strings and colors. The
     * constructor fills the annotated fields through ButterKnife.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivStudentImage)
        CircularImageView ivStudentImage;
        @BindView(R.id.tvStudentNote)
        TextView tvStudentNote;
        @BindView(R.id.card_holder)
        LinearLayout cardHolder;
        @BindView(R.id.tvNote)
        TextView tvNote;
        @BindView(R.id.tvTimeStamp)
        TextView tvTimeStamp;
        @BindView(R.id.btnReject)
        LinearLayout btnReject;
        @BindView(R.id.btnAnswer)
        LinearLayout btnAnswer;
        @BindView(R.id.btnLayout)
        LinearLayout btnLayout;
        @BindView(R.id.tvAnswered)
        TextView tvAnswered;
        @BindView(R.id.ivTeacherImage)
        CircularImageView ivTeacherImage;
        @BindView(R.id.tvTeacherNote)
        TextView tvTeacherNote;
        @BindView(R.id.tvComment)
        TextView tvComment;
        @BindView(R.id.tvReplyTimeStamp)
        TextView tvReplyTimeStamp;
        @BindView(R.id.teacherLayout)
        LinearLayout teacherLayout;

        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setTeacherImage(String profilePhoto) {
            // Shows default_user while loading and default_teacher on a failed load. The student
            // image uses default_user for both.
            Glide.with(context).load(profilePhoto).asBitmap().placeholder(R.drawable.default_user).error(R.drawable.default_teacher).into(ivTeacherImage);
        }

        public void setStudentImage(String profilePhoto) {
            Glide.with(context).load(profilePhoto).asBitmap().placeholder(R.drawable.default_user).error(R.drawable.default_user).into(ivStudentImage);
        }

        public void setTeacherName(String name) {
            tvTeacherNote.setText(name);
        }

        public void setStudentName(String name) {
            tvStudentNote.setText(name);
        }

        /**
         * An empty or null question clears tvNote.
         */
        public void setQuestion(String question) {
            if (!TextUtils.isEmpty(question)) {
                // The label starts the string, so labelIndex is 0 and the spans cover exactly its
                // length. For a 3-character label, indexes 0 to 2 are bold and orange, and the
                // question begins at index 4.
                String notes = context.getString(R.string.question_label) + " " + question;
                Spannable spannable = new SpannableString(notes);
                int labelIndex = notes.indexOf(context.getString(R.string.question_label));
                spannable.setSpan(new StyleSpan(Typeface.BOLD), labelIndex, labelIndex + context.getString(R.string.question_label).length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.orange)), labelIndex,
                        labelIndex + context.getString(R.string.question_label).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvNote.setText(spannable);
            } else {
                tvNote.setText("");
            }
        }

        public void setTimeStamp(String studentTimeStamp) {
            // The input is read as Asia/Calcutta time and printed in the device's default zone.
            // For example, 14:05:00 displays as 08:35 AM on a device set to UTC.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            SimpleDateFormat sdfoutput = new SimpleDateFormat("dd MMM yyyy | hh:mm a", Locale.getDefault());
            sdf.setTimeZone((TimeZone.getTimeZone("Asia/Calcutta")));
            try {

                // A null or unparsable value throws here. The exception is caught and tvTimeStamp
                // is cleared.
                Date date = sdf.parse(studentTimeStamp);
                String output = sdfoutput.format(date);
                tvTimeStamp.setText(output);

            } catch (Exception e) {
                e.printStackTrace();
                tvTimeStamp.setText("");
            }

        }

        public void setReplyTimeStamp(String answer, String replyTimeStamp) {
            // Uses the app's TextUtils helper. The teacher section is hidden when either the reply
            // time or the answer is reported empty.
            if (norrator.org.bravonia.android.utils.TextUtils.isEmpty(replyTimeStamp)
                    || norrator.org.bravonia.android.utils.TextUtils.isEmpty(answer)) {
                teacherLayout.setVisibility(View.GONE);
                tvReplyTimeStamp.setText("");
            } else {

                teacherLayout.setVisibility(View.VISIBLE);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                SimpleDateFormat sdfoutput = new SimpleDateFormat("dd MMM yyyy | hh:mm a", Locale.getDefault());
                sdf.setTimeZone((TimeZone.getTimeZone("Asia/Calcutta")));
                try {

                    Date date = sdf.parse(replyTimeStamp);
                    String output = sdfoutput.format(date);
                    tvReplyTimeStamp.setText(output);
                } catch (Exception e) {
                    // A parse failure leaves tvReplyTimeStamp with whatever text it already had,
                    // while teacherLayout stays visible.
                    e.printStackTrace();
                }
            }

        }

        public void setAnswer(String teacherComment) {
            // Shows or hides teacherLayout again, overriding setReplyTimeStamp. When the answer is
            // empty, tvComment keeps its old text but is hidden with the layout.
            if (!TextUtils.isEmpty(teacherComment)) {

                teacherLayout.setVisibility(View.VISIBLE);
                String notes = context.getString(R.string.answer_label) + " " + teacherComment;
                Spannable spannable = new SpannableString(notes);
                int labelIndex = notes.indexOf(context.getString(R.string.answer_label));
                // Bold and color_approved cover just the answer label at the start of the text.
                spannable.setSpan(new StyleSpan(Typeface.BOLD), labelIndex, labelIndex + context.getString(R.string.answer_label).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_approved)), labelIndex,
                        labelIndex + context.getString(R.string.answer_label).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvComment.setText(spannable);
            } else {
                teacherLayout.setVisibility(View.GONE);
            }
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            // The card listener stays active whatever the status, unlike the buttons, which are
            // hidden once approved.
            cardHolder.setOnClickListener(onClickListener);
        }

        void setOnAcceptClickListener(View.OnClickListener onClickListener) {
            btnAnswer.setOnClickListener(onClickListener);
        }

        void setOnRejectClickLitener(View.OnClickListener onClickListener) {
            btnReject.setOnClickListener(onClickListener);
        }

        /**
         * Only the status "approved", in any letter case, hides the buttons and shows the answered
         * label; every other value shows the buttons.
         */
        void setStatus(String status) {
            if (status.equalsIgnoreCase("approved")) {
                tvAnswered.setVisibility(View.VISIBLE);
                btnLayout.setVisibility(View.GONE);
            } else {
                tvAnswered.setVisibility(View.GONE);
                btnLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface Callback {
        /**
         * Called when btnAnswer is tapped, with the entry's id, question and student name.
         */
        void onAccept(int id, String question, String studentName);

        /**
         * Called when btnReject is tapped, with the position captured at bind time and the entry's
         * id.
         */
        void onReject(int adapterPosition, int id);

        /**
         * Called when the card is tapped, with the entry's student bean.
         */
        void onItemClick(TeacherDoubtListResponse.DataBean.StudentBean studentBean);
    }
}

/*
 * Shows a list of a student's doubt entries in a RecyclerView, one item per element of body. Each
 * item has the student's question and photo and, once answered, the teacher's reply card.
 * onViewHolderBound reads the entry's student and teacher beans and passes plain values to the
 * holder's setters, which fill the inflated item view. setReplyTimeStamp and setAnswer both switch
 * the reply card's visibility, so the order in which they are called decides what is shown. Taps
 * on the reply card go to the optional Callback with the entry's teacher bean.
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
import norrator.org.bravonia.android.api.response.StudentDoubtListingResponse;

public class StudentDoubtAdapter extends CheckEmptyAdapter<StudentDoubtAdapter.BaseViewHolder> {

    private Context context;
    /**
     * Held by reference rather than copied. getListItemCount and onViewHolderBound read it
     * directly, so changes the caller makes appear once the items are bound again.
     */
    private List<StudentDoubtListingResponse.DataBean> body;

    /**
     * Optional and null until setCallback runs. Click handlers read it at tap time, so a callback
     * set after binding still takes effect, and taps while it is null do nothing.
     */
    private Callback callback;

    public StudentDoubtAdapter(Context context, List<StudentDoubtListingResponse.DataBean> body) {
        this.context = context;
        this.body = body;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public BaseViewHolder onViewHolderCreated(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.students_doubt_item_view, viewGroup, false);
        return new BaseViewHolder(v);
    }

    @Override
    public void onViewHolderBound(StudentDoubtAdapter.BaseViewHolder holder, int position) {

        // The teacher and student beans are dereferenced without null checks, so every entry must
        // carry both, even an unanswered one.
        StudentDoubtListingResponse.DataBean dataBean = body.get(position);
        final StudentDoubtListingResponse.DataBean.TeacherBean teacherBean = dataBean.getTeacher();
        StudentDoubtListingResponse.DataBean.StudentBean studentBean = dataBean.getStudent();
        String teacherLogo = teacherBean.getProfilePhoto();
        String studentLogo = studentBean.getProfilePhoto();
        String studentName = studentBean.getName();
        String question = dataBean.getQuestion();
        String teacherName = teacherBean.getName();
        String studentTimeStamp = studentBean.getTime_stamp();
        String teacherTimeStamp = teacherBean.getTime_stamp();
        String teacherComment = dataBean.getAnswer();

        holder.setTeacherImage(teacherLogo);
        holder.setStudentImage(studentLogo);
        holder.setStudentName(studentName);
        holder.setTeacherName(teacherName);
        holder.setQuestion(question);
        holder.setTimeStamp(studentTimeStamp);
        // setReplyTimeStamp runs before setAnswer, and both set cardHolder's visibility, so
        // setAnswer's choice wins. For example, an answer with an empty reply time is first
        // hidden, then shown again with an empty time text.
        holder.setReplyTimeStamp(teacherComment, teacherTimeStamp);
        holder.setAnswer(teacherComment);
        // Each bind sets a new listener, which replaces the one from the holder's previous
        // position and captures this entry's teacher bean. The listener sits on cardHolder, which
        // is gone when there is no answer, so an unanswered item offers nothing to tap.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemClick(teacherBean);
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
     * An inner class, so its setters use the adapter's context for images, strings and colors.
     * ButterKnife.bind in the constructor fills the annotated fields.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivStudentImage)
        CircularImageView ivStudentImage;
        @BindView(R.id.tvStudentNote)
        TextView tvStudentNote;
        @BindView(R.id.tvNote)
        TextView tvNote;
        @BindView(R.id.tvTimeStamp)
        TextView tvTimeStamp;
        @BindView(R.id.ivTeacherImage)
        CircularImageView ivTeacherImage;
        @BindView(R.id.tvTeacherNote)
        TextView tvTeacherNote;
        @BindView(R.id.card_holder)
        LinearLayout cardHolder;
        @BindView(R.id.tvComment)
        TextView tvComment;
        @BindView(R.id.tvReplyTimeStamp)
        TextView tvReplyTimeStamp;

        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setTeacherImage(String profilePhoto) {
            // Glide shows default_user while loading and default_teacher if the load fails. The
            // student image uses default_user in both cases.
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
                // The label comes first, so indexOf returns 0 and both spans cover exactly the
                // label. For a label of length 3, bold and orange cover indexes 0 to 2, index 3 is
                // the space, and the question starts at index 4.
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
            // Input is parsed as Asia/Calcutta time, while sdfoutput uses the device's default
            // zone, so the time is converted for display. For example, 14:05:00 in the input shows
            // as 08:35 AM on a device set to UTC.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // Output gives day, short month name and year, then a 12-hour time with an AM/PM
            // marker. Month names and the marker follow the device locale.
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
            // Uses the app's own TextUtils helper, not android.text.TextUtils. The card is hidden
            // when that helper reports either the reply time or the answer empty.
            if (norrator.org.bravonia.android.utils.TextUtils.isEmpty(replyTimeStamp)
                    || norrator.org.bravonia.android.utils.TextUtils.isEmpty(answer)) {
                cardHolder.setVisibility(View.GONE);
                tvReplyTimeStamp.setText("");
            } else {
                cardHolder.setVisibility(View.VISIBLE);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                SimpleDateFormat sdfoutput = new SimpleDateFormat("dd MMM yyyy | hh:mm a", Locale.getDefault());
                sdf.setTimeZone((TimeZone.getTimeZone("Asia/Calcutta")));
                try {
                    Date date = sdf.parse(replyTimeStamp);
                    String output = sdfoutput.format(date);
                    tvReplyTimeStamp.setText(output);
                } catch (Exception e) {
                    // Unlike setTimeStamp, a parse failure here leaves tvReplyTimeStamp's text
                    // unchanged and the card visible.
                    e.printStackTrace();
                }
            }

        }

        public void setAnswer(String teacherComment) {
            // Sets cardHolder visible or gone again, overriding the choice setReplyTimeStamp made.
            // When the answer is empty, tvComment keeps its old text but is hidden along with the
            // card.
            if (!TextUtils.isEmpty(teacherComment)) {
                cardHolder.setVisibility(View.VISIBLE);
                String notes = context.getString(R.string.answer_label) + " " + teacherComment;
                Spannable spannable = new SpannableString(notes);
                int labelIndex = notes.indexOf(context.getString(R.string.answer_label));

                // Same span layout as setQuestion, with answer_label in bold and in
                // color_approved.
                spannable.setSpan(new StyleSpan(Typeface.BOLD), labelIndex,
                        labelIndex + context.getString(R.string.answer_label).length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_approved)), labelIndex,
                        labelIndex + context.getString(R.string.answer_label).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvComment.setText(spannable);
            } else {
                cardHolder.setVisibility(View.GONE);
            }
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            cardHolder.setOnClickListener(onClickListener);
        }
    }

    /**
     * Receives the teacher bean of the entry whose reply card was tapped.
     */
    public interface Callback {
        void onItemClick(StudentDoubtListingResponse.DataBean.TeacherBean teacherBean);
    }
}

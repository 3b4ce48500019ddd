/*
 * Binds a list of exam entries from ExamListingResponse to cards in a RecyclerView, using the
 * onViewHolderCreated and onViewHolderBound hooks of CheckEmptyAdapter. Each card shows the title,
 * the program name and the question count, plus a coloured status badge. The badge comes from the
 * exam's own status string, or from its retest entry's status when there is one. Exams whose
 * status is completed or retake swap the total-marks layout for an obtained-over-total line with
 * both numbers highlighted, and a failed or retake state also shows a warning card. Row taps go to
 * the OnItemClickListener and retest-button taps to the Callback, both with the row position; each
 * listener is read only at click time, so it may be set at any time.
 */
package norrator.org.bravonia.android.adapters.exam;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.adapters.interfaces.OnItemClickListener;
import norrator.org.bravonia.android.api.response.exams.ExamListingResponse;
import norrator.org.bravonia.android.utils.TextUtils;
import norrator.org.bravonia.android.utils.Utils;

public class ExamListingAdapter extends CheckEmptyAdapter<ExamListingAdapter.BaseViewHolder> {

    private static final String TAG = "Exams";
    /**
     * Held by reference exactly as passed in, so changes the caller makes show on later binds.
     * Null is allowed and counts as zero rows.
     */
    private final List<ExamListingResponse.DataBean> list;
    private final Context context;
    /**
     * Optional; while null, retest button taps do nothing.
     */
    private Callback callback;
    /**
     * Badge colours are resolved once in the constructor instead of on every bind; each field
     * holds a colour int, not a resource id.
     */
    private final int pendingColor;
    private final int releasedColor;
    private final int partialColor;
    private final int underAssessmentColor;
    private final int completedColor;
    private final int retakeColor;
    /**
     * Optional; while null, row taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public ExamListingAdapter(List<ExamListingResponse.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
        // Each status label is passed to Utils.getExamColorMap, and its result is used as a colour
        // resource id by ContextCompat.getColor, so the context must resolve these resources at
        // construction time.
        pendingColor = ContextCompat.getColor(context, Utils.getExamColorMap(context, context.getString(R.string.pending)));
        releasedColor = ContextCompat.getColor(context, Utils.getExamColorMap(context, context.getString(R.string.released)));
        partialColor = ContextCompat.getColor(context, Utils.getExamColorMap(context, context.getString(R.string.partial)));
        underAssessmentColor = ContextCompat.getColor(context, Utils.getExamColorMap(context, context.getString(R.string.under_assessment)));
        completedColor = ContextCompat.getColor(context, Utils.getExamColorMap(context, context.getString(R.string.completed)));
        retakeColor = ContextCompat.getColor(context, Utils.getExamColorMap(context, context.getString(R.string.retake)));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public BaseViewHolder onViewHolderCreated(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the view itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_listing_item_view, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onViewHolderBound(@NonNull BaseViewHolder holder, int pos) {
        // Returns early for a null or empty list; otherwise list.get(pos) picks this row's exam.
        if (list == null || list.isEmpty()) return;
        ExamListingResponse.DataBean examBean = list.get(pos);
        // A non-null retest entry takes priority, so its status and result drive the card instead
        // of the exam's own status.
        ExamListingResponse.DataBean.RetestBean retestBean = examBean.getRetest();
        if (examBean.getTitle() != null) holder.setTitle(examBean.getTitle());
        // getExam_syllabus() and getProgram() are dereferenced without checks, so both must be
        // non-null for every exam in the list.
        String subjectStr = examBean.getExam_syllabus().getProgram().getName();
        if (subjectStr != null) holder.setSubject(subjectStr);
        int questionCount = examBean.getNoOfQuestions();
        // The marks field shows the question count, not a mark total.
        holder.setMarks(String.valueOf(questionCount));
        // Holders are recycled, so a fresh listener is set on every bind; it captures this bind's
        // pos.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) onItemClickListener.onItemClick(pos, v);
            }
        });
        if (retestBean != null) {
            String status = retestBean.getStatus();
            // A missing or empty retest status is treated as released, which leads to the
            // total-marks layout below.
            if (TextUtils.isEmpty(status)) {
                status = "released";
            }

            // Each case sets the badge colour and the localized label. A status outside these six
            // leaves the badge as the recycled holder last had it, and status keeps its raw value
            // for the check below.
            switch (status) {
                case "pending":
                    status = "pending";
                    holder.setColor(pendingColor);
                    holder.setStatus(context.getString(R.string.pending));
                    break;
                case "released":
                    status = "released";
                    holder.setColor(releasedColor);
                    holder.setStatus(context.getString(R.string.released));
                    break;
                case "partial":
                    status = "partial";
                    holder.setColor(partialColor);
                    holder.setStatus(context.getString(R.string.partial));
                    break;
                case "under_assessment":
                    status = "under_assessment";
                    holder.setColor(underAssessmentColor);
                    holder.setStatus(context.getString(R.string.under_assessment));
                    break;
                case "completed":
                    status = "completed";
                    holder.setColor(completedColor);
                    holder.setStatus(context.getString(R.string.completed));
                    break;
                case "retake":
                     status = "retake";
                    holder.setColor(retakeColor);
                    holder.setStatus(context.getString(R.string.retake));
                    break;
            }
            // Any status other than completed or retake, compared ignoring case, gets the
            // total-marks layout with the question count, and the failed card and retest button
            // are hidden.
            if(!status.equalsIgnoreCase("completed") && !status.equalsIgnoreCase("retake")) {
                holder.cardFailed.setVisibility(View.GONE);
                holder.questionLayout.setVisibility(View.VISIBLE);
                holder.btnRetest.setVisibility(View.GONE);
                holder.setDescription(String.valueOf(examBean.getTotalMarks()));
                holder.tvMarksString.setText(context.getString(R.string.total_mark));
                holder.setMarks(String.valueOf(questionCount));
            } else if(retestBean.getResult() != null){

                // Only an exact, case-sensitive "fail" counts as failed; any other non-null result
                // is shown as a pass.
                if (retestBean.getResult().equals("fail")) {
                    // Replaces the badge set by the switch with the retake colour and the failed
                    // label.
                    holder.setColor(retakeColor);
                    holder.setStatus(context.getString(R.string.failed));
                    holder.cardFailed.setVisibility(View.VISIBLE);
                    holder.questionLayout.setVisibility(View.GONE);
                    holder.btnRetest.setVisibility(View.GONE);
                    holder.tvFailedMessage.setText(R.string.failed_test);
                    // Formats obtained and total marks with exam_result_marks, then colours each
                    // number by finding it with indexOf. Example: obtained 12 and total 40 put
                    // spans over the first "12" and the first "40" that indexOf finds in the
                    // formatted text.
                    String marks = context.getString(R.string.exam_result_marks, String.valueOf(retestBean.getObtained_marks()), String.valueOf(examBean.getTotalMarks()));
                    String obtainedMarks = String.valueOf(retestBean.getObtained_marks());
                    String totalMark = String.valueOf(examBean.getTotalMarks());
                    Spannable spanText = new SpannableString(marks);
                    int start = marks.indexOf(obtainedMarks);
                    int totalStart = marks.indexOf(totalMark);
                    spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#53498a")), start, start + obtainedMarks.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#53498a")), totalStart, totalStart + totalMark.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.tvDescription.setText(spanText);
                    // Clearing the caption keeps a recycled row's total-mark label from showing
                    // beside the result line.
                    holder.tvMarksString.setText("");
                }else {
                    // Pass layout: the question section, failed card and retest button are all
                    // hidden, leaving only the highlighted result line.
                    holder.cardFailed.setVisibility(View.GONE);
                    holder.questionLayout.setVisibility(View.GONE);
                    holder.btnRetest.setVisibility(View.GONE);
                    String marks = context.getString(R.string.exam_result_marks, String.valueOf(retestBean.getObtained_marks()), String.valueOf(examBean.getTotalMarks()));
                    String obtainedMarks = String.valueOf(retestBean.getObtained_marks());
                    String totalMark = String.valueOf(examBean.getTotalMarks());
                    Spannable spanText = new SpannableString(marks);
                    int start = marks.indexOf(obtainedMarks);
                    int totalStart = marks.indexOf(totalMark);
                    spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#53498a")), start, start + obtainedMarks.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#53498a")), totalStart, totalStart + totalMark.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.tvDescription.setText(spanText);
                    holder.tvMarksString.setText("");
                    // The badge is forced to the completed colour with the pass label, whether the
                    // status was completed or retake.
                    holder.setColor(completedColor);
                    holder.setStatus(context.getString(R.string.pass));
                }
            } else {
                // Completed or retake with no result shows the total-marks layout, and the
                // question count stays as set at the top of the bind.
                holder.cardFailed.setVisibility(View.GONE);
                holder.questionLayout.setVisibility(View.VISIBLE);
                holder.btnRetest.setVisibility(View.GONE);
                holder.setDescription(String.valueOf(examBean.getTotalMarks()));
                holder.tvMarksString.setText(context.getString(R.string.total_mark));
            }

        } else {
            // No retest entry, so the exam's own status drives the card, with the same
            // empty-to-released fallback.
            String status = examBean.getStatus();
            if (TextUtils.isEmpty(status)) {
                status = "released";
            }
            // Same status-to-badge mapping as the retest switch above.
            switch (status) {
                case "pending":
                    status = "pending";
                    holder.setColor(pendingColor);
                    holder.setStatus(context.getString(R.string.pending));
                    break;
                case "released":
                    status = "released";
                    holder.setColor(releasedColor);
                    holder.setStatus(context.getString(R.string.released));
                    break;
                case "partial":
                    status = "partial";
                    holder.setColor(partialColor);
                    holder.setStatus(context.getString(R.string.partial));
                    break;
                case "under_assessment":
                    status = "under_assessment";
                    holder.setColor(underAssessmentColor);
                    holder.setStatus(context.getString(R.string.under_assessment));
                    break;
                case "completed":
                    status = "completed";
                    holder.setColor(completedColor);
                    holder.setStatus(context.getString(R.string.completed));
                    break;
                case "retake":
                    status = "retake";
                    holder.setColor(retakeColor);
                    holder.setStatus(context.getString(R.string.retake));
                    break;
            }

            if(!status.equalsIgnoreCase("completed") && !status.equalsIgnoreCase("retake")) {
                holder.cardFailed.setVisibility(View.GONE);
                holder.questionLayout.setVisibility(View.VISIBLE);
                holder.btnRetest.setVisibility(View.GONE);
                holder.setDescription(String.valueOf(examBean.getTotalMarks()));
                holder.tvMarksString.setText(context.getString(R.string.total_mark));
                holder.setMarks(String.valueOf(questionCount));
            } else {
                // A retake status shows the warning card and the retest button and hides the
                // question section.
                if(status.equalsIgnoreCase("retake")){
                    holder.setColor(retakeColor);
                    holder.setStatus(context.getString(R.string.retake));
                    holder.cardFailed.setVisibility(View.VISIBLE);
                    holder.tvFailedMessage.setText(R.string.retest_warning);

                    holder.btnRetest.setVisibility(View.VISIBLE);
                    holder.questionLayout.setVisibility(View.GONE);
                    // The result line uses the exam's own obtained marks, since there is no retest
                    // entry in this branch.
                    String marks = context.getString(R.string.exam_result_marks, String.valueOf(examBean.getObtained_marks()), String.valueOf(examBean.getTotalMarks()));
                    String obtainedMarks = String.valueOf(examBean.getObtained_marks());
                    String totalMark = String.valueOf(examBean.getTotalMarks());
                    Spannable spanText = new SpannableString(marks);
                    int start = marks.indexOf(obtainedMarks);
                    int totalStart = marks.indexOf(totalMark);
                    spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#53498a")), start, start + obtainedMarks.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#53498a")), totalStart, totalStart + totalMark.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.tvDescription.setText(spanText);
                    holder.tvMarksString.setText("");
                    // Retest taps report this row's position to the Callback. The listener is set
                    // only here, but every other branch hides btnRetest, so a listener left from a
                    // recycled row can't be tapped.
                    holder.setOnRetestClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(callback != null) callback.onRetestClick(pos);
                        }
                    });
                }else{
                    // Completed status: pass badge and highlighted result line, with no warning
                    // card or retest button.
                    holder.cardFailed.setVisibility(View.GONE);
                    holder.questionLayout.setVisibility(View.GONE);
                    holder.btnRetest.setVisibility(View.GONE);
                    String marks = context.getString(R.string.exam_result_marks, String.valueOf(examBean.getObtained_marks()), String.valueOf(examBean.getTotalMarks()));
                    String obtainedMarks = String.valueOf(examBean.getObtained_marks());
                    String totalMark = String.valueOf(examBean.getTotalMarks());
                    Spannable spanText = new SpannableString(marks);
                    int start = marks.indexOf(obtainedMarks);
                    int totalStart = marks.indexOf(totalMark);
                    spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#53498a")), start, start + obtainedMarks.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#53498a")), totalStart, totalStart + totalMark.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.tvDescription.setText(spanText);
                    holder.tvMarksString.setText("");
                    holder.setColor(completedColor);
                    holder.setStatus(context.getString(R.string.pass));
                }

            }
        }
    }

    public
    @Override
    int getListItemCount() {
        // A null list reports zero rows.
        return list == null ? 0 : list.size();
    }

    @Nullable
    @Override
    public String getEmptyString() {
        // Returns null, so this adapter supplies no empty-state text to CheckEmptyAdapter.
        return null;
    }

    /**
     * Finds the card's views by id through ButterKnife and offers small setters for
     * onViewHolderBound; although it is an inner class, it reads no adapter fields.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvStatus)
        TextView tvStatus;
        @BindView(R.id.tvSubject)
        TextView tvSubject;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvDescription)
        TextView tvDescription;
        @BindView(R.id.tvMarksString)
        TextView tvMarksString;
        @BindView(R.id.tvMarks)
        TextView tvMarks;
        @BindView(R.id.tvFailedMessage)
        TextView tvFailedMessage;
        @BindView(R.id.itemHolder)
        LinearLayout itemHolder;
        @BindView(R.id.btnRetest)
        AppCompatButton btnRetest;
        @BindView(R.id.cardFailed)
        CardView cardFailed;
        @BindView(R.id.questionLayout)
        LinearLayout questionLayout;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binding happens in the constructor, so every @BindView field is set before the first
            // bind.
            ButterKnife.bind(this, itemView);
        }

        void setTitle(String title) {
            tvTitle.setText(title);
        }

        void setSubject(String subject) {
            tvSubject.setText(subject);
        }

        void setMarks(String marks) {
            tvMarks.setText(marks);
        }

        void setStatus(String status) {
            // The label goes through Utils.capitaliseFirstCharacter before it is shown.
            tvStatus.setText(Utils.capitaliseFirstCharacter(status));
        }

        void setColor(int color) {
            // Tints the badge's background drawable with SRC_IN, which keeps its shape and
            // replaces its colour; the background must be non-null.
            tvStatus.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

        public void setOnClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }

        public void setDescription(String marks) {
            // Sets a fixed text colour before writing the plain total-marks text.
            tvDescription.setTextColor(Color.parseColor("#3d3b3e"));
            tvDescription.setText(marks);
        }

        void setOnRetestClick(View.OnClickListener listener) {
            btnRetest.setOnClickListener(listener);
        }
    }

    public interface Callback {
        void onRetestClick(int pos);
    }
}

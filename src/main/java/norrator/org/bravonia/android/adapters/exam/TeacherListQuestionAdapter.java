/*
 * Lists a teacher's submitted questions as paginated rows. Each row shows the subject, chapter,
 * question text, an approval status badge, an optional rejection reason and an optional image.
 * PaginationAdapter drives the creation and binding hooks, asks for the number of data rows
 * through getListItemCount, and gets the text for an empty list through getEmptyString. Row taps
 * report the position to an optional Callback.
 */
package norrator.org.bravonia.android.adapters.exam;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.PaginationAdapter;
import norrator.org.bravonia.android.api.response.QuestionListResponse;
import norrator.org.bravonia.android.utils.Utils;

/**
 * The view holder type is the inner BaseViewHolder, which reads the localized status labels and
 * the context of the outer adapter.
 */
public class TeacherListQuestionAdapter extends PaginationAdapter<TeacherListQuestionAdapter.BaseViewHolder> {
    private List<QuestionListResponse.DataBean.QuestionsBean> questionsBeen;
    private Context context;
    private Callback callback;
    /**
     * Supplied by the caller and returned unchanged from getEmptyString.
     */
    private String emptyString;
    private final String approvedString;
    private final String pendingString;
    private final String rejectedString;

    public TeacherListQuestionAdapter(List<QuestionListResponse.DataBean.QuestionsBean> questionsBeen,
                                      Context context, String emptyString) {
        this.questionsBeen = questionsBeen;
        this.context = context;
        this.emptyString = emptyString;
        // The three status labels are resolved once here, so setStatus does not look them up again
        // for every row.
        approvedString = context.getString(R.string.approved);
        pendingString = context.getString(R.string.pending);
        rejectedString = context.getString(R.string.rejected);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public BaseViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_exam_hall_item, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onViewHolderBound(BaseViewHolder holder, final int finalPostion) {
        // finalPostion indexes questionsBeen directly, so it must be a data position below
        // getListItemCount().
        QuestionListResponse.DataBean.QuestionsBean bean = questionsBeen.get(finalPostion);
        holder.setClass(bean.getSubject_name());
        holder.setChapter(bean.getChapter_name());
        holder.setQuestion(bean.getText());
        holder.setStatus(bean.getStatus());
        // The rejected check ignores case, but setStatus matches only lowercase values. A status
        // of "Rejected" therefore shows its reason without a badge label. getStatus() must not be
        // null here.
        if (bean.getStatus().equalsIgnoreCase("rejected")) {
            holder.setRejectedReason(bean.getRejected_reason());
        } else {
            // An empty reason hides the reason view, so a recycled row does not keep a reason from
            // an earlier rejected question.
            holder.setRejectedReason("");
        }
        // Visibility is set before the load. With a null or empty URL the view is hidden, but the
        // URL is still passed to setImage.
        holder.hideImage(bean.getImage());
        holder.setImage(bean.getImage());
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick(finalPostion);
                }
            }
        });
    }

    @Override
    public int getListItemCount() {
        // Counts only the question rows held here. Whatever other rows PaginationAdapter shows are
        // not included.
        return questionsBeen.size();
    }

    @Override
    public String getEmptyString() {
        return emptyString;
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_class;
        private TextView tv_question;
        private TextView tv_status;
        private final TextView tv_chapter;
        private TextView tvRejectedReason;
        private ImageView imgQuestion;
        private final View root;


        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_class = itemView.findViewById(R.id.tv_class);
            tv_question = itemView.findViewById(R.id.tv_question);
            tv_status = itemView.findViewById(R.id.tvStatus);
            tv_chapter = itemView.findViewById(R.id.tv_chapter);
            tvRejectedReason = itemView.findViewById(R.id.tvRejectedReason);
            imgQuestion = itemView.findViewById(R.id.imgQuestion);
            root = itemView.findViewById(R.id.root);
        }

        void setClass(String className) {
            tv_class.setText(className);
        }

        void setQuestion(String question) {
            tv_question.setText(question);
        }

        void setStatus(String status) {
            // A status other than the three lowercase values leaves the text empty and the
            // background unchanged from the row's previous binding.
            String statusString = "";
            switch (status) {
                case "approved":
                    statusString = approvedString;
                    tv_status.setBackground(context.getResources().getDrawable(R.drawable.exam_approved_hall_box));
                    break;
                case "pending":
                    statusString = pendingString;
                    tv_status.setBackground(context.getResources().getDrawable(R.drawable.exam_pending_hall_box));
                    break;
                case "rejected":
                    statusString = rejectedString;
                    tv_status.setBackground(context.getResources().getDrawable(R.drawable.red_box));
                    break;
            }
            // Applied to the localized label rather than the raw status value.
            tv_status.setText(Utils.capitaliseFirstCharacter(statusString));
        }

        void setRejectedReason(String rejectedReason) {
            // TextUtils.isEmpty treats both null and "" as empty, so either one hides the view.
            if (!TextUtils.isEmpty(rejectedReason)) {
                tvRejectedReason.setVisibility(View.VISIBLE);
                tvRejectedReason.setText(rejectedReason);
            } else {
                tvRejectedReason.setVisibility(View.GONE);
            }
        }

        void setOnClickListener(View.OnClickListener clickListener) {
            root.setOnClickListener(clickListener);
        }

        void setChapter(String chapter) {
            // A null chapter clears the text view.
            if (chapter != null) {
                tv_chapter.setText(chapter);
            } else {
                tv_chapter.setText("");
            }
        }

        /**
         * DiskCacheStrategy.SOURCE makes Glide keep the originally downloaded data on disk, rather
         * than resized copies.
         */
        void setImage(String imageUrl) {
            Glide.with(context)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgQuestion);
        }

        /**
         * Despite its name, this also makes the image view visible again when the URL is
         * non-empty, which undoes a hide left on a recycled row.
         */
        void hideImage(String imageUrl) {
            if (TextUtils.isEmpty(imageUrl)) {
                imgQuestion.setVisibility(View.GONE);
            } else {
                imgQuestion.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface Callback {
        /**
         * Receives the same position that was used to read questionsBeen when the row was bound.
         */
        void onClick(int position);
    }
}

/*
 * Draws one numbered circle per exam question and colours it by result. onBindViewHolder picks a
 * status string for each position, the holder turns that status into a background drawable and
 * tint, and a click reports the row position through the optional Callback. The highlighted
 * question lives in a static field shared by every instance, so call setCurrentQuestion before the
 * rows bind.
 */
package norrator.org.bravonia.android.adapters.exam;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.api.response.exams.ExamResultReponse;

public class AnswerIndicatorAdapter extends RecyclerView.Adapter<AnswerIndicatorAdapter.BaseViewHolder> {
    /**
     * Static and zero by default, so until setCurrentQuestion is called the first row is drawn as
     * current; changing it does not redraw rows already bound.
     */
    private static int currentQuestion;
    /**
     * These are compile-time constants, which is what lets setStatus use them as switch case
     * labels.
     */
    private final String CORRECT = "correct", CURRENT = "current", INCORRECT = "incorrect";
    private Callback callback;
    private List<ExamResultReponse.DataBean.QuestionsBean> list;
    private Context context;
    /**
     * Resolved once in the constructor so each bind reuses the same colour ints instead of reading
     * resources again.
     */
    private int colorGreen, colorRed;

    public AnswerIndicatorAdapter(List<ExamResultReponse.DataBean.QuestionsBean> list, Context context) {
        this.list = list;
        this.context = context;
        colorGreen = ContextCompat.getColor(context, R.color.green);
        colorRed = ContextCompat.getColor(context, R.color.red);
    }

    public static void setCurrentQuestion(int currentQuestion) {
        AnswerIndicatorAdapter.currentQuestion = currentQuestion;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_indicator_view, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int finalPosition) {
        // The current question takes priority over its result: with currentQuestion 2, row 2 is
        // orange even if its answer was correct, and every other row uses isCorrectAnswer.
        if (finalPosition == currentQuestion) {
            holder.setStatus(CURRENT);
        } else {
            holder.setStatus(list.get(finalPosition).isCorrectAnswer() ? CORRECT : INCORRECT);
        }
        // Labels are 1-based, so position 0 shows "1".
        holder.setIndex(finalPosition + 1);
        // A new listener per bind captures this position, so a recycled view reports the row it
        // was last bound to; the callback field is read at click time, so a callback set after
        // binding still receives clicks.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onClick(finalPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface Callback {
        void onClick(int position);
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvIndicator)
        TextView tvIndicator;

        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A string other than the three constants matches no case and leaves the previous
         * background in place; the current style sets only the orange drawable and applies no
         * tint.
         */
        public void setStatus(String status) {
            switch (status) {
                case CORRECT:
                    itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.accent_color_circle));
                    // SRC_IN keeps the drawable's shape and replaces its colour with the tint, so
                    // the accent circle shows green.
                    itemView.getBackground().setColorFilter(colorGreen, PorterDuff.Mode.SRC_IN);
                    break;
                case INCORRECT:
                    itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.gray_circle));
                    itemView.getBackground().setColorFilter(colorRed, PorterDuff.Mode.SRC_IN);
                    break;
                case CURRENT:
                    itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_orange));
                    break;

            }

        }

        public void setIndex(int index) {
            tvIndicator.setText(String.valueOf(index));
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            itemView.setOnClickListener(onClickListener);
        }
    }
}

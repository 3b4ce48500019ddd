/*
 * Draws one numbered circle per exam question, coloured to show whether it is the current
 * question, attempted or unattempted. The current position is a static value set through
 * setCurrentQuestion and read during each bind. Tapping a circle reports its zero-based position
 * to an optional Callback.
 */
package norrator.org.bravonia.android.adapters.exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.beans.exam.ExamQuestion;

public class QuestionIndicatorAdapter extends RecyclerView.Adapter<QuestionIndicatorAdapter.BaseViewHolder> {
    /**
     * Static, so every instance of this adapter shares one current position. It holds a zero-based
     * adapter position and starts at 0.
     */
    private static int currentQuestion;

    private ArrayList<ExamQuestion> list;
    private Context context;
    private Callback callback;
    private final String ATTEMPTED = "attempted";
    private final String CURRENT = "current";
    private final String UNATTEMPTED = "unattempted";

    public QuestionIndicatorAdapter(ArrayList<ExamQuestion> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Only stores the value and redraws nothing. Rows that are already bound keep their old colour
     * until they are bound again.
     */
    public static void setCurrentQuestion(int currentQuestionNumber) {
        currentQuestion = currentQuestionNumber;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.question_indicator_view, parent, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        // The current question takes priority over attempted. For example, if position 2 is both
        // current and attempted, it shows the orange circle.
        if (position == currentQuestion) {
            holder.setStatus(CURRENT);
        } else if (list.get(position).isAttempted()) {
            holder.setStatus(ATTEMPTED);
        } else {
            holder.setStatus(UNATTEMPTED);
        }

        // The label is one-based, so position 0 shows "1".
        holder.setIndex(position + 1);
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // position is captured when the row is bound and is reported as the zero-based
                    // index into list.
                    callback.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Unlike OptionAdapter, this does not check for a null list.
        return list.size();
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvIndicator)
        TextView tvIndicator;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Matches the three status constants exactly. Any other string leaves the background as it
         * was.
         */
        public void setStatus(String status) {
            switch (status) {
                case CURRENT:
                    itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_orange));
                    break;
                case UNATTEMPTED:
                    itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.gray_circle));
                    break;
                case ATTEMPTED:
                    itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.accent_color_circle));
                    break;
            }
        }

        public void setIndex(int index) {
            tvIndicator.setText(String.valueOf(index));
        }

        public void setOnClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }
    }

    public interface Callback {
        void onClick(int position);
    }
}

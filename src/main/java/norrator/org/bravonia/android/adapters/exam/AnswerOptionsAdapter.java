/*
 * Lists the answer options of one exam result question, marking which option is correct and which
 * the user chose. Each bind applies the attempted style and then the correct style, shows the
 * option as an image or text, and routes image taps through the optional Callback with the
 * option's image URL. The holder captures the container's original background and text colours
 * when created so recycled rows can be reset.
 */
package norrator.org.bravonia.android.adapters.exam;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.api.response.exams.ExamResultReponse;

public class AnswerOptionsAdapter extends RecyclerView.Adapter<AnswerOptionsAdapter.MyViewHolder> {
    private final static String TAG = "OptionAdapter";
    private List<ExamResultReponse.DataBean.QuestionsBean.OptionsBean> list;
    private Context context;
    private Callback callback;

    public AnswerOptionsAdapter(List<ExamResultReponse.DataBean.QuestionsBean.OptionsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_option_item_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ExamResultReponse.DataBean.QuestionsBean.OptionsBean bean = list.get(position);
        final boolean isAttempted = bean.isAttempted();
        // Only the exact lowercase string "yes" counts as correct; any other value is treated as
        // wrong.
        boolean isCorrect = bean.getCorrect_answer().equals("yes");
        final String image = bean.getImage();
        // Order matters: setChecked runs after setAttempted, so it overrides both the colour and
        // the checkbox. Attempted and correct ends green with a ticked box; attempted and wrong
        // stays red with the box cleared; not attempted and wrong gets the original colours and a
        // clear box.
        holder.setAttempted(isAttempted);
        holder.setChecked(isCorrect);
        // A null image or text skips its setter, so a recycled row keeps whatever image or text
        // the earlier option left.
        if (image != null) {
            holder.setImage(image);
        }
        // When both image and text are present, setText runs last and hides the image, so text
        // wins.
        if (bean.getText() != null) {
            holder.setText(bean.getText());
        }
        holder.setOnImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Passes the URL captured at bind time, which is null for an option without an
                    // image.
                    callback.onImageClick(image);

                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        if (list != null)
            return list.size();
        else
            return 0;
    }

    public interface Callback {
        void onImageClick(String imageUrl);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chBox)
        CheckBox checkBox;
        @BindView(R.id.tvOption)
        TextView tvOption;
        @BindView(R.id.ivOption)
        ImageView ivOption;
        @BindView(R.id.holder)
        View holder;
        /**
         * Kept as constant state so each reset builds a fresh drawable with newDrawable; null when
         * the container had no background.
         */
        private final Drawable.ConstantState defaultBackground;
        private final ColorStateList defaultTextColors;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            Drawable background = holder.getBackground();
            defaultBackground = background != null ? background.getConstantState() : null;
            // Captured before any bind repaints the row, so these are the layout's own colours.
            defaultTextColors = tvOption.getTextColors();
        }

        /**
         * False changes no colour, which is why setAttempted must run first to reset a recycled
         * row.
         */
        void setChecked(boolean b) {
            if (b) {
                holder.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                tvOption.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            }
            checkBox.setChecked(b);
        }

        void setOnImageClickListener(View.OnClickListener callback) {
            ivOption.setOnClickListener(callback);
        }

        void setText(String text) {
            Log.d(TAG, "setText() called with: text = [" + text + "]");
            tvOption.setVisibility(View.VISIBLE);
            ivOption.setVisibility(View.GONE);
            tvOption.setText(text);
        }

        void setImage(String url) {
            Log.d(TAG, "setImage() called with: image = [" + url + "]");
            ivOption.setVisibility(View.VISIBLE);
            tvOption.setVisibility(View.GONE);
            // Glide decodes the URL as a bitmap and loads it into the image view asynchronously.
            Glide.with(context).load(url).asBitmap().into(ivOption);
        }

        void setOnClickListener(View.OnClickListener callback) {
            itemView.setOnClickListener(callback);
        }

        /**
         * Red background and white text only when b is true; false restores the row's original
         * colours.
         */
        public void setAttempted(boolean b) {
            if (b) {
                holder.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
                tvOption.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            } else {
                ViewCompat.setBackground(holder, defaultBackground != null ? defaultBackground.newDrawable() : null);
                tvOption.setTextColor(defaultTextColors);
            }
            checkBox.setChecked(b);
        }
    }
}

/*
 * Shows the options of a multiple-choice question in a RecyclerView, one row per MCQOption, each
 * with a checkbox and either text or an image. A row is drawn as checked, with a primary-colour
 * background and white text, when its option's isCorrectAnswer() is true. A tap on the row or on
 * its checkbox reports the position to the optional Callback. The adapter never changes the option
 * itself, so the caller updates the list and rebinds.
 */
package norrator.org.bravonia.android.adapters.exam;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.beans.exam.MCQOption;

public class ExamOptionsAdapter extends RecyclerView.Adapter<ExamOptionsAdapter.MyViewHolder> {

    private static final String TAG = "OptionAdapter";
    private List<MCQOption> list;
    private Context context;
    /**
     * Package-visible and optional; while null, taps do nothing.
     */
    Callback callback;

    public ExamOptionsAdapter(List<MCQOption> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_option_item_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int finalPosition) {
        // list.get needs a non-null list, but getItemCount returns zero for a null list, so no
        // bind is asked for in that case.
        MCQOption mcqOption = list.get(finalPosition);
        // The checked state mirrors isCorrectAnswer(), so a selection shows only after the caller
        // updates the option and rebinds.
        holder.setChecked(mcqOption.isCorrectAnswer());
        Log.d(TAG, "onBindViewHolder: " + mcqOption.getImage());
        Log.d(TAG, "onBindViewHolder: " + mcqOption.getText());
        // The image is applied before the text, and setText hides the image view, so an option
        // with both shows only its text.
        if (mcqOption.getImage() != null) {
            holder.setImage(mcqOption.getImage());
        }
        if (mcqOption.getText() != null) holder.setText(mcqOption.getText());
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onClick(finalPosition);
            }
        });
        // The checkbox consumes its own clicks, so it gets the same listener as the row; a tap
        // toggles it locally until the next bind resets it from the option.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onClick(finalPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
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

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void setChecked(boolean checked) {
            checkBox.setChecked(checked);
            // Background and text colours flip together so the text stays readable: white on
            // primary when checked, black on white otherwise.
            holder.setBackgroundColor(checked ?
                    ContextCompat.getColor(context, R.color.colorPrimary) :
                    ContextCompat.getColor(context, android.R.color.white));
            tvOption.setTextColor(checked ? ContextCompat.getColor(context, android.R.color.white) :
                    ContextCompat.getColor(context, android.R.color.black));
        }

        void setText(String text) {
            Log.d(TAG, "setText() called with: text = [" + text + "]");
            tvOption.setVisibility(View.VISIBLE);
            ivOption.setVisibility(View.GONE);
            tvOption.setText(text);
        }

        void setImage(String image) {
            Log.d(TAG, "setImage() called with: image = [" + image + "]");
            ivOption.setVisibility(View.VISIBLE);
            tvOption.setVisibility(View.GONE);
            // Glide loads the image string as a bitmap into ivOption, using the adapter's context.
            Glide.with(context).load(image).asBitmap().into(ivOption);
        }

        void setOnClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }
    }

    public interface Callback {
        void onClick(int pos);
    }
}

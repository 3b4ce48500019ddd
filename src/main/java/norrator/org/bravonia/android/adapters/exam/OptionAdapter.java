/*
 * Shows the options of a multiple-choice question in a RecyclerView, one row per MCQOption.
 * onBindViewHolder reads each option and passes it to MyViewHolder. The holder colours the row by
 * whether the option is correct and shows either its text or its image. A tap on the image is
 * passed to an optional Callback with that option's image string.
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

import java.util.ArrayList;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.beans.exam.MCQOption;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.MyViewHolder> {
    private static final String TAG = "OptionAdapter";

    /**
     * Can be null. getItemCount then reports zero rows, so onBindViewHolder is never reached.
     */
    private ArrayList<MCQOption> list;
    private Context context;
    /**
     * Optional. If it is unset, image clicks do nothing.
     */
    private Callback callback;

    public OptionAdapter(ArrayList<MCQOption> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.teacher_option_item_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final MCQOption option = list.get(position);
        final String image = option.getImage();

        // Colours are applied on every bind, so a recycled row never keeps the colouring of the
        // option it showed before.
        holder.setChecked(option.isCorrectAnswer());

        // When an option has both an image and text, setImage runs first and setText runs second.
        // setText hides the image again, so the row ends up showing only the text.
        if (image != null) {
            holder.setImage(image);
        }
        if (option.getText() != null) {
            holder.setText(option.getText());
        }

        // The listener captures this row's image string, which may be null. A null value is passed
        // to the callback unchanged.
        holder.setOnImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onImageClick(image);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }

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

        /**
         * A correct option gets the colorPrimary background with white text. Any other option gets
         * a white background with black text.
         */
        void setChecked(boolean isChecked) {
            checkBox.setChecked(isChecked);
            holder.setBackgroundColor(isChecked
                    ? ContextCompat.getColor(context, pub.devrel.easypermissions.R.color.colorPrimary)
                    : ContextCompat.getColor(context, android.R.color.white));

            tvOption.setTextColor(isChecked
                    ? ContextCompat.getColor(context, android.R.color.white)
                    : ContextCompat.getColor(context, android.R.color.black));
        }

        /**
         * Shows the text view and hides the image view, so the row shows one of the two at a time.
         */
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
            // Glide loads the image into ivOption as a bitmap in the background. The string can be
            // anything Glide.load accepts.
            Glide.with(context).load(image).asBitmap().into(ivOption);
        }

        void setOnImageClickListener(View.OnClickListener listener) {
            ivOption.setOnClickListener(listener);
        }

    }

    public interface Callback {
        void onImageClick(String image);
    }

}

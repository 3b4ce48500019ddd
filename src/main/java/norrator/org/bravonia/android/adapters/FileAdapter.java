/*
 * Lists File objects in a RecyclerView, one row per file with an icon and its name, and reports
 * taps on a row through OnClickListener. Every row is inflated from the same layout, and the icon
 * is chosen per file at bind time by whether the file is a directory.
 */
package norrator.org.bravonia.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.util.ArrayList;

import org.bravonia.norrator.android.R;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.BaseViewHolder> {

    private static final int HEADER_VIEW_TYPE = 1;
    private static final int FOLDER_VIEW_TYPE = 2;
    private static final int ITEM_VIEW_TYPE = 3;
    private ArrayList<File> items;
    private Context context;
    private OnClickListener onClickListener;

    public FileAdapter(ArrayList<File> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * This can be called before or after rows are bound, because each row's click handler reads
     * this field at tap time. While it is null, taps do nothing.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_item_view, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        final File file = items.get(position);

        // isDirectory is asked at bind time and returns false for a path missing on disk, so such
        // a path gets the file icon.
        if (file.isDirectory()) {
            holder.setImage(R.drawable.ic_folder_black_36dp);
        } else {
            holder.setImage(R.drawable.ic_insert_drive_file_black_36dp);
        }
        // getName gives only the last path segment, for example "notes.txt" for
        // /sdcard/docs/notes.txt.
        holder.setText(file.getName());
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the captured File rather than a position, so the tap
                // reports the file that row was bound to.
                if (onClickListener != null) {
                    onClickListener.onClick(file);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnClickListener {
        void onClick(File file);
    }


    public class BaseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv)
        TextView tv;
        @BindView(R.id.iv)
        ImageView iv;

        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }


        void setImage(int resId) {

            iv.setImageResource(resId);

        }

        void setText(String name) {

            tv.setText(name);

        }

        /**
         * The whole row view is the click target.
         */
        void setOnClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }
    }
}

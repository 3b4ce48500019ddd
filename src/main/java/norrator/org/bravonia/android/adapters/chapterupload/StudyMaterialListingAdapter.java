/*
 * Shows study-material uploads in a RecyclerView, one row per item, with a title, a status line
 * and delete, edit and row click handlers. onBindViewHolder reads the item at a position from the
 * list held by the adapter and passes its values to the inner holder's setters. The holder reads
 * the adapter's context for colours and its edit-mode flag when it is created. User actions go out
 * through the Callback given to setCallback; the listeners read that field when clicked, so the
 * callback can be set after rows are bound.
 */
package norrator.org.bravonia.android.adapters.chapterupload;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.beans.StudyMaterialItem;

public class StudyMaterialListingAdapter extends RecyclerView.Adapter<StudyMaterialListingAdapter.BaseViewHolder> {

    private static final String TAG = "StudyMaterialListingAda";
    /**
     * Held by reference, not copied; getItemCount and binding read it directly, so its size must
     * match what the RecyclerView was last told.
     */
    private ArrayList<StudyMaterialItem> studyMaterials;
    /**
     * Set only in the constructor and read only when a holder is created, so it decides
     * edit-button visibility for every row.
     */
    private boolean isInEditMode;
    /**
     * May stay null; the row and edit listeners check for null before calling it.
     */
    private Callback callback;
    private Context context;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public StudyMaterialListingAdapter(ArrayList<StudyMaterialItem> studyMaterials, boolean isInEditMode, Context context) {
        this.studyMaterials = studyMaterials;
        this.isInEditMode = isInEditMode;
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever the viewType; attachToRoot is false because the
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_study_material_item_view, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        final StudyMaterialItem item = studyMaterials.get(position);
        holder.setTitle(item.getTitle());
        // Status 'pending' in any letter case is shown as a longer sentence that setStatus colours
        // gray; any other status is shown as it is and also picks the colour.
        if (item.getStatus().equalsIgnoreCase("pending")) {
            holder.setStatus("Pending for approval");
        } else {
            holder.setStatus(item.getStatus());
        }
        // This check is case-sensitive, unlike the pending one. For an uploading item with
        // progress 40 the line ends as 'uploading(40%)', replacing the text setStatus just wrote
        // but keeping its colour.
        if (item.getStatus().equals("uploading")) {
            holder.setProgress(item.getProgress());
            holder.setOnDeleteClickListener(null);
        } else {
            // Rows still uploading have their delete listener cleared above. Other rows report the
            // upload id and the position captured at bind time.
            holder.setOnDeleteClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick: " + item.getTitle() +", "+item.getId()+","+item.getUploadId());
                    callback.onItemDelete(item.getUploadId(), position);
                }
            });
        }
        // Row and edit listeners are replaced on every bind, so a recycled holder never keeps the
        // listener of the item it showed before.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemClick(item);
                }
            }
        });
        holder.setOnEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemEdit(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return studyMaterials.size();
    }

    /**
     * An inner, non-static class, so it can read the adapter's context and edit-mode flag.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvStatus)
        TextView tvStatus;
        @BindView(R.id.ibDownload)
        ImageButton ibDownload;
        @BindView(R.id.ibDelete)
        ImageButton ibDelete;
        @BindView(R.id.ibEdit)
        ImageButton ibEdit;

        public BaseViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the matching binding class; this must happen
            // before any setter touches the views.
            ButterKnife.bind(this, itemView);
            // Only ever makes the edit button visible; with edit mode off its visibility is
            // whatever the layout declares.
            if (isInEditMode) {
                ibEdit.setVisibility(View.VISIBLE);
            }
        }

        public void setTitle(String title) {
            tvTitle.setText(title);
        }

        /**
         * Sets both text and colour. 'failed' turns red, while 'uploading' and every other value,
         * including 'Pending for approval', is gray. The match is exact, so 'Failed' is gray.
         */
        public void setStatus(String status) {
            tvStatus.setText(status);
            switch (status) {
                case "failed":
                    tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_red));
                    break;
                case "uploading":
                    tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_gray));
                    break;
                default:
                    tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_gray));
                    break;
            }
        }

        /**
         * Changes only the text, so calling it after setStatus keeps the colour setStatus chose.
         */
        public void setProgress(int progress) {
            tvStatus.setText("uploading(" + progress + "%)");
        }

        public void setOnClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }

        public void setOnDeleteClickListener(View.OnClickListener listener) {
            ibDelete.setOnClickListener(listener);
        }

        public void setOnEditClickListener(View.OnClickListener listener) {
            ibEdit.setOnClickListener(listener);
        }
    }

    /**
     * onItemDelete receives the upload id and the bound position rather than the item; the click
     * and edit actions receive the whole item.
     */
    public interface Callback {
        void onItemClick(StudyMaterialItem item);

        void onItemDelete(int uploadId, int pos);

        void onItemEdit(StudyMaterialItem item);
    }
}

/*
 * Fills the nested list inside a program section: each row shows a child item's name and a
 * thumbnail loaded from its URL. The adapter keeps the context and child list it was given. The
 * holder's views are filled by ButterKnife when the holder is created, and onBindViewHolder passes
 * each item's name and URL to the holder's setters.
 */
package norrator.org.bravonia.android.adapters.trainee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.beans.SectionChildDataItem;

public class TraineeProgramSelectionSectionChildAdapter extends RecyclerView.Adapter<TraineeProgramSelectionSectionChildAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference; binding and getItemCount read it directly, so an empty list shows no
     * rows.
     */
    private ArrayList<SectionChildDataItem> mChildDataItems;

    TraineeProgramSelectionSectionChildAdapter(Context context, ArrayList<SectionChildDataItem> childDataItems) {
        mContext = context;
        mChildDataItems = childDataItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section_child, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        SectionChildDataItem sectionChildDataItem = mChildDataItems.get(i);

        viewHolder.setName(sectionChildDataItem.getName());
        viewHolder.setThumbnail(sectionChildDataItem.getUrl());
    }

    @Override
    public int getItemCount() {
        return mChildDataItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.ivThumbnail)
        ImageView ivThumbnail;
        @BindView(R.id.itemHolder)
        LinearLayout itemHolder;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the three annotated fields from itemView; setName and setThumbnail depend on
            // this having run first.
            ButterKnife.bind(this, itemView);
        }

        void setName(String mName) {
            tvName.setText(mName);
        }

        void setThumbnail(String url) {
            // Uses the adapter's stored context, not the row's. The same drawable is shown while
            // the image loads and when the load fails, so a broken URL leaves that image rather
            // than an empty view.
            Glide.with(mContext)
                    .load(url)
                    .placeholder(R.drawable.videonotavailable)
                    .error(R.drawable.videonotavailable)
                    .into(ivThumbnail);
        }
    }
}

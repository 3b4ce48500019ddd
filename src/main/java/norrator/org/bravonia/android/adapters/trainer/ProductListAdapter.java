/*
 * Shows a list of chapter items from the chapter list response as rows, each a name on a circle
 * background, and passes the tapped chapter to an optional callback. It uses the same row layout
 * as the category list. RecyclerView inflates rows through onCreateViewHolder and fills them
 * through onBindViewHolder from the item at that position. The list is kept by reference, so edits
 * to the caller's list appear after the adapter is notified.
 */
package norrator.org.bravonia.android.adapters.trainer;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.api.response.ChapterListResponse;
import norrator.org.bravonia.android.utils.Utils;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder>

{
    private final Context mContext;
    private final ArrayList<ChapterListResponse.DataBean.ChaptersBean> mList;
    /**
     * Null means taps are ignored. It is read when a tap happens, not when the row is bound, so it
     * can be set at any time.
     */
    private Callback mCallback;

    public ProductListAdapter(Context context, ArrayList<ChapterListResponse.DataBean.ChaptersBean> list) {
        mContext = context;
        mList = list;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final ChapterListResponse.DataBean.ChaptersBean categoryBean = mList.get(position);
        holder.setName(categoryBean.getName());
        holder.setCircleColor();
        // A fresh listener is set on every bind and captures this position's chapter, so a
        // recycled row never reports the chapter it showed earlier.
        holder.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onItemClick(categoryBean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface Callback {
        void onItemClick(ChapterListResponse.DataBean.ChaptersBean model);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvCategory)
        TextView tvCategory;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setName(String name) {
            tvCategory.setText(name);
        }

        void setCircleColor() {
            // mutate() keeps the color change on this row's own drawable state instead of on a
            // background shared with other rows. The cast throws if the layout background is not a
            // GradientDrawable.
            GradientDrawable gradientDrawable = (GradientDrawable) tvCategory.getBackground().mutate();
            gradientDrawable.setColor(Utils.getCircleColors(mContext));
        }

        public void setOnItemClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }
    }
}

/*
 * Shows a list of SubjectBean items as rows, each a text label on a circle background, and passes
 * the tapped item to an optional callback. RecyclerView calls onCreateViewHolder to inflate a row
 * and onBindViewHolder to fill it from the item at that position. The holder gets its label field
 * from ButterKnife. The adapter keeps the caller's list by reference, so later edits to that list
 * show once the adapter is notified.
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

import norrator.org.bravonia.android.beans.SubjectBean;
import norrator.org.bravonia.android.utils.Utils;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHolder>

{
    private final Context mContext;
    private final ArrayList<SubjectBean> mList;
    /**
     * May stay null, and then taps do nothing. It is read at click time, so a callback set after
     * rows are bound still gets taps.
     */
    private CategoryListAdapter.Callback mCallback;

    public CategoryListAdapter(Context context, ArrayList<SubjectBean> list) {
        mContext = context;
        mList = list;
    }

    public void setCallback(CategoryListAdapter.Callback callback) {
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

        final SubjectBean categoryBean = mList.get(position);
        holder.setName(categoryBean.getName());
        holder.setCircleColor();
        // The listener is replaced on every bind, so a recycled row reports the item it shows now,
        // not the one it showed before.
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
        void onItemClick(SubjectBean model);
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
            // mutate() gives this row its own drawable state, so setting the color leaves other
            // rows that share the drawable unchanged. The cast throws if the layout's background
            // is not a GradientDrawable.
            GradientDrawable gradientDrawable = (GradientDrawable) tvCategory.getBackground().mutate();
            gradientDrawable.setColor(Utils.getCircleColors(mContext));
        }

        public void setOnItemClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }
    }
}

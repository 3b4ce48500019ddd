/*
 * Shows exactly three rows of the exam_detail_subject_itemview layout; binding puts no data into
 * them, so each row shows the layout as inflated.
 */
package norrator.org.bravonia.android.adapters.exam;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.bravonia.norrator.android.R;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.BaseViewHolder> {


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_detail_subject_itemview, parent,false);
        return new BaseViewHolder(view);

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count is fixed, so the number of rows never depends on any data.
        return 3;
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * A plain RecyclerView holder that adds nothing to the row view it wraps.
 */
package norrator.org.bravonia.android.adapters.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}

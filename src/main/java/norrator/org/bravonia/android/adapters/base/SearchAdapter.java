/*
 * Extends CheckEmptyAdapter with a query(String) method that subclasses implement to react to
 * search text.
 */
package norrator.org.bravonia.android.adapters.base;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SearchAdapter<VH extends RecyclerView.ViewHolder> extends CheckEmptyAdapter<VH>{
    public abstract void query(String s);
}

/*
 * Extends CheckEmptyAdapter with a query method that takes both search text and a subject string,
 * implemented by subclasses.
 */
package norrator.org.bravonia.android.adapters.base;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SearchSyllabusAdapter<VH extends RecyclerView.ViewHolder> extends CheckEmptyAdapter<VH>{
    public abstract void query(String s, String subject);
}

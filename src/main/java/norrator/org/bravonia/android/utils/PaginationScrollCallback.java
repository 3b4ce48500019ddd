/*
 * Calls the abstract loadItems whenever a scroll leaves the last list item visible, reading
 * positions from the LinearLayoutManager passed to the constructor.
 */
package norrator.org.bravonia.android.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaginationScrollCallback extends RecyclerView.OnScrollListener {
  LinearLayoutManager manager;

  public PaginationScrollCallback(LinearLayoutManager manager) {
    this.manager = manager;
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
    int visibleItemCount = manager.getChildCount();
    int totalItemCount = manager.getItemCount();
    int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();

    // With 10 children visible from position 90 of 100 items, 90 + 10 >= 100 fires; it fires again
    // on each later scroll event at the end, and the second check skips the -1 position an empty
    // list reports.
    if((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
        && firstVisibleItemPosition >= 0) {
      loadItems();
    }
  }

  public abstract void loadItems();
}

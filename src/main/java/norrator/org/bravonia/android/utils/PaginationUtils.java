/*
 * Offers a static method that takes a RecyclerView and a PaginationScrollCallback, and its body
 * does nothing with either.
 */
package norrator.org.bravonia.android.utils;

import androidx.recyclerview.widget.RecyclerView;

public class PaginationUtils {
  public static void setPaginationCallback(RecyclerView recyclerView, PaginationScrollCallback callback) {
  }
}

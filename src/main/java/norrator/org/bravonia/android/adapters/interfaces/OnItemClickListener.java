package norrator.org.bravonia.android.adapters.interfaces;

import android.view.View;

/**
 * Click on a list row, by its adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(int position, View view);
}

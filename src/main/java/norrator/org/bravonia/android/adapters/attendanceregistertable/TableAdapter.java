/*
 * Describes a table to the view that draws it: row and column counts, per-row heights and
 * per-column widths, cell view types, cell views built from an optional reused view, and
 * registration of data-change observers.
 */
package norrator.org.bravonia.android.adapters.attendanceregistertable;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface TableAdapter {

    int IGNORE_ITEM_VIEW_TYPE = -1;

    int getRowCount();

    int getColumnCount();

    int getHeight(int row);

    int getWidth(int column);

    int getViewTypeCount();

    int getItemViewType(int row, int column);

    View getView(int row, int column, View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

}

/*
 * Supplies the weekday header cells of a grid: each position shows one string from the days
 * string-array resource, which is read once at construction, and the position doubles as the item
 * id.
 */
package norrator.org.bravonia.android.adapters.syllabus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.bravonia.norrator.android.R;

public class DaysAdapter extends BaseAdapter {
    private Context context;
    private String[] days;

    public DaysAdapter(Context context) {
        this.context = context;
        this.days = context.getResources().getStringArray(R.array.days);
    }

    @Override
    public int getCount() {
        return days.length;
    }

    @Override
    public Object getItem(int position) {
        return days[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        // Inflates a fresh cell on every call and ignores the recycled view passed in.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_day_item_view, null);
        TextView days_of_week = view.findViewById(R.id.tvDayName);
        days_of_week.setText(days[position]);
        return view;
    }
}

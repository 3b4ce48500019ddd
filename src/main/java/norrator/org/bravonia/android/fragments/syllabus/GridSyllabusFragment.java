/*
 * Shows a month calendar grid under a fixed row of weekday headers, and steps back or forward one
 * month with two buttons. ButterKnife binds the views in onCreateView, which also creates the
 * single Calendar that both click handlers move. Each handler then calls refreshCalendar to redraw
 * the title and rebuild the grid adapter. onDestroyView releases the bindings.
 */
package norrator.org.bravonia.android.fragments.syllabus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.Calendar;
import java.util.Locale;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.syllabus.CalendarAdapter;
import norrator.org.bravonia.android.adapters.syllabus.DaysAdapter;

public class GridSyllabusFragment extends Fragment {

    @BindView(R.id.calendar_grid)
    GridView grid;
    @BindView(R.id.days_grid)
    GridView daysGrid;
    @BindView(R.id.tvMonthName)
    TextView tvMonthName;


    private Unbinder bind;
    private CalendarAdapter adapter;
    /**
     * Shared by both click handlers and refreshCalendar; it is only set in onCreateView, so the
     * handlers depend on the view having been created first.
     */
    private Calendar month;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grid_syllabus, container, false);
        bind = ButterKnife.bind(this, view);

        // Starts on the current month. Only MONTH and YEAR are moved afterwards; the day of month
        // is kept (limited to the month's length) except on a year wrap.
        month = Calendar.getInstance();

        daysGrid.setAdapter(new DaysAdapter(getActivity()));
        refreshCalendar();
        return view;
    }

    @OnClick(R.id.ibPrevious)
    void onPreviousMonthClick() {
        // At the first month of the year, moves to the last month of the previous year with the
        // day set to 1, so January becomes December of the year before. Otherwise add steps back
        // one month.
        if (month.get(Calendar.MONTH) == month.getActualMinimum(Calendar.MONTH)) {
            month.set(month.get(Calendar.YEAR) - 1, month.getActualMaximum(Calendar.MONTH), 1);
        } else {
            month.add(Calendar.MONTH, -1);
        }
        refreshCalendar();
    }

    // refresh calendar
    private void refreshCalendar() {
        tvMonthName.setText(month.getDisplayName(Calendar.MONTH,
                Calendar.LONG, Locale.US).toUpperCase());
        adapter = new CalendarAdapter(getActivity(), month);
        grid.setAdapter(adapter);
    }

    @OnClick(R.id.ibNext)
    void onNextMonthClick() {
        // Mirrors the previous-month wrap: from the last month it moves to the first month of the
        // next year, on day 1.
        if (month.get(Calendar.MONTH) == month.getActualMaximum(Calendar.MONTH)) {
            month.set((month.get(Calendar.YEAR) + 1), month.getActualMinimum(Calendar.MONTH), 1);
        } else {
            month.add(Calendar.MONTH, 1);
        }
        refreshCalendar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; a second unbind on the same binding throws.
        bind.unbind();
    }
}

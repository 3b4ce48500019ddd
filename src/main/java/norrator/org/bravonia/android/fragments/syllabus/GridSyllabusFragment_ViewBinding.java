/*
 * Connects GridSyllabusFragment to its layout for ButterKnife. The constructor assigns the three
 * views to the fragment's fields and routes the previous and next buttons to the fragment's month
 * handlers; unbind undoes both. Each lookup is required, so a missing or wrongly typed view fails
 * at bind time, and the quoted field or method name appears in the message.
 */
package norrator.org.bravonia.android.fragments.syllabus;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class GridSyllabusFragment_ViewBinding implements Unbinder {

    private GridSyllabusFragment target;

    /**
     * Kept only so that unbind can remove the click listeners after the fragment's fields have
     * been cleared.
     */
    private View ibPreviousView;
    private View ibNextView;

    @UiThread
    public GridSyllabusFragment_ViewBinding(final GridSyllabusFragment target, View source) {
        this.target = target;

        target.grid = Utils.findRequiredViewAsType(source, R.id.calendar_grid, "field 'grid'", GridView.class);
        target.daysGrid = Utils.findRequiredViewAsType(source, R.id.days_grid, "field 'daysGrid'", GridView.class);
        target.tvMonthName = Utils.findRequiredViewAsType(source, R.id.tvMonthName, "field 'tvMonthName'", TextView.class);

        View ibPrevious = Utils.findRequiredView(source, R.id.ibPrevious, "method 'onPreviousMonthClick'");

        ibPreviousView = ibPrevious;

        // DebouncingOnClickListener drops rapid repeat clicks across the bound buttons, so a quick
        // double tap does not skip two months.
        ibPrevious.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPreviousMonthClick();
            }
        });
        View ibNext = Utils.findRequiredView(source, R.id.ibNext, "method 'onNextMonthClick'");

        ibNextView = ibNext;

        ibNext.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextMonthClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GridSyllabusFragment target = this.target;
        // target is nulled on the first call, so this check makes a second unbind throw instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.grid = null;
        target.daysGrid = null;
        target.tvMonthName = null;

        ibPreviousView.setOnClickListener(null);
        ibPreviousView = null;

        ibNextView.setOnClickListener(null);
        ibNextView = null;
    }
}

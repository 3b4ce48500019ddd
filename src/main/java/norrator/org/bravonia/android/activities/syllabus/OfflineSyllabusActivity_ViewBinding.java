/*
 * Connects OfflineSyllabusActivity's fields to views in its layout and routes four buttons to its
 * methods. The two-argument constructor does the work; the one-argument form uses the activity's
 * window decor view as the root to search. Each button view is also kept in a field here so that
 * unbind can remove its listener. unbind undoes everything once, nulling the activity's fields and
 * the listeners so the views no longer reference the activity.
 */
package norrator.org.bravonia.android.activities.syllabus;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

/**
 * Binds the views of OfflineSyllabusActivity, in the form its siblings' bindings take, and wires its four click handlers.
 */
public class OfflineSyllabusActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it becomes null in unbind, which is how a second unbind is detected.
   */
  private OfflineSyllabusActivity target;

  /**
   * This field and the next three are click-bearing views, kept only so unbind can clear their
   * listeners.
   */
  private View ibFilterView;

  private View btnClearFilterView;

  private View ibPreviousView;

  private View ibNextView;

  public OfflineSyllabusActivity_ViewBinding(OfflineSyllabusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OfflineSyllabusActivity_ViewBinding(final OfflineSyllabusActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another type, so a layout mismatch fails at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.loadingFrame = Utils.findRequiredViewAsType(source, R.id.loadingFrame, "field 'loadingFrame'", FrameLayout.class);
    target.daysGrid = Utils.findRequiredViewAsType(source, R.id.days_grid, "field 'daysGrid'", GridView.class);
    target.tvMonthName = Utils.findRequiredViewAsType(source, R.id.tvMonthName, "field 'tvMonthName'", TextView.class);
    target.grid = Utils.findRequiredViewAsType(source, R.id.calendar_grid, "field 'grid'", RecyclerView.class);
    // calendarGrid and listSection are bound as plain View, so a view of any type with these ids
    // is accepted.
    target.calendarGrid = Utils.findRequiredView(source, R.id.calendar_section, "field 'calendarGrid'");
    target.listSection = Utils.findRequiredView(source, R.id.list_section, "field 'listSection'");
    // For click targets the view is found once, cast into the field, then given a listener; the
    // description names both the field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.ibFilter, "field 'ibFilter' and method 'filterData'");
    target.ibFilter = Utils.castView(view, R.id.ibFilter, "field 'ibFilter'", ImageButton.class);
    ibFilterView = view;
    // DebouncingOnClickListener ignores clicks on any debounced view until its re-enable step runs
    // on the main thread, so a fast double tap calls filterData once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterData();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibNext, "field 'ibNext' and method 'onNextMonthClick'");
    target.ibNext = Utils.castView(view, R.id.ibNext, "field 'ibNext'", ImageButton.class);
    ibNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextMonthClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibPrevious, "field 'ibPrevious' and method 'onPreviousMonthClick'");
    target.ibPrevious = Utils.castView(view, R.id.ibPrevious, "field 'ibPrevious'", ImageButton.class);
    ibPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousMonthClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnClearFilter, "field 'btnClearFilter' and method 'clearFilter'");
    target.btnClearFilter = Utils.castView(view, R.id.btnClearFilter, "field 'btnClearFilter'", ImageButton.class);
    btnClearFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearFilter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineSyllabusActivity target = this.target;
    // Calling unbind a second time throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.loadingFrame = null;
    target.daysGrid = null;
    target.tvMonthName = null;
    target.grid = null;
    target.calendarGrid = null;
    target.listSection = null;
    target.ibFilter = null;
    target.ibNext = null;
    target.ibPrevious = null;
    target.tvTitle = null;
    target.btnClearFilter = null;

    // Each listener reaches the activity through target, so listeners are removed along with the
    // saved view references.
    ibFilterView.setOnClickListener(null);
    ibFilterView = null;
    ibNextView.setOnClickListener(null);
    ibNextView = null;
    ibPreviousView.setOnClickListener(null);
    ibPreviousView = null;
    btnClearFilterView.setOnClickListener(null);
    btnClearFilterView = null;
  }
}

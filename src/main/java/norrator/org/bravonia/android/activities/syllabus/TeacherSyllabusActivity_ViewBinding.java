/*
 * Binds the views of TeacherSyllabusActivity's layout to its fields and routes clicks on four
 * buttons to its methods. The constructor finds each view under a root view, casts it where a
 * typed field needs it, and fills the activity's fields. It then attaches debouncing click
 * listeners that call clearFilter, onPreviousMonthClick, onNextMonthClick and onApplyFilter.
 * unbind reverses all of this and may run only once per instance, after construction.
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

public class TeacherSyllabusActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private TeacherSyllabusActivity target;

  /**
   * The clickable views are kept here so unbind can later remove their listeners.
   */
  private View btnClearFilterView;

  private View ibPreviousView;

  private View ibNextView;

  private View ibFilterView;

  /**
   * Uses the window's decor view as the root, so lookups search the whole activity layout.
   */
  public TeacherSyllabusActivity_ViewBinding(TeacherSyllabusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeacherSyllabusActivity_ViewBinding(final TeacherSyllabusActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.grid = Utils.findRequiredViewAsType(source, R.id.calendar_grid, "field 'grid'", RecyclerView.class);
    target.daysGrid = Utils.findRequiredViewAsType(source, R.id.days_grid, "field 'daysGrid'", GridView.class);
    target.tvMonthName = Utils.findRequiredViewAsType(source, R.id.tvMonthName, "field 'tvMonthName'", TextView.class);
    // These two sections are bound as plain View, so no cast is checked.
    target.calendarGrid = Utils.findRequiredView(source, R.id.calendar_section, "field 'calendarGrid'");
    target.listSection = Utils.findRequiredView(source, R.id.list_section, "field 'listSection'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.loadingFrame = Utils.findRequiredViewAsType(source, R.id.loadingFrame, "field 'loadingFrame'", FrameLayout.class);
    target.tvToBeUploaded = Utils.findRequiredViewAsType(source, R.id.tvToBeUploaded, "field 'tvToBeUploaded'", TextView.class);
    target.tvUnderReview = Utils.findRequiredViewAsType(source, R.id.tvUnderReview, "field 'tvUnderReview'", TextView.class);
    target.tvApproved = Utils.findRequiredViewAsType(source, R.id.tvApproved, "field 'tvApproved'", TextView.class);
    target.tvRejected = Utils.findRequiredViewAsType(source, R.id.tvRejected, "field 'tvRejected'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // A view that has both a field and a handler is looked up once, cast for the field, and kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.btnClearFilter, "field 'btnClearFilter' and method 'clearFilter'");
    target.btnClearFilter = Utils.castView(view, R.id.btnClearFilter, "field 'btnClearFilter'", ImageButton.class);
    btnClearFilterView = view;
    // The debouncing listener collapses rapid repeat taps into one call to the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearFilter();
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
    view = Utils.findRequiredView(source, R.id.ibNext, "field 'ibNext' and method 'onNextMonthClick'");
    target.ibNext = Utils.castView(view, R.id.ibNext, "field 'ibNext'", ImageButton.class);
    ibNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextMonthClick();
      }
    });
    target.tvBatchTitle = Utils.findRequiredViewAsType(source, R.id.tvBatch, "field 'tvBatchTitle'", TextView.class);
    // ibFilter only has a click handler and no activity field, so this private reference is the
    // only one kept for it.
    view = Utils.findRequiredView(source, R.id.ibFilter, "method 'onApplyFilter'");
    ibFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyFilter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherSyllabusActivity target = this.target;
    // Calling unbind twice fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grid = null;
    target.daysGrid = null;
    target.tvMonthName = null;
    target.calendarGrid = null;
    target.listSection = null;
    target.recyclerView = null;
    target.loadingFrame = null;
    target.tvToBeUploaded = null;
    target.tvUnderReview = null;
    target.tvApproved = null;
    target.tvRejected = null;
    target.tvTitle = null;
    target.btnClearFilter = null;
    target.ibPrevious = null;
    target.ibNext = null;
    target.tvBatchTitle = null;

    // Removing the listeners drops the anonymous classes, which capture the activity, from the
    // views.
    btnClearFilterView.setOnClickListener(null);
    btnClearFilterView = null;
    ibPreviousView.setOnClickListener(null);
    ibPreviousView = null;
    ibNextView.setOnClickListener(null);
    ibNextView = null;
    ibFilterView.setOnClickListener(null);
    ibFilterView = null;
  }
}

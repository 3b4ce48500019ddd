/*
 * Connects ParentChildReportCard to its layout. It looks up each bound view by id, stores it in
 * the activity's field, and routes taps on the diary button to showDiary. unbind reverses this: it
 * clears the fields and removes the click listener.
 */
package norrator.org.bravonia.android.activities.parentchildlisting;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;

import org.bravonia.norrator.android.R;

public class ParentChildReportCard_ViewBinding implements Unbinder {
  private ParentChildReportCard target;

  private View btnDiaryView;

  @UiThread
  public ParentChildReportCard_ViewBinding(ParentChildReportCard target) {
    // Uses the window's decor view as the root, so this must run after setContentView, or the
    // lookups will not find the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParentChildReportCard_ViewBinding(final ParentChildReportCard target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has a different type. The quoted text
    // names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.pieChartExamResult = Utils.findRequiredViewAsType(source, R.id.pieChartExamResult, "field 'pieChartExamResult'", PieChart.class);
    target.pieChartSyllabus = Utils.findRequiredViewAsType(source, R.id.pieChartSyllabus, "field 'pieChartSyllabus'", PieChart.class);
    target.ibEdit = Utils.findRequiredViewAsType(source, R.id.ibEdit, "field 'ibEdit'", ImageButton.class);
    target.tvBatchTitle = Utils.findRequiredViewAsType(source, R.id.tvBatch, "field 'tvBatchTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnDiary, "method 'showDiary'");
    btnDiaryView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps opens the diary once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDiary();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentChildReportCard target = this.target;
    // The bindings can be cleared once only; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.pieChartExamResult = null;
    target.pieChartSyllabus = null;
    target.ibEdit = null;
    target.tvBatchTitle = null;

    // Removing the listener stops the button from keeping a reference to the activity.
    btnDiaryView.setOnClickListener(null);
    btnDiaryView = null;
  }
}

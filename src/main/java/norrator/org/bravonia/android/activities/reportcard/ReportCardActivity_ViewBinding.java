/*
 * Binds ReportCardActivity's recycler and batch title fields to views found by id, searching the
 * window's decor view by default. unbind clears both fields.
 */
package norrator.org.bravonia.android.activities.reportcard;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class ReportCardActivity_ViewBinding implements Unbinder {
  private ReportCardActivity target;

  public ReportCardActivity_ViewBinding(ReportCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportCardActivity_ViewBinding(ReportCardActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.tvBatchTitle = Utils.findRequiredViewAsType(source, R.id.tvBatch, "field 'tvBatchTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportCardActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws here instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvBatchTitle = null;
  }
}

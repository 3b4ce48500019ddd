/*
 * Finds the four views that ExamHallActivity marks with @BindView and stores them in its fields;
 * unbind sets them back to null. The one-argument constructor searches the window's decor view, so
 * it has to run after setContentView. findRequiredViewAsType throws when an id is missing or the
 * view has a different type.
 */
package norrator.org.bravonia.android.activities.exams.examhall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class ExamHallActivity_ViewBinding implements Unbinder {
  private ExamHallActivity target;

  public ExamHallActivity_ViewBinding(ExamHallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExamHallActivity_ViewBinding(ExamHallActivity target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.ibFilter = Utils.findRequiredViewAsType(source, R.id.ibFilter, "field 'ibFilter'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvBatchTitle = Utils.findRequiredViewAsType(source, R.id.tvBatch, "field 'tvBatchTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ExamHallActivity target = this.target;
    // Unbinding works only once: target is nulled here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.ibFilter = null;
    target.tvTitle = null;
    target.tvBatchTitle = null;
  }
}

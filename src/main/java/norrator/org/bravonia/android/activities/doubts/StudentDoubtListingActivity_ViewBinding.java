/*
 * Connects the activity's four annotated view fields to views found by id under a layout root, and
 * routes clicks on the add-doubt button to onViewClicked through a debouncing listener. The
 * one-argument constructor uses the window's decor view as that root. unbind reverses each
 * assignment and detaches the listener; it can run only once, because a second call finds the
 * target cleared and throws.
 */
package norrator.org.bravonia.android.activities.doubts;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class StudentDoubtListingActivity_ViewBinding implements Unbinder {
  private StudentDoubtListingActivity target;

  /**
   * Kept so unbind can remove the click listener after the target's own field has been nulled.
   */
  private View btnAddDoubtView;

  @UiThread
  public StudentDoubtListingActivity_ViewBinding(StudentDoubtListingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentDoubtListingActivity_ViewBinding(final StudentDoubtListingActivity target,
      View source) {
    this.target = target;

    View view;
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnAddDoubt, "field 'btnAddDoubt' and method 'onViewClicked'");
    target.btnAddDoubt = Utils.castView(view, R.id.btnAddDoubt, "field 'btnAddDoubt'", Button.class);
    btnAddDoubtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ibEdit = Utils.findRequiredViewAsType(source, R.id.ibEdit, "field 'ibEdit'", ImageButton.class);
    target.tvBatchTitle = Utils.findRequiredViewAsType(source, R.id.tvBatch, "field 'tvBatchTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentDoubtListingActivity target = this.target;
    // The target is nulled right after this check, so a repeated unbind fails loudly instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.btnAddDoubt = null;
    target.ibEdit = null;
    target.tvBatchTitle = null;

    btnAddDoubtView.setOnClickListener(null);
    btnAddDoubtView = null;
  }
}

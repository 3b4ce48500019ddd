/*
 * Binds an activity's picker, btnPrev, btnNext, bottomBar and emptylist fields to views found
 * under a root view. It also hooks debounced click listeners on the two buttons to onPrevious and
 * onNext. The button views are kept here as well, so unbind can detach their listeners after it
 * clears the target's fields, and unbind works once per binding.
 */
package norrator.org.bravonia.android.activities.trainer;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.igalata.bubblepicker.rendering.BubblePicker;

import org.bravonia.norrator.android.R;

public class CategoryListingActivity_ViewBinding implements Unbinder {
  private CategoryListingActivity target;

  private View btnPrevView;

  private View btnNextView;

  @UiThread
  public CategoryListingActivity_ViewBinding(CategoryListingActivity target) {
    // Lookup starts from the decor view, so every required id must be in the activity's content,
    // and a missing one makes the lookup throw with the quoted description.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryListingActivity_ViewBinding(final CategoryListingActivity target, View source) {
    this.target = target;

    View view;
    target.picker = Utils.findRequiredViewAsType(source, R.id.picker, "field 'picker'", BubblePicker.class);
    // Each button is fetched once as a plain View and then cast for the field, because that same
    // view also receives the listener.
    view = Utils.findRequiredView(source, R.id.btnPrev, "field 'btnPrev' and method 'onPrevious'");
    target.btnPrev = Utils.castView(view, R.id.btnPrev, "field 'btnPrev'", Button.class);
    btnPrevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevious();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onNext'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", LinearLayout.class);
    target.emptylist = Utils.findRequiredViewAsType(source, R.id.emptylist, "field 'emptylist'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryListingActivity target = this.target;
    // Calling unbind twice throws here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picker = null;
    target.btnPrev = null;
    target.btnNext = null;
    target.bottomBar = null;
    target.emptylist = null;

    // The anonymous listeners hold target, so removing them stops the views from keeping the
    // activity reachable.
    btnPrevView.setOnClickListener(null);
    btnPrevView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}

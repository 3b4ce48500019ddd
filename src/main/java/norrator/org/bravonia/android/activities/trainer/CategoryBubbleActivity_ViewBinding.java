/*
 * Wires views under a root view into an activity's fields and click handlers, and undoes that on
 * unbind. The constructor stores picker, btnPrev, bottomBar and emptylist on the target and
 * attaches debounced listeners that call onPrevious and onNext. The two button views are kept so
 * that unbind can later detach those listeners.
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

public class CategoryBubbleActivity_ViewBinding implements Unbinder {
  private CategoryBubbleActivity target;

  private View btnPrevView;

  private View btnNextView;

  @UiThread
  public CategoryBubbleActivity_ViewBinding(CategoryBubbleActivity target) {
    // The window's decor view is the lookup root, so each required id must be in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryBubbleActivity_ViewBinding(final CategoryBubbleActivity target, View source) {
    this.target = target;

    View view;
    target.picker = Utils.findRequiredViewAsType(source, R.id.picker, "field 'picker'", BubblePicker.class);
    // This is found as a plain View because it serves both the field and the listener, and the
    // description names both uses if the id is missing.
    view = Utils.findRequiredView(source, R.id.btnPrev, "field 'btnPrev' and method 'onPrevious'");
    target.btnPrev = Utils.castView(view, R.id.btnPrev, "field 'btnPrev'", Button.class);
    btnPrevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevious();
      }
    });
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", LinearLayout.class);
    target.emptylist = Utils.findRequiredViewAsType(source, R.id.emptylist, "field 'emptylist'", LinearLayout.class);
    // btnNext gets only a listener, and no target field is assigned for it.
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'onNext'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryBubbleActivity target = this.target;
    // A second unbind fails here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picker = null;
    target.btnPrev = null;
    target.bottomBar = null;
    target.emptylist = null;

    // The listeners capture target, so detaching them stops these views from keeping the activity
    // reachable.
    btnPrevView.setOnClickListener(null);
    btnPrevView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}

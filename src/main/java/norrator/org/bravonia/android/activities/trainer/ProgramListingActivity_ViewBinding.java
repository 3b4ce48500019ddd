/*
 * Binds ProgramListingActivity's picker, buttons, bottom bar and empty view by id from a root
 * view, which is the window's decor view when none is given. It also routes the two button clicks
 * to onPrevious and onNext. unbind clears every field it set and detaches both click listeners.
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

public class ProgramListingActivity_ViewBinding implements Unbinder {
  private ProgramListingActivity target;

  /**
   * Both button views are kept so unbind can remove their listeners.
   */
  private View view7f0900a6;

  private View view7f09009e;

  @UiThread
  public ProgramListingActivity_ViewBinding(ProgramListingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProgramListingActivity_ViewBinding(final ProgramListingActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type throws an exception that names the field.
    target.picker = Utils.findRequiredViewAsType(source, R.id.picker, "field 'picker'", BubblePicker.class);
    view = Utils.findRequiredView(source, R.id.btnPrev, "field 'btnPrev' and method 'onPrevious'");
    target.btnPrev = Utils.castView(view, R.id.btnPrev, "field 'btnPrev'", Button.class);
    view7f0900a6 = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap changes page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevious();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onNext'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
    view7f09009e = view;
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
    ProgramListingActivity target = this.target;
    // Unbinding works only once: a second call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picker = null;
    target.btnPrev = null;
    target.btnNext = null;
    target.bottomBar = null;
    target.emptylist = null;

    view7f0900a6.setOnClickListener(null);
    view7f0900a6 = null;
    view7f09009e.setOnClickListener(null);
    view7f09009e = null;
  }
}

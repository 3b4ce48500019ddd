/*
 * Binds the views of a TimePickerDialog layout to that dialog's fields and sends clicks on four of
 * them to its handler methods, then undoes all of it on unbind. The constructor finds every view
 * in the source hierarchy, writes it into the target, and sets debounced click listeners on the
 * from holder, to holder, cancel and ok views. Those four views are also kept here, because unbind
 * nulls the target's fields first and still needs the views to remove the listeners. unbind may
 * run once per binding; a second call throws.
 */
package norrator.org.bravonia.android.dialogs;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class TimePickerDialog_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private TimePickerDialog target;

  /**
   * Held apart from the target's fields so that unbind can detach this view's listener after those
   * fields are nulled.
   */
  private View fromHolderView;

  private View cancelView;

  private View okView;

  private View toHolderView;

  /**
   * Each lookup throws if the id is missing from source or, for typed lookups, the view is of
   * another class, and the quoted text names the field and method in that error. A failed lookup
   * stops binding partway through.
   */
  public TimePickerDialog_ViewBinding(final TimePickerDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvFromTime = Utils.findRequiredViewAsType(source, R.id.tvFromTime, "field 'tvFromTime'", TextView.class);
    target.tvAmPmFrom = Utils.findRequiredViewAsType(source, R.id.tvAmPmFrom, "field 'tvAmPmFrom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvFromHolder, "field 'tvFromHolder' and method 'onFromHolderClick'");
    target.tvFromHolder = Utils.castView(view, R.id.tvFromHolder, "field 'tvFromHolder'", LinearLayout.class);
    fromHolderView = view;
    // The debouncing listener ignores clicks that arrive before its posted re-enable runs, so a
    // quick double tap calls onFromHolderClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFromHolderClick();
      }
    });
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.tvTo, "field 'tvTo'", TextView.class);
    target.tvToTime = Utils.findRequiredViewAsType(source, R.id.tvToTime, "field 'tvToTime'", TextView.class);
    target.tvAmPmTo = Utils.findRequiredViewAsType(source, R.id.tvAmPmTo, "field 'tvAmPmTo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onCancel'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'onSubmit'");
    target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", LinearLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.timePicker, "field 'timePicker'", TimePicker.class);
    // Unlike the from holder, toHolder is stored as a plain View with no cast, so any view class
    // with this id is accepted.
    view = Utils.findRequiredView(source, R.id.toHolder, "field 'toHolder' and method 'onToHolderClick'");
    target.toHolder = view;
    toHolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToHolderClick();
      }
    });
    target.tvSelectTimeFrom = Utils.findRequiredViewAsType(source, R.id.tvSelectTimeFrom, "field 'tvSelectTimeFrom'", TextView.class);
    target.tvSelectTimeTo = Utils.findRequiredViewAsType(source, R.id.tvSelectTimeTo, "field 'tvSelectTimeTo'", TextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
  }

  @Override
  public void unbind() {
    TimePickerDialog target = this.target;
    // Guards against a second unbind; the target reference is the only record of whether the
    // binding is still live.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tvTitle = null;
    target.tvFromTime = null;
    target.tvAmPmFrom = null;
    target.tvFromHolder = null;
    target.tvTo = null;
    target.tvToTime = null;
    target.tvAmPmTo = null;
    target.btnCancel = null;
    target.btnOk = null;
    target.mainView = null;
    target.root = null;
    target.timePicker = null;
    target.toHolder = null;
    target.tvSelectTimeFrom = null;
    target.tvSelectTimeTo = null;
    target.tvError = null;

    // Listeners are removed through the kept view references, not the target's fields, which are
    // already null at this point.
    fromHolderView.setOnClickListener(null);
    fromHolderView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
    toHolderView.setOnClickListener(null);
    toHolderView = null;
  }
}

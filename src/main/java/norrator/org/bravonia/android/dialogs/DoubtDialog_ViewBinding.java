/*
 * Binds a DoubtDialog's views to its fields when it is constructed, and hooks the Cancel and OK
 * buttons to the dialog's click handler through debouncing listeners. unbind() undoes all of this,
 * so the dialog's fields are null afterwards. The constructor must run before unbind(), and
 * unbind() may run only once.
 */
package norrator.org.bravonia.android.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

/**
 * Binds the doubt dialog's views by id (written in the generated form of its siblings). Both buttons go to onViewClicked, which tells them apart
 * by id.
 */
public class DoubtDialog_ViewBinding implements Unbinder {
  private DoubtDialog target;

  /**
   * The button views are kept here so that unbind() can detach their listeners after the dialog's
   * fields have been cleared.
   */
  private View cancelView;

  private View okView;

  public DoubtDialog_ViewBinding(final DoubtDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the source layout or the view has
    // another type, naming the field in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", TextView.class);
    cancelView = view;
    // The debouncing listener drops repeat taps that come before its reset is posted to the main
    // thread, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", LinearLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.etNote = Utils.findRequiredViewAsType(source, R.id.etNote, "field 'etNote'", EditText.class);
    target.askedBySection = Utils.findRequiredView(source, R.id.asked_by_section, "field 'askedBySection'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    DoubtDialog target = this.target;
    // A second call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tvTitle = null;
    target.btnCancel = null;
    target.btnOk = null;
    target.mainView = null;
    target.root = null;
    target.tvError = null;
    target.etNote = null;
    target.askedBySection = null;
    target.tvName = null;

    // Detaching the listeners stops the views from keeping a reference to the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}

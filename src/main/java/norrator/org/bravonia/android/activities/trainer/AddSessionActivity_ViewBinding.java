/*
 * Connects AddSessionActivity's view fields and click handlers to the views of a layout. The
 * one-argument constructor uses the window's decor view as the root; the two-argument constructor
 * finds each required view by id, assigns it to the target's field, and puts debouncing click
 * listeners on btnDone and btnAdd that call onSubmit and onAddClick. unbind undoes this once by
 * clearing the fields and listeners; a second call throws IllegalStateException.
 */
package norrator.org.bravonia.android.activities.trainer;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class AddSessionActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private AddSessionActivity target;

  /**
   * The button views are kept so unbind can remove their click listeners.
   */
  private View view2131296401;

  private View view2131296385;

  public AddSessionActivity_ViewBinding(AddSessionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddSessionActivity_ViewBinding(final AddSessionActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.etProgram = Utils.findRequiredViewAsType(source, R.id.etProgram, "field 'etProgram'", EditText.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.etprice, "field 'etPrice'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.etDescription, "field 'etDescription'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnDone, "method 'onSubmit'");
    view2131296401 = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap on btnDone does not
    // start two submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAdd, "method 'onAddClick'");
    view2131296385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddSessionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.etProgram = null;
    target.etPrice = null;
    target.tvTitle = null;
    target.etDescription = null;

    view2131296401.setOnClickListener(null);
    view2131296401 = null;
    view2131296385.setOnClickListener(null);
    view2131296385 = null;
  }
}

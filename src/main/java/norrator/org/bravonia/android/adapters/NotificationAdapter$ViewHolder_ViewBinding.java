/*
 * Connects the three text fields of a notification row holder to their views in the row layout,
 * and clears them again on unbind. The constructor does the binding, so unbind is only valid after
 * it. Unbind works only once.
 */
package norrator.org.bravonia.android.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class NotificationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NotificationAdapter.ViewHolder target;

  public NotificationAdapter$ViewHolder_ViewBinding(NotificationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches the given row view by id and casts the result to TextView. The quoted
    // field name is the label the library uses when it reports a lookup problem.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvTimeStamp = Utils.findRequiredViewAsType(source, R.id.tvTimeStamp, "field 'tvTimeStamp'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first makes any later unbind hit the null check above and throw,
    // instead of clearing the holder a second time.
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.tvTimeStamp = null;
  }
}

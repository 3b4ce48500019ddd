/*
 * Butter Knife binding for ClassChildrenListingActivity: the constructor finds four required views
 * by id in the source view and stores them in the activity's fields, and unbind clears those
 * fields. The one-argument constructor uses the window's decor view as the source.
 */
package norrator.org.bravonia.android.activities.teacheronlineclass;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.activities.bellcurve.NormalDraw;

public class ClassChildrenListingActivity_ViewBinding implements Unbinder {
  private ClassChildrenListingActivity target;

  public ClassChildrenListingActivity_ViewBinding(ClassChildrenListingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClassChildrenListingActivity_ViewBinding(ClassChildrenListingActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws with the given field description when a view is missing or has
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.dn = Utils.findRequiredViewAsType(source, R.id.drawNormal, "field 'dn'", NormalDraw.class);
    target.imgBanner = Utils.findRequiredViewAsType(source, R.id.imgBanner, "field 'imgBanner'", ImageView.class);
    target.spnPaymentStatus = Utils.findRequiredViewAsType(source, R.id.spnPaymentStatus, "field 'spnPaymentStatus'", Spinner.class);
  }

  @Override
  public void unbind() {
    ClassChildrenListingActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.dn = null;
    target.imgBanner = null;
    target.spnPaymentStatus = null;
  }
}

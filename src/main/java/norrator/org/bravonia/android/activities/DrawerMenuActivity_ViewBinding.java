/*
 * Looks up the drawer's navigation view and search text view in a view tree and stores them in the
 * fields of a DrawerMenuActivity. unbind() nulls those fields again, and it may run only once per
 * binding.
 */
package norrator.org.bravonia.android.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;

import org.bravonia.norrator.android.R;

public class DrawerMenuActivity_ViewBinding implements Unbinder {
  private DrawerMenuActivity target;

  public DrawerMenuActivity_ViewBinding(DrawerMenuActivity target) {
    // With no root view given, the search starts from the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DrawerMenuActivity_ViewBinding(DrawerMenuActivity target, View source) {
    this.target = target;

    // The lookup fails if the id is missing or the view has another type, so the layout must
    // contain both views.
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tvSearch, "field 'tvSearch'", TextView.class);
  }

  @Override
  public void unbind() {
    DrawerMenuActivity target = this.target;
    // Nulling target first makes a second unbind() throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationView = null;
    target.tvSearch = null;
  }
}

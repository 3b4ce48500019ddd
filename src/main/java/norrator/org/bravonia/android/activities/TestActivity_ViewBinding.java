/*
 * Finds TestActivity's recyclerView as a GridRecyclerView and clears it again on unbind, which may
 * be called only once.
 */
package norrator.org.bravonia.android.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.customcontrols.GridRecyclerView;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  public TestActivity_ViewBinding(TestActivity target) {
    // The decor view contains the content set by setContentView, so the search covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", GridRecyclerView.class);
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field drops the activity's reference to the view.
    target.recyclerView = null;
  }
}

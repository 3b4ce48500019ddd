/*
 * Connects InstituteDashBoardFragment's two view fields and its AddClass click handler to views
 * found under the given root view, and unbind detaches them again. The constructor must run on the
 * inflated layout before those fields are used.
 */
package norrator.org.bravonia.android.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class InstituteDashBoardFragment_ViewBinding implements Unbinder {
  private InstituteDashBoardFragment target;

  private View view7f090081;

  public InstituteDashBoardFragment_ViewBinding(final InstituteDashBoardFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has another type.
    target.tvInstituteName = Utils.findRequiredViewAsType(source, R.id.tvInstituteName, "field 'tvInstituteName'", TextView.class);
    target.offlineClassList = Utils.findRequiredViewAsType(source, R.id.offlineClassList, "field 'offlineClassList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnAdd, "method 'AddClass'");
    view7f090081 = view;
    // DebouncingOnClickListener drops repeat clicks arriving too close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.AddClass();
      }
    });
  }

  @Override
  public void unbind() {
    InstituteDashBoardFragment target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInstituteName = null;
    target.offlineClassList = null;

    view7f090081.setOnClickListener(null);
    view7f090081 = null;
  }
}

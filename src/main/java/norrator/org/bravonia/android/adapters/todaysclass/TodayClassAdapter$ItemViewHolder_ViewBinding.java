/*
 * Connects the eight view fields of a TodayClassAdapter.ItemViewHolder to views in the item
 * layout, and detaches them in unbind. The constructor finds each view by id in the source view.
 * unbind nulls the same eight fields and may run only once; a second call throws.
 */
package norrator.org.bravonia.android.adapters.todaysclass;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.customcontrols.MyClassProgressView;

public class TodayClassAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private TodayClassAdapter.ItemViewHolder target;

  public TodayClassAdapter$ItemViewHolder_ViewBinding(TodayClassAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each typed lookup throws if the id is absent from the layout or the view has a different
    // type, and the message names the field.
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", MyClassProgressView.class);
    target.tvSubjectName = Utils.findRequiredViewAsType(source, R.id.tvSubjectName, "field 'tvSubjectName'", TextView.class);
    target.tvLastAttended = Utils.findRequiredViewAsType(source, R.id.tvLastAttended, "field 'tvLastAttended'", TextView.class);
    // sessionFrameHolder is bound as a plain View with findRequiredView, so no type check is made
    // for it.
    target.sessionFrameHolder = Utils.findRequiredView(source, R.id.session_frame_holder, "field 'sessionFrameHolder'");
    // ivThumbnail is found under the id iv.
    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv, "field 'ivThumbnail'", ImageView.class);
    target.imgSubjectName = Utils.findRequiredViewAsType(source, R.id.imgSubjectName, "field 'imgSubjectName'", ImageView.class);
    target.cardItemView = Utils.findRequiredViewAsType(source, R.id.cardItemView, "field 'cardItemView'", LinearLayout.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
  }

  @Override
  public void unbind() {
    TodayClassAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a repeated unbind hit the check above.
    this.target = null;

    target.progressView = null;
    target.tvSubjectName = null;
    target.tvLastAttended = null;
    target.sessionFrameHolder = null;
    target.ivThumbnail = null;
    target.imgSubjectName = null;
    target.cardItemView = null;
    target.cardView = null;
  }
}

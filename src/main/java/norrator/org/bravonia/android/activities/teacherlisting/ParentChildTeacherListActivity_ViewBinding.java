/*
 * Looks up each view a ParentChildTeacherListActivity needs in a source view by id and stores it
 * in the activity's fields, then makes the text-chat button call onTextChat through a debouncing
 * click listener. The one-argument constructor uses the window's decor view as the source. unbind
 * undoes all of this by clearing every field and detaching the listener, and it may run only once
 * per binding.
 */
package norrator.org.bravonia.android.activities.teacherlisting;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class ParentChildTeacherListActivity_ViewBinding implements Unbinder {
  private ParentChildTeacherListActivity target;

  /**
   * Kept only so that unbind can remove the click listener from the text-chat button.
   */
  private View view7f0900c3;

  public ParentChildTeacherListActivity_ViewBinding(ParentChildTeacherListActivity target) {
    // The content view must already be set, or the lookups below will fail on the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ParentChildTeacherListActivity_ViewBinding(final ParentChildTeacherListActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.ivprofile = Utils.findRequiredViewAsType(source, R.id.ivProfile, "field 'ivprofile'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.classTeacherHolder = Utils.findRequiredView(source, R.id.classTeacherHolder, "field 'classTeacherHolder'");
    target.classTeacherRatingBar = Utils.findRequiredViewAsType(source, R.id.rb, "field 'classTeacherRatingBar'", RatingBar.class);
    target.tvBatchTitle = Utils.findRequiredViewAsType(source, R.id.tvBatch, "field 'tvBatchTitle'", TextView.class);
    target.ibEdit = Utils.findRequiredViewAsType(source, R.id.ibEdit, "field 'ibEdit'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.btnTextChat, "method 'onTextChat'");
    view7f0900c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextChat();
      }
    });
  }

  @Override
  public void unbind() {
    ParentChildTeacherListActivity target = this.target;
    // A second call finds target already null and throws, so each binding supports exactly one
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ivprofile = null;
    target.tvName = null;
    target.classTeacherHolder = null;
    target.classTeacherRatingBar = null;
    target.tvBatchTitle = null;
    target.ibEdit = null;

    view7f0900c3.setOnClickListener(null);
    view7f0900c3 = null;
  }
}

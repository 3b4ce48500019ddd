/*
 * Looks up the teacher listing screen's views in the layout and stores them in the activity's
 * fields, then makes the text-chat button call the activity's onTextChat. The one-argument
 * constructor searches from the window's decor view, so the content view must already be set. The
 * two-argument constructor uses ButterKnife's required lookups, which throw if an id is missing or
 * has the wrong type. unbind clears every field and the button's listener, and it may run only
 * once.
 */
package norrator.org.bravonia.android.activities.teacherlisting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class TeacherListingActivity_ViewBinding implements Unbinder {
  private TeacherListingActivity target;

  /**
   * Holds the chat button so unbind can remove its click listener; it is null after unbind.
   */
  private View view7f0900c3;

  public TeacherListingActivity_ViewBinding(TeacherListingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeacherListingActivity_ViewBinding(final TeacherListingActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.ivprofile = Utils.findRequiredViewAsType(source, R.id.ivProfile, "field 'ivprofile'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.classTeacherHolder = Utils.findRequiredView(source, R.id.classTeacherHolder, "field 'classTeacherHolder'");
    target.classTeacherRatingBar = Utils.findRequiredViewAsType(source, R.id.rb, "field 'classTeacherRatingBar'", RatingBar.class);
    target.tvBatchTitle = Utils.findRequiredViewAsType(source, R.id.tvBatch, "field 'tvBatchTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnTextChat, "method 'onTextChat'");
    view7f0900c3 = view;
    // ButterKnife's debouncing listener ignores quick repeat taps, so one burst of taps runs
    // onTextChat only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextChat();
      }
    });
  }

  @Override
  public void unbind() {
    TeacherListingActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ivprofile = null;
    target.tvName = null;
    target.classTeacherHolder = null;
    target.classTeacherRatingBar = null;
    target.tvBatchTitle = null;

    view7f0900c3.setOnClickListener(null);
    view7f0900c3 = null;
  }
}

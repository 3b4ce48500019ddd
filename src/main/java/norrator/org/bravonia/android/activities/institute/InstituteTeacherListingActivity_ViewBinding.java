/*
 * Binds the teacher list activity's views by id into its package-visible fields and routes text
 * chat button taps to onTextChat; unbind clears the fields and removes the listener.
 */
package norrator.org.bravonia.android.activities.institute;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class InstituteTeacherListingActivity_ViewBinding implements Unbinder {
  private InstituteTeacherListingActivity target;
  private View btnTextChat;

  public InstituteTeacherListingActivity_ViewBinding(InstituteTeacherListingActivity target) {
    // Uses the window's decor view as the root to search, so it must run after the content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public InstituteTeacherListingActivity_ViewBinding(InstituteTeacherListingActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or of the wrong type, and the quoted text names the
    // field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.ivprofile = Utils.findRequiredViewAsType(source, R.id.ivProfile, "field 'ivprofile'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.classTeacherHolder = Utils.findRequiredView(source, R.id.classTeacherHolder, "field 'classTeacherHolder'");
    target.classTeacherRatingBar = Utils.findRequiredViewAsType(source, R.id.rb, "field 'classTeacherRatingBar'", RatingBar.class);
    View view = Utils.findRequiredView(source, R.id.btnTextChat, "method 'onTextChat'");
    btnTextChat = view;
    // The debouncing listener drops rapid repeated taps before they reach onTextChat.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextChat();
      }
    });
  }

  @Override
  public void unbind() {
    InstituteTeacherListingActivity target = this.target;
    // Unbinding works once only; a second call throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ivprofile = null;
    target.tvName = null;
    target.classTeacherHolder = null;
    target.classTeacherRatingBar = null;

    // Removing the listener stops the button from keeping a reference to the activity.
    btnTextChat.setOnClickListener(null);
    btnTextChat = null;
  }
}

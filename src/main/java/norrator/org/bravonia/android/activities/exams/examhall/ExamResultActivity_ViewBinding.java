/*
 * Connects ExamResultActivity's pager and indicator strip to its fields, and sends clicks on the
 * previous and next buttons to showPreviousQuestion and showNextQuestion. The button views are
 * kept in two fields so unbind can remove their listeners. DebouncingOnClickListener is
 * ButterKnife's click listener, which ignores rapid repeat clicks. The one-argument constructor
 * searches the window's decor view, so the layout must already be set.
 */
package norrator.org.bravonia.android.activities.exams.examhall;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class ExamResultActivity_ViewBinding implements Unbinder {
  private ExamResultActivity target;

  /**
   * The previous button, kept so unbind can detach its listener.
   */
  private View view2131296731;

  /**
   * The next button, kept so unbind can detach its listener.
   */
  private View view2131296729;

  public ExamResultActivity_ViewBinding(ExamResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the click listeners below can call its methods.
   */
  public ExamResultActivity_ViewBinding(final ExamResultActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.container_pager, "field 'viewPager'", ViewPager.class);
    target.recyclerIndicator = Utils.findRequiredViewAsType(source, R.id.recyclerIndicator, "field 'recyclerIndicator'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ibPrevious, "method 'showPreviousQuestion'");
    view2131296731 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPreviousQuestion();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibNext, "method 'showNextQuestion'");
    view2131296729 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showNextQuestion();
      }
    });
  }

  @Override
  public void unbind() {
    ExamResultActivity target = this.target;
    // Unbinding works only once. Clearing the fields and listeners leaves the views holding no
    // reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.recyclerIndicator = null;

    view2131296731.setOnClickListener(null);
    view2131296731 = null;
    view2131296729.setOnClickListener(null);
    view2131296729 = null;
  }
}

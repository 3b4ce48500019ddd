/*
 * Connects an AddSubjectEditCourseActivity to the views under a root view, and undoes that
 * connection on unbind. The constructor finds each required view by id and fills the activity's
 * text and layout fields. It attaches debounced click listeners that call selectChapter,
 * selectSubject and onSubmitClick, keeping the clicked views so their listeners can later be
 * detached. unbind clears all of this and may run only once.
 */
package norrator.org.bravonia.android.activities.registration;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class AddSubjectEditCourseActivity_ViewBinding implements Unbinder {
  private AddSubjectEditCourseActivity target;

  private View view7f0900ae;

  private View view7f0900bc;

  private View view7f0900bf;

  /**
   * Uses the window's decor view as the root, so ids are searched for across the whole window
   * content.
   */
  public AddSubjectEditCourseActivity_ViewBinding(AddSubjectEditCourseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddSubjectEditCourseActivity_ViewBinding(final AddSubjectEditCourseActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'tvSubject'", TextView.class);
    target.tvChapter = Utils.findRequiredViewAsType(source, R.id.tvChapter, "field 'tvChapter'", TextView.class);
    // The chapter button is both a field and a click target, so it is found once and then cast.
    // The description string names both uses in the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.btnSelectChapter, "field 'btnSelectChapter' and method 'selectChapter'");
    target.btnSelectChapter = Utils.castView(view, R.id.btnSelectChapter, "field 'btnSelectChapter'", RelativeLayout.class);
    // The view is kept so that unbind can remove its listener.
    view7f0900ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectChapter();
      }
    });
    target.chapterLayout = Utils.findRequiredViewAsType(source, R.id.chapterLayout, "field 'chapterLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnSubject, "method 'selectSubject'");
    view7f0900bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSubject();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onSubmitClick'");
    view7f0900bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddSubjectEditCourseActivity target = this.target;
    // The target is read and nulled first, so a second unbind call fails here instead of touching
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubject = null;
    target.tvChapter = null;
    target.btnSelectChapter = null;
    target.chapterLayout = null;

    // Removing the listeners drops each view's reference to the activity held by the anonymous
    // listener.
    view7f0900ae.setOnClickListener(null);
    view7f0900ae = null;
    view7f0900bc.setOnClickListener(null);
    view7f0900bc = null;
    view7f0900bf.setOnClickListener(null);
    view7f0900bf = null;
  }
}

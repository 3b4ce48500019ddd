/*
 * Connects TeacherSyllabusFilterActivity's three label fields to its layout and its four buttons
 * to the grade, subject, type and apply methods through debouncing click listeners. The buttons
 * have no activity fields, so this class keeps its own references to them for unbind. unbind nulls
 * the labels and removes every listener, and it may run once.
 */
package norrator.org.bravonia.android.activities.syllabus;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class TeacherSyllabusFilterActivity_ViewBinding implements Unbinder {
  private TeacherSyllabusFilterActivity target;

  private View btnGradeView;

  private View btnTeachingLanguageView;

  private View btnTypeView;

  private View btnDoneView;

  public TeacherSyllabusFilterActivity_ViewBinding(TeacherSyllabusFilterActivity target) {
    // Uses the decor view as root, so the whole window layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public TeacherSyllabusFilterActivity_ViewBinding(final TeacherSyllabusFilterActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'tvSubject'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tvGrade, "field 'tvGrade'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    // Throws if the button id is missing; the quoted method name appears in that error.
    view = Utils.findRequiredView(source, R.id.btnGrade, "method 'onSelectGrade'");
    btnGradeView = view;
    // The debouncing listener turns rapid repeat taps into a single method call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectGrade();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTeachingLanguage, "method 'onSelectLanguage'");
    btnTeachingLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectLanguage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnType, "method 'type'");
    btnTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.type();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDone, "method 'onApply'");
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApply();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherSyllabusFilterActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubject = null;
    target.tvGrade = null;
    target.tvType = null;

    // Removing the listeners stops the views holding anonymous classes that capture the activity.
    btnGradeView.setOnClickListener(null);
    btnGradeView = null;
    btnTeachingLanguageView.setOnClickListener(null);
    btnTeachingLanguageView = null;
    btnTypeView.setOnClickListener(null);
    btnTypeView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
  }
}

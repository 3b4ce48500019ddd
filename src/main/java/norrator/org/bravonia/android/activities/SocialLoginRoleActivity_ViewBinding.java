/*
 * Binds SocialLoginRoleActivity's annotated fields to views in its layout and routes taps on the
 * sign-in view to onSignInClick. Each lookup is required and typed, so a missing id or a view of
 * another class fails at bind time with a message naming the field. unbind reverses the work: it
 * clears every bound field and detaches the click listener. The sign-in view is kept in its own
 * field so unbind can reach it after the target reference is cleared.
 */
package norrator.org.bravonia.android.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class SocialLoginRoleActivity_ViewBinding implements Unbinder {
  private SocialLoginRoleActivity target;

  private View btnSignInView;

  public SocialLoginRoleActivity_ViewBinding(SocialLoginRoleActivity target) {
    // Uses the window's decor view as the search root, so it must run after setContentView; the
    // activity calls ButterKnife.bind just after inflating its layout.
    this(target, target.getWindow().getDecorView());
  }

  public SocialLoginRoleActivity_ViewBinding(final SocialLoginRoleActivity target, View source) {
    this.target = target;

    // The quoted text is used only to name the field in the exception thrown when the view is
    // missing or has the wrong type.
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.ivBanner, "field 'ivBanner'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.teacher = Utils.findRequiredViewAsType(source, R.id.teacher, "field 'teacher'", ImageView.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tvTeacher'", TextView.class);
    target.bgTeacherLayout = Utils.findRequiredViewAsType(source, R.id.bg_teacher_layout, "field 'bgTeacherLayout'", RelativeLayout.class);
    target.student = Utils.findRequiredViewAsType(source, R.id.student, "field 'student'", ImageView.class);
    target.tvStudent = Utils.findRequiredViewAsType(source, R.id.tv_student, "field 'tvStudent'", TextView.class);
    target.bgStudentLayout = Utils.findRequiredViewAsType(source, R.id.bg_student_layout, "field 'bgStudentLayout'", RelativeLayout.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", ImageView.class);
    target.tvParent = Utils.findRequiredViewAsType(source, R.id.tv_parent, "field 'tvParent'", TextView.class);
    target.bgParentLayout = Utils.findRequiredViewAsType(source, R.id.bg_parent_layout, "field 'bgParentLayout'", RelativeLayout.class);
    target.categoryIcon = Utils.findRequiredViewAsType(source, R.id.category_icon, "field 'categoryIcon'", RelativeLayout.class);
    target.tvSelectCategory = Utils.findRequiredViewAsType(source, R.id.tv_select_category, "field 'tvSelectCategory'", TextView.class);
    target.tvSelectRole = Utils.findRequiredViewAsType(source, R.id.tvSelectRole, "field 'tvSelectRole'", TextView.class);
    target.btnStudent = Utils.findRequiredViewAsType(source, R.id.btnStudent, "field 'btnStudent'", RelativeLayout.class);
    target.btnTeacher = Utils.findRequiredViewAsType(source, R.id.btnTeacher, "field 'btnTeacher'", RelativeLayout.class);
    target.btnParent = Utils.findRequiredViewAsType(source, R.id.btnParent, "field 'btnParent'", RelativeLayout.class);
    target.btnInstitute = Utils.findRequiredViewAsType(source, R.id.btnInstitute, "field 'btnInstitute'", RelativeLayout.class);
    target.buttonHolder = Utils.findRequiredViewAsType(source, R.id.button_holder, "field 'buttonHolder'", LinearLayout.class);
    target.roleHolder = Utils.findRequiredViewAsType(source, R.id.role_holder, "field 'roleHolder'", RelativeLayout.class);
    target.userDetailLayout = Utils.findRequiredViewAsType(source, R.id.user_detail_layout, "field 'userDetailLayout'", RelativeLayout.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
    target.activitySignIn = Utils.findRequiredViewAsType(source, R.id.activity_sign_in, "field 'activitySignIn'", LinearLayout.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
    // The sign-in view has no field on the activity; it is looked up only to attach the click
    // handler.
    View view = Utils.findRequiredView(source, R.id.btnSignIn, "method 'onSignInClick'");
    btnSignInView = view;
    // Debouncing drops rapid repeat taps, so a quick double tap reaches onSignInClick once instead
    // of validating and posting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignInClick();
      }
    });
  }

  @Override
  public void unbind() {
    SocialLoginRoleActivity target = this.target;
    // A second unbind throws instead of passing silently, since target has already been set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbind.
    target.ivBanner = null;
    target.tvTitle = null;
    target.teacher = null;
    target.tvTeacher = null;
    target.bgTeacherLayout = null;
    target.student = null;
    target.tvStudent = null;
    target.bgStudentLayout = null;
    target.parent = null;
    target.tvParent = null;
    target.bgParentLayout = null;
    target.categoryIcon = null;
    target.tvSelectCategory = null;
    target.tvSelectRole = null;
    target.btnStudent = null;
    target.btnTeacher = null;
    target.btnParent = null;
    target.btnInstitute = null;
    target.buttonHolder = null;
    target.roleHolder = null;
    target.userDetailLayout = null;
    target.textView4 = null;
    target.activitySignIn = null;
    target.etPhoneNumber = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // view.
    btnSignInView.setOnClickListener(null);
    btnSignInView = null;
  }
}

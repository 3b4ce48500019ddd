/*
 * Connects EditStudentActivity's annotated fields and click methods to the views of a layout, and
 * later undoes that. The constructor looks each view up by id, casts it into the matching activity
 * field, and for the four clickable views installs a listener forwarding to onDateClick,
 * onCheckBoxClick, onImageViewClick or onAddStudent. It keeps those four views so unbind can
 * detach their listeners; unbind nulls every field and may succeed only once per binding.
 */
package norrator.org.bravonia.android.activities.institute;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class EditStudentActivity_ViewBinding implements Unbinder {
    private EditStudentActivity target;

    /**
     * These four views are kept only so unbind can remove the listeners set on them.
     */
    private View view2131297270;
    private View view2131296499;
    private View view2131296790;
    private View view2131296447;

    @UiThread
    public EditStudentActivity_ViewBinding(EditStudentActivity target) {
        // Views are searched from the window's decor view, so the activity's content must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditStudentActivity_ViewBinding(final EditStudentActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws when the id is absent or the view has another type, with the
        // description string in the message.
        target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
        target.etParentName = Utils.findRequiredViewAsType(source, R.id.etParentName, "field 'etParentName'", EditText.class);
        // tvDate is both a bound field and a click target, so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.tvDate, "field 'tvDate' and method 'onDateClick'");
        target.tvDate = Utils.castView(view, R.id.tvDate, "field 'tvDate'", TextView.class);
        view2131297270 = view;
        // ButterKnife's debouncing listener ignores further clicks until the main thread
        // re-enables it, so a quick double tap calls the target method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDateClick();
            }
        });
        target.etMobileNumber = Utils.findRequiredViewAsType(source, R.id.etMobileNumber, "field 'etMobileNumber'", EditText.class);
        view = Utils.findRequiredView(source, com.facebook.R.id.checkbox, "field 'checkbox' and method 'onCheckBoxClick'");
        target.checkbox = Utils.castView(view, com.facebook.R.id.checkbox, "field 'checkbox'", CheckBox.class);
        view2131296499 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCheckBoxClick();
            }
        });
        target.mobileNumberLayout = Utils.findRequiredViewAsType(source, R.id.mobileNumberLayout, "field 'mobileNumberLayout'", LinearLayout.class);
        // The calendar image and submit button have no fields; only their click handlers are
        // wired.
        view = Utils.findRequiredView(source, R.id.img_calendar, "method 'onImageViewClick'");
        view2131296790 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImageViewClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onAddStudent'");
        view2131296447 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddStudent();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditStudentActivity target = this.target;
        // A second call throws; clearing target first marks this binding as spent.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etName = null;
        target.etParentName = null;
        target.tvDate = null;
        target.etMobileNumber = null;
        target.checkbox = null;
        target.mobileNumberLayout = null;

        // Detaching listeners drops the anonymous classes' references to the activity along with
        // the views.
        view2131297270.setOnClickListener(null);
        view2131297270 = null;
        view2131296499.setOnClickListener(null);
        view2131296499 = null;
        view2131296790.setOnClickListener(null);
        view2131296790 = null;
        view2131296447.setOnClickListener(null);
        view2131296447 = null;
    }
}

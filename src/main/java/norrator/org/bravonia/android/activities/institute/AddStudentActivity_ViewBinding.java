/*
 * Connects AddStudentActivity's fields to the views in its layout and routes clicks on the date
 * text, checkbox, calendar icon and submit button to the activity's handlers. The constructor
 * looks up each required view, casts it to the field's type and keeps the clickable views so
 * unbind() can detach their listeners later. unbind() clears the target's view fields and those
 * listeners; it may run once, and a second call throws.
 */
package norrator.org.bravonia.android.activities.institute;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class AddStudentActivity_ViewBinding implements Unbinder {
    private AddStudentActivity target;

    /**
     * Clickable views kept only so unbind() can remove their listeners.
     */
    private View view7f0903f6;
    private View view7f0900f3;
    private View view7f090216;
    private View view7f0900bf;

    /**
     * Uses the window's decor view as the root for every lookup.
     */
    public AddStudentActivity_ViewBinding(AddStudentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddStudentActivity_ViewBinding(final AddStudentActivity target, View source) {
        this.target = target;

        View view;
        // Fails if the id is missing from the layout or the view has another type; the string
        // names the field in that error.
        target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
        target.etParentName = Utils.findRequiredViewAsType(source, R.id.etParentName, "field 'etParentName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tvDate, "field 'tvDate' and method 'onDateClick'");
        target.tvDate = Utils.castView(view, R.id.tvDate, "field 'tvDate'", TextView.class);
        view7f0903f6 = view;
        // DebouncingOnClickListener ignores a click that arrives right after another one, so a
        // double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDateClick();
            }
        });
        target.etMobileNumber = Utils.findRequiredViewAsType(source, R.id.etMobileNumber, "field 'etMobileNumber'", EditText.class);
        view = Utils.findRequiredView(source, com.facebook.R.id.checkbox, "field 'checkbox' and method 'onCheckBoxClick'");
        target.checkbox = Utils.castView(view, com.facebook.R.id.checkbox, "field 'checkbox'", CheckBox.class);
        view7f0900f3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCheckBoxClick();
            }
        });
        target.mobileNumberLayout = Utils.findRequiredViewAsType(source, R.id.mobileNumberLayout, "field 'mobileNumberLayout'", LinearLayout.class);
        // The calendar icon and the submit button are bound for clicks only; no field of the
        // activity holds them.
        view = Utils.findRequiredView(source, R.id.img_calendar, "method 'onImageViewClick'");
        view7f090216 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImageViewClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onAddStudent'");
        view7f0900bf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddStudent();
            }
        });
    }

    @Override
    public void unbind() {
        AddStudentActivity target = this.target;
        // target doubles as the bound flag: it is nulled right after this check, so a second call
        // throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etName = null;
        target.etParentName = null;
        target.tvDate = null;
        target.etMobileNumber = null;
        target.checkbox = null;
        target.mobileNumberLayout = null;

        view7f0903f6.setOnClickListener(null);
        view7f0903f6 = null;
        view7f0900f3.setOnClickListener(null);
        view7f0900f3 = null;
        view7f090216.setOnClickListener(null);
        view7f090216 = null;
        view7f0900bf.setOnClickListener(null);
        view7f0900bf = null;
    }
}

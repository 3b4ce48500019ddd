/*
 * Wires a SettingsActivity to its layout. The constructor finds each required view under the given
 * root, stores it in the activity's fields, and attaches debounced click listeners that call
 * addTimeSlot, toggleCheck and onSignOut. The three clicked views are also kept here so that
 * unbind can detach their listeners. unbind may run only once after construction; a second call
 * throws.
 */
package norrator.org.bravonia.android.activities.settings;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    /**
     * The view that carries the addTimeSlot listener, kept only so unbind can remove that
     * listener.
     */
    private View view7f090081;

    private View view7f0903ec;

    /**
     * The sign-out view has no activity field, so this is the only reference unbind has for
     * removing its listener.
     */
    private View view7f0900b8;

    /**
     * Uses the window's decor view as the root, so the activity's content view must already be set
     * or the required lookups throw.
     */
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        View view;
        target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tvLanguage, "field 'tvLanguage'", TextView.class);
        target.btnSubjectSelection = Utils.findRequiredView(source, R.id.btnSubjectSelection, "field 'btnSubjectSelection'");
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        // Looked up once and used both as the activity field and as the click source; the
        // description string names both so the missing-view error can say which binding failed.
        view = Utils.findRequiredView(source, R.id.btnAdd, "field 'btnAdd' and method 'addTimeSlot'");
        target.btnAdd = Utils.castView(view, R.id.btnAdd, "field 'btnAdd'", Button.class);
        view7f090081 = view;
        // A debouncing listener ignores a click that arrives right after one it has just handled,
        // so a double tap does not add two time slots.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addTimeSlot();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvCheckLabel, "field 'tvCheckLabel' and method 'toggleCheck'");
        target.tvCheckLabel = Utils.castView(view, R.id.tvCheckLabel, "field 'tvCheckLabel'", TextView.class);
        view7f0903ec = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toggleCheck();
            }
        });
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.chBox, "field 'checkBox'", CheckBox.class);
        target.teacherAvailabilitySection = Utils.findRequiredViewAsType(source, R.id.teacherAvailabilitySection, "field 'teacherAvailabilitySection'", CardView.class);
        target.availability_window = Utils.findRequiredView(source, R.id.availability_window, "field 'availability_window'");
        // Only a click handler is bound here, so a missing btnSignOut fails with a message naming
        // onSignOut rather than a field.
        view = Utils.findRequiredView(source, R.id.btnSignOut, "method 'onSignOut'");
        view7f0900b8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSignOut();
            }
        });
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLanguage = null;
        target.btnSubjectSelection = null;
        target.recycler = null;
        target.btnAdd = null;
        target.tvCheckLabel = null;
        target.checkBox = null;
        target.teacherAvailabilitySection = null;
        target.availability_window = null;

        // Each stored listener is an inner class that holds the activity, so removing it lets the
        // views stop referencing the activity.
        view7f090081.setOnClickListener(null);
        view7f090081 = null;
        view7f0903ec.setOnClickListener(null);
        view7f0903ec = null;
        view7f0900b8.setOnClickListener(null);
        view7f0900b8 = null;
    }
}

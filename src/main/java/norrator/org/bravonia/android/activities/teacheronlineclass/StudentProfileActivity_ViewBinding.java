/*
 * Connects a StudentProfileActivity to the views of its layout through ButterKnife's Unbinder
 * contract. The constructor looks up each required view by id, stores it in the activity's fields
 * and attaches debounced click listeners that forward to the activity's handler methods, and
 * unbind reverses all of it. The four views that carry listeners are also kept in this object's
 * own fields, because unbind needs them to detach the listeners after the activity's references
 * are cleared. Construction must happen after the activity's content view is set, and unbind may
 * be called only once.
 */
package norrator.org.bravonia.android.activities.teacheronlineclass;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class StudentProfileActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private StudentProfileActivity target;

    /**
     * Views holding click listeners, kept so unbind can remove those listeners; each is null after
     * unbind.
     */
    private View view7f0900a2;
    private View view7f090090;
    private View view7f09008c;
    private View view7f0900c3;

    @UiThread
    public StudentProfileActivity_ViewBinding(StudentProfileActivity target) {
        // Uses the window's decor view as the search root, so the activity's layout must already
        // be inflated or the required-view lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StudentProfileActivity_ViewBinding(final StudentProfileActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType call throws if the id is absent from the layout or the view
        // is not of the given class; the quoted text names the field in that error.
        target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvProfileName = Utils.findRequiredViewAsType(source, R.id.tvProfileName, "field 'tvProfileName'", TextView.class);
        target.tvDob = Utils.findRequiredViewAsType(source, R.id.tvDob, "field 'tvDob'", TextView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
        target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tvLanguage, "field 'tvLanguage'", TextView.class);
        target.tvBoard = Utils.findRequiredViewAsType(source, R.id.tvBoard, "field 'tvBoard'", TextView.class);
        target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tvGrade, "field 'tvGrade'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
        // btnParentVideoChat is both a field and a click target, so it is found once without a
        // type, cast for the field, then given the listener.
        view = Utils.findRequiredView(source, R.id.btnParentVideoChat, "field 'btnParentVideoChat' and method 'onParentVideoChatClick'");
        target.btnParentVideoChat = Utils.castView(view, R.id.btnParentVideoChat, "field 'btnParentVideoChat'", Button.class);
        view7f0900a2 = view;
        // The debounced listener ignores clicks that arrive before the previous click has been
        // processed, so a quick double tap calls onParentVideoChatClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onParentVideoChatClick();
            }
        });
        target.tvMobileNumber = Utils.findRequiredViewAsType(source, R.id.tvMobileNumber, "field 'tvMobileNumber'", TextView.class);
        // btnDiary, btnConnect and btnTextChat get only listeners and no activity field, so no
        // cast is done for them.
        view = Utils.findRequiredView(source, R.id.btnDiary, "method 'onAddNoteClick'");
        view7f090090 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddNoteClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnConnect, "method 'onVideoChatClick'");
        view7f09008c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVideoChatClick();
            }
        });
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
    @CallSuper
    public void unbind() {
        StudentProfileActivity target = this.target;
        // Guards against a second unbind, which would otherwise reach the already nulled listener
        // views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the activity's references so it no longer holds the views after unbinding.
        target.ivProfilePic = null;
        target.tvName = null;
        target.tvProfileName = null;
        target.tvDob = null;
        target.tvLocation = null;
        target.tvLanguage = null;
        target.tvBoard = null;
        target.tvGrade = null;
        target.recyclerView = null;
        target.btnParentVideoChat = null;
        target.tvMobileNumber = null;

        // Removing each listener drops the anonymous listener's hold on target, which it
        // references to call the handler.
        view7f0900a2.setOnClickListener(null);
        view7f0900a2 = null;
        view7f090090.setOnClickListener(null);
        view7f090090 = null;
        view7f09008c.setOnClickListener(null);
        view7f09008c = null;
        view7f0900c3.setOnClickListener(null);
        view7f0900c3 = null;
    }
}

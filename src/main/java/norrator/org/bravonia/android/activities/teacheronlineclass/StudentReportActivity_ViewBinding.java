/*
 * Wires a StudentReportActivity to its layout through ButterKnife's Unbinder: the constructor
 * fills the recycler and batch-title fields and attaches debounced click listeners from four views
 * to the activity's handlers, and unbind clears the fields and the listeners. Only recyclerView
 * and tvBatchTitle are assigned here; the activity finds its other views itself.
 */
package norrator.org.bravonia.android.activities.teacheronlineclass;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class StudentReportActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a second unbind throws.
     */
    private StudentReportActivity target;

    /**
     * The clickable views, kept so unbind can detach their listeners.
     */
    private View view7f0904be;
    private View view7f09008c;
    private View view7f090090;
    private View view7f0900c3;

    @UiThread
    public StudentReportActivity_ViewBinding(StudentReportActivity target) {
        // Searches the decor view, so setContentView must come first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StudentReportActivity_ViewBinding(final StudentReportActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view is of another class; the quoted text names the
        // field in the error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
        target.tvBatchTitle = Utils.findRequiredViewAsType(source, R.id.tvBatch, "field 'tvBatchTitle'", TextView.class);
        // viewDiary, btnConnect, btnDiary and btnTextChat get only listeners, so they are found
        // without a type check.
        view = Utils.findRequiredView(source, R.id.viewDiary, "method 'onDiaryClick'");
        view7f0904be = view;
        // The debounced listener ignores clicks that come before the previous one has been
        // processed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDiaryClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnConnect, "method 'chatWithStudent'");
        view7f09008c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chatWithStudent();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnDiary, "method 'startDiary'");
        view7f090090 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startDiary();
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
        StudentReportActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields and listeners releases the activity's hold on the views and the
        // listeners' hold on the activity.
        target.recyclerView = null;
        target.tvBatchTitle = null;

        view7f0904be.setOnClickListener(null);
        view7f0904be = null;
        view7f09008c.setOnClickListener(null);
        view7f09008c = null;
        view7f090090.setOnClickListener(null);
        view7f090090 = null;
        view7f0900c3.setOnClickListener(null);
        view7f0900c3 = null;
    }
}

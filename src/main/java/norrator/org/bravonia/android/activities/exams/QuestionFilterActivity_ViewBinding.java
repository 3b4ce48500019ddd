/*
 * Connects QuestionFilterActivity's Done button to its onApply method through a debounced click
 * listener, finding the button under the given root or the window's decor view. unbind removes
 * that listener and can run only once; a second call throws IllegalStateException.
 */
package norrator.org.bravonia.android.activities.exams;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class QuestionFilterActivity_ViewBinding implements Unbinder {
    private QuestionFilterActivity target;

    private View view7f090091;

    public QuestionFilterActivity_ViewBinding(QuestionFilterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public QuestionFilterActivity_ViewBinding(final QuestionFilterActivity target, View source) {
        this.target = target;

        View view;
        // Throws when R.id.btnDone is absent from the layout.
        view = Utils.findRequiredView(source, R.id.btnDone, "method 'onApply'");
        view7f090091 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onApply();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view7f090091.setOnClickListener(null);
        view7f090091 = null;
    }
}

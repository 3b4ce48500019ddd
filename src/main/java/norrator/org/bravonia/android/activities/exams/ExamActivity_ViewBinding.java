/*
 * Binds ExamActivity's layout views to its fields and connects the previous and next buttons to
 * its question navigation methods, following ButterKnife's Unbinder contract. The constructor
 * looks up each view under a root view and throws if a required id is absent. unbind later
 * releases the field references and both click listeners, and it can run only once per binding.
 */
package norrator.org.bravonia.android.activities.exams;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class ExamActivity_ViewBinding implements Unbinder {
    private ExamActivity target;
    private View view7f0901db;
    private View view7f0901d9;

    /**
     * With no root given, the search covers the activity window's decor view, so setContentView
     * must already have run.
     */
    public ExamActivity_ViewBinding(ExamActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ExamActivity_ViewBinding(final ExamActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when R.id.ibPrevious is missing; the description string only
        // feeds that error message.
        view = Utils.findRequiredView(source, R.id.ibPrevious, "field 'ibPrevious' and method 'showPreviousQuestion'");
        target.ibPrevious = Utils.castView(view, R.id.ibPrevious, "field 'ibPrevious'", Button.class);
        // The raw view is kept here so unbind can detach its listener after the activity's field
        // has been set to null.
        view7f0901db = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showPreviousQuestion();
            }
        });
        view = Utils.findRequiredView(source, R.id.ibNext, "field 'ibNext' and method 'showNextQuestion'");
        target.ibNext = Utils.castView(view, R.id.ibNext, "field 'ibNext'", Button.class);
        view7f0901d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showNextQuestion();
            }
        });
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.container_pager, "field 'viewPager'", ViewPager.class);
        target.tvRemainingQuestionCount = Utils.findRequiredViewAsType(source, R.id.tvRemainingQuestionCount, "field 'tvRemainingQuestionCount'", TextView.class);
        target.tvQuestionIndex = Utils.findRequiredViewAsType(source, R.id.tvQuestionIndex, "field 'tvQuestionIndex'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerIndicator, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ExamActivity target = this.target;
        // A second call finds target already null and throws, so each binding is unbound once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ibPrevious = null;
        target.ibNext = null;
        target.viewPager = null;
        target.tvRemainingQuestionCount = null;
        target.tvQuestionIndex = null;
        target.recyclerView = null;

        // Removing the listeners drops the anonymous classes' hold on the activity.
        view7f0901db.setOnClickListener(null);
        view7f0901db = null;
        view7f0901d9.setOnClickListener(null);
        view7f0901d9 = null;
    }
}

/*
 * Ties a child view's layout to the view with id ivBanner in a CoordinatorLayout, so the layout
 * calls back whenever that banner moves or resizes.
 */
package norrator.org.bravonia.android.customcontrols.coordinatorbehaviours;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import org.bravonia.norrator.android.R;

public class SearchViewBehaviour extends CoordinatorLayout.Behavior {

    private static final String TAG = "SearchViewBehaviour";

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency.getId() == R.id.ivBanner;
    }

    /**
     * Returning true tells CoordinatorLayout that the child's size or position changed after the
     * banner changed.
     */
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        float translationY = dependency.getTranslationY();
        float height = dependency.getHeight();
        return true;
    }
}

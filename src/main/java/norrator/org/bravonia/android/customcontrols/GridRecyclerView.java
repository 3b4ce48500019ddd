/*
 * Lets a grid layout animation run on a RecyclerView. For each child being laid out, it fills the
 * animation parameters with the child's row and column, worked out from the grid's span count.
 * Without an adapter, or with another layout manager, it leaves the work to RecyclerView.
 */
package norrator.org.bravonia.android.customcontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that can play a grid layout animation (a gridLayoutAnimation resource): with a
 * GridLayoutManager, each child gets its row and column, which the grid controller needs.
 */
public class GridRecyclerView extends RecyclerView {

    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        if (getAdapter() != null && getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutAnimationController.AnimationParameters animationParams =
                    (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;
            // Reuses the child's parameters when they exist and creates them only once per child.
            if (animationParams == null) {
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }
            int columns = ((GridLayoutManager) getLayoutManager()).getSpanCount();
            animationParams.count = count;
            animationParams.index = index;
            animationParams.columnsCount = columns;
            // Rows round up and children fill row by row: with 7 children in 3 columns there are 3
            // rows, and index 4 sits at row 1, column 1.
            animationParams.rowsCount = (count + columns - 1) / columns;
            animationParams.column = index % columns;
            animationParams.row = index / columns;
        } else {
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }
}

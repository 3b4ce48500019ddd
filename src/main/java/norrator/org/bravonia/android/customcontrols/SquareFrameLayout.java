/*
 * Measures a FrameLayout with its width constraint used for both dimensions, so its height follows
 * its width.
 */
package norrator.org.bravonia.android.customcontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec passed in is ignored: an exact width of 300px also gives an exact height
        // of 300px.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec); // will results in a square
    }
}

/*
 * Treats a ProgressBar's secondary progress as an amount stacked on top of the primary progress,
 * with both clamped to the max. setProgress must come before setSecondaryProgress, because the
 * stored primary value is the base for the sum.
 */
package norrator.org.bravonia.android.customcontrols;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class StackedHorizontalProgressBar extends ProgressBar {
    /**
     * A copy of the max, taken in init and updated by setMax, used for the clamping below.
     */
    int max_value;
    int primary_progress;

    public StackedHorizontalProgressBar(Context context) {
        super(context);
        init();
    }

    public StackedHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public synchronized void setMax(int m) {
        max_value = m;
        super.setMax(m);

    }

    public synchronized void setProgress(int p) {
        if(p>max_value)
            p=max_value;
        this.primary_progress = p;
        super.setProgress(p);

    }

    public synchronized void setSecondaryProgress(int s) {
        // With a max of 100 and a primary of 70, an s of 50 is cut to 30, so the secondary
        // progress becomes 100.
        if (primary_progress+s>max_value)
            s=max_value-primary_progress;
        super.setSecondaryProgress(primary_progress+s);

    }

    private void init() {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        primary_progress= 0;
        max_value=getMax();
    }
}

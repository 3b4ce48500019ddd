// Stand-in for Bubble-Picker's BubbleGradient: a bubble's two fill colors and their direction.
package com.igalata.bubblepicker.model;

import android.graphics.drawable.GradientDrawable;

public class BubbleGradient {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int startColor;
    private final int endColor;
    private final int direction;

    public BubbleGradient(int startColor, int endColor, int direction) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.direction = direction;
    }

    /** A round drawable filled with this gradient. */
    public GradientDrawable toDrawable() {
        GradientDrawable drawable = new GradientDrawable(
                direction == VERTICAL ? GradientDrawable.Orientation.TOP_BOTTOM
                        : GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor});
        drawable.setShape(GradientDrawable.OVAL);
        return drawable;
    }
}

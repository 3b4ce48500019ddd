// Stand-in for Bubble-Picker's PickerItem: one bubble's title, look and selection.
package com.igalata.bubblepicker.model;

import android.graphics.Color;

/**
 * Unlike the library's item, this one has no typeface or background image.
 */
public class PickerItem {

    private String title;
    private BubbleGradient gradient;
    private int textColor = Color.WHITE;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BubbleGradient getGradient() {
        return gradient;
    }

    public void setGradient(BubbleGradient gradient) {
        this.gradient = gradient;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

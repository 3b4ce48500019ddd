// Stand-in for MPAndroidChart's PieDataSet: the slices with their colors and value text settings.
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private final List<PieEntry> entries;
    private final String label;
    private int[] colors = {Color.rgb(140, 234, 255)};
    private boolean drawValues = true;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 17f;
    private PercentFormatter valueFormatter;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<PieEntry>() : entries;
        this.label = label;
    }

    /** Colors given as resource ids, resolved through the context; slices take them in turn. */
    public void setColors(int[] colorResIds, Context context) {
        colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = ContextCompat.getColor(context, colorResIds[i]);
        }
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    /** Size in dp. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    void setValueFormatter(PercentFormatter formatter) {
        valueFormatter = formatter;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public int getColor(int index) {
        // An empty color array gives gray in this stub, while MPAndroidChart takes the index
        // modulo the color count and so fails on an empty list.
        return colors.length == 0 ? Color.GRAY : colors[index % colors.length];
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public PercentFormatter getValueFormatter() {
        return valueFormatter;
    }
}

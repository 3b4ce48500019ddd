// Stand-in for MPAndroidChart's PieEntry: one slice value (its label or data is not drawn).
package com.github.mikephil.charting.data;

public class PieEntry {

    private final float value;

    public PieEntry(float value, String label) {
        this.value = value;
    }

    public PieEntry(float value, Object data) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}

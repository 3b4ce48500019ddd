// Stand-in for MPAndroidChart's PieData: the one data set a pie chart draws.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

/**
 * Holds one pie data set and passes each value-text setting on to it.
 */
public class PieData {

    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueTextColor(int color) {
        dataSet.setValueTextColor(color);
    }

    public void setValueTextSize(float size) {
        dataSet.setValueTextSize(size);
    }

    public void setValueFormatter(PercentFormatter formatter) {
        dataSet.setValueFormatter(formatter);
    }
}

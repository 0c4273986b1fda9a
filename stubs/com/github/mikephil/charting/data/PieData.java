/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieData (see
 * ../shared/STANDINS.md). Only what Activities/Report.java uses: the x labels, one data set and
 * the colour and size of the value texts drawn on the slices.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class PieData {
    private final List<String> xVals;
    private final PieDataSet dataSet;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 10f;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    /** Size in dp, as in the library. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }
}

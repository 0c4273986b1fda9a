/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieDataSet (see
 * ../shared/STANDINS.md). Only what Activities/Report.java uses: the entries and the slice
 * colours (the label is for a legend, which this stand-in does not draw), used in entry order and repeated when there are fewer colours than entries.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<Entry> entries;
    private List<Integer> colors = new ArrayList<>();

    public PieDataSet(List<Entry> entries, String label) {
        this.entries = entries;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public List<Entry> getYVals() {
        return entries;
    }

    /** The colour of the slice at this index; grey when no colours are set. */
    public int getColor(int index) {
        return colors.isEmpty() ? Color.GRAY : colors.get(index % colors.size());
    }
}

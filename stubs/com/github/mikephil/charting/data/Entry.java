/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.Entry (the chart library that
 * Activities/Report.java imports; no registry serves it, see ../shared/STANDINS.md). Only what
 * Report uses (a value at an x index) and the getters PieChart draws from.
 */
package com.github.mikephil.charting.data;

public class Entry {
    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}

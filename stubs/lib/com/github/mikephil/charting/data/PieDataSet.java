/*
 * Stand-in for com.github.mikephil.charting.data.PieDataSet (MPAndroidChart), which no registry
 * serves: the entries of a pie chart, its label and the slice colours (used in turn, repeating).
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class PieDataSet {

    final List<Entry> entries;
    final String label;
    int[] colors = {Color.rgb(140, 234, 255)};

    public PieDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }
}

/*
 * Stand-in for com.github.mikephil.charting.data.PieData (MPAndroidChart), which no registry
 * serves: what a PieChart draws: the x labels, one data set, and how its values are written on the
 * slices (formatter, text size in dp, text colour).
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class PieData {

    private final List<String> xVals;
    private final PieDataSet dataSet;
    private ValueFormatter valueFormatter;
    private float valueTextSize = 13f;
    private int valueTextColor = Color.BLACK;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    // Read by the PieChart view.

    public List<String> xVals() {
        return xVals;
    }

    public List<Entry> entries() {
        return dataSet.entries;
    }

    public int[] colors() {
        return dataSet.colors;
    }

    public ValueFormatter valueFormatter() {
        return valueFormatter;
    }

    public float valueTextSize() {
        return valueTextSize;
    }

    public int valueTextColor() {
        return valueTextColor;
    }
}

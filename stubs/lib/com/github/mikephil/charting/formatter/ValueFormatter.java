/*
 * Stand-in for com.github.mikephil.charting.formatter.ValueFormatter (MPAndroidChart), which no
 * registry serves: turns a value into the text drawn on the chart.
 */
package com.github.mikephil.charting.formatter;

public interface ValueFormatter {

    String getFormattedValue(float value);
}

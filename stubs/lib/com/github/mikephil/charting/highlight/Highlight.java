/*
 * Stand-in for com.github.mikephil.charting.highlight.Highlight (MPAndroidChart), which no registry
 * serves. The type of a selected value passed to OnChartValueSelectedListener; the PieChart
 * stand-in handles no taps, so it never makes one.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}

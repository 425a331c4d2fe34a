/*
 * Stand-in for com.github.mikephil.charting.formatter.PercentFormatter (MPAndroidChart), which no
 * registry serves: writes a percentage with one decimal and grouping, e.g. 37.5 as "37.5 %".
 */
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter implements ValueFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}

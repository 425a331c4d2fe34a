/*
 * Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart), which no registry
 * serves. The PieChart stand-in draws no legend, so switching it on or off changes nothing.
 */
package com.github.mikephil.charting.components;

public class Legend {

    public void setEnabled(boolean enabled) {
    }
}

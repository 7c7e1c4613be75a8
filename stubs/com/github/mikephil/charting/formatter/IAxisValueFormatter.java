package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/*
 * Stand-in for MPAndroidChart v3 (no registry here serves it), written from the app's calls:
 * turns an axis value into its label.
 */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
